/*
 * Gson-parsed text entry: the JSON "lang" key fills name and "_id" fills cid; Java-serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Content(
    @SerializedName("_id")
    val cid: String,
    @SerializedName("lang")
    val name: String,
    @SerializedName("text")
    val text: String
) : Serializable
