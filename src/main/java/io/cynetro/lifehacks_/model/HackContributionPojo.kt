/*
 * Holds a list response whose "details" array Gson turns into HackContributionModel objects,
 * alongside its success flag and count.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class HackContributionPojo(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("count")
    val count: Int,
    @SerializedName("details")
    val details: List<HackContributionModel>
)
