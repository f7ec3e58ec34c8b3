/*
 * Gson maps featureImage, title and a nested hacks array, parsing each element as a HackModel.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("featureImage")
    val featureImage: String,
    @SerializedName("hacks")
    val hacks: List<HackModel>,
    @SerializedName("title")
    val title: String
)
