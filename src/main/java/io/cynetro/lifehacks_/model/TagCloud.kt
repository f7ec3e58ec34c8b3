/*
 * Wraps a Gson-parsed reply: a success flag, a count and a list of TagDetail entries.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * count is taken as sent and is not checked against details.size.
 */
data class TagCloud(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("count")
    val count: Int,
    @SerializedName("details")
    val details: List<TagDetail>
)
