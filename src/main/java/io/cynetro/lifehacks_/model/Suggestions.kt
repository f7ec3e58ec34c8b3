/*
 * Gson maps one suggestion object, reading the JSON _id key into id, plus name and tid.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Suggestions(
    @SerializedName("_id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("tid")
    val tid: String
)
