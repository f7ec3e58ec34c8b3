/*
 * Wraps a list response: a success flag, a count and the decoded details.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * count is taken from the JSON as sent, not from details.size, so the two can differ.
 */
data class Featured (
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("count")
    val count: Int,
    @SerializedName("details")
    val details: List<Detail>
)
