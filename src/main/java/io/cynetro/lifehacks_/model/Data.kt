/*
 * Gson maps the same-named JSON keys email, gid, name and dp into this record.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("email")
    val email: String,
    @SerializedName("gid")
    val gid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("dp")
    val dp: String
)
