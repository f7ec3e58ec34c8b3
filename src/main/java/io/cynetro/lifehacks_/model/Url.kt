/*
 * Wraps the single "url" string of a JSON object; unlike Videos, not Serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Url(
    @SerializedName("url")
    val url: String
)
