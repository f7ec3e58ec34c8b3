/*
 * Maps a Gson-parsed reply carrying a success flag, a newUser flag, a token string and a nested
 * Details object.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class UserModel(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("newUser")
    val newUser: Boolean,
    @SerializedName("token")
    val token: String,
    @SerializedName("details")
    val details: Details
)
