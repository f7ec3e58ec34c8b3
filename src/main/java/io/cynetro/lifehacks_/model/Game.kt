/*
 * Gson parses one game entry into this record, and Java serialization can write it whole.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializing fails at runtime unless each nested field type is Serializable too.
 */
data class Game(
        @SerializedName("code") val code: String,
        @SerializedName("url") val url: String,
        @SerializedName("name") val name: Name,
        @SerializedName("isPortrait") val isPortrait: Boolean,
        @SerializedName("description") val description: Description,
        @SerializedName("assets") val assets: Assets,
        @SerializedName("categories") val categories: Categories,
        @SerializedName("tags") val tags: Tags,
        @SerializedName("width")val width:Int,
        @SerializedName("height")val height:Int
):Serializable
