/*
 * Holds one tag parsed by Gson, mapping the JSON key "_id" onto id; Serializable for Java
 * serialization.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tag(
    @SerializedName("_id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("tid")
    val tid: String
) : Serializable
