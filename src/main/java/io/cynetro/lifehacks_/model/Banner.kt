package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One home-screen banner, as asked for with details=bannerImage,bannerLink.
 */
data class Banner(
    @SerializedName("bannerImage")
    val bannerImage: String,
    @SerializedName("bannerLink")
    val bannerLink: String
) : Serializable
