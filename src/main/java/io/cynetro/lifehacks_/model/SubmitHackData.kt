/*
 * Gson binds each property to its annotated JSON key, which here matches the Kotlin name.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * images and videos are typed Any, so they take whatever shape Gson finds or is given.
 */
data class SubmitHackData(
    @SerializedName("gid")
    val gid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("category_id")
    val category_id: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("hack_type")
    val hack_type: String,
    @SerializedName("external_url")
    val external_url: String,
    @SerializedName("images")
    val images: Any,
    @SerializedName("videos")
    val videos: Any
)
