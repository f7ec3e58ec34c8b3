package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps a reply whose "details" array Gson turns into Banners.
 */
data class BannerData(
    @SerializedName("details")
    val details: List<Banner>
)
