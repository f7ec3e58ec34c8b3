package io.cynetro.lifehacks_.api

import com.google.gson.annotations.SerializedName

/**
 * The JSON body the server sends with an error status.
 */
data class ErrorBody(
    @SerializedName("message")
    val message: String?
)
