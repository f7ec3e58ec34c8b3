/*
 * Holds an image's id, read from the JSON key "_id", and its url; Serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Image(
        @SerializedName("_id")
        val id : String,
        @SerializedName("url")
        val url : String
) : Serializable
