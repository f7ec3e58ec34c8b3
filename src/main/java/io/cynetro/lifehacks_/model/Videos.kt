/*
 * Pairs a JSON "_id" value with a url string; Serializable, so it fits Java serialization.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Videos(
    @SerializedName("_id")
    val id: String,
    @SerializedName("url")
    val url: String
) : Serializable
