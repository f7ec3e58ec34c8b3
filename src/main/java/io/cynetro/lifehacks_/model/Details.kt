/*
 * Holds one user record that Gson decodes from JSON. Each property is bound by @SerializedName to
 * its JSON key, so id reads the key _id.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson's generic parsing gives: a string, a Double for any
 * number, a map, a list or null. Callers must check the runtime type.
 */
data class Details (

    @SerializedName("_id")
    val id: String,
    @SerializedName("bookmarks")
    val bookmarks: Any,
    @SerializedName("country")
    val country: Any,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("dp")
    val dp: Any,
    @SerializedName("email")
    val email: String,
    @SerializedName("fcmToken")
    val fcmToken: Any,
    @SerializedName("fid")
    val fid: Any,
    @SerializedName("fullname")
    val fullname: Any,
    @SerializedName("gender")
    val gender: Any,
    @SerializedName("gid")
    val gid: Any,
    @SerializedName("permissions")
    val permissions: List<String>,
    @SerializedName("phone")
    val phone: Any,
    @SerializedName("random")
    val random: Random,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("upvotes")
    val upvotes: Any,
    @SerializedName("username")
    val username: String,
    @SerializedName("verified")
    val verified: Boolean
)
