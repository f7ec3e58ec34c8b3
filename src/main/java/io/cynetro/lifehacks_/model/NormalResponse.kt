/*
 * Pairs a JSON success flag with a single Details object, both mapped by Gson.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class NormalResponse(
        @SerializedName("success")
        val success: Boolean,
        @SerializedName("details")
        val details: Details
)
