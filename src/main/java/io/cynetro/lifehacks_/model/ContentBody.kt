/*
 * Gson-mapped text entry with Content's JSON keys, but its fields are named lang and id;
 * Java-serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ContentBody(
    @SerializedName("lang")
    val lang: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("_id")
    val id: String
): Serializable
