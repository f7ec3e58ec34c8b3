/*
 * Gson response with a success flag, a count and SingleChip items under details.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Chip(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("count")
    val count: Int,
    @SerializedName("details")
    val singleChip: List<SingleChip>
)
