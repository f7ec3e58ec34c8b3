/*
 * Gson reads a success flag and an untyped details array, whose objects arrive as maps.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class SampleResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("details")
    val details: List<Any>
)
