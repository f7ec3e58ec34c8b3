/*
 * Helpers for reformatting timestamps and for parsing JSON by type through Moshi.
 */
package io.cynetro.lifehacks_

import com.squareup.moshi.Moshi
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * For example "2020-03-05T10:15:30Z" becomes "2020-3-05", with an unpadded month; input that does
 * not match the first pattern throws ParseException.
 */
@Throws(ParseException::class)
  fun String.formatDate(): String = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'", Locale.ENGLISH).let {
    SimpleDateFormat("yyyy-M-dd", Locale.US).format(it.parse(this))
  }.toString()

@Throws(IOException::class)
inline fun <reified T> Moshi.fromJson(json: String): T? = this.adapter(T::class.java).fromJson(json)
