/*
 * Gson maps one report JSON object here, binding each property to the key named in its
 * SerializedName annotation.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * The _id and __v keys land in id and v.
 */
data class Reports(
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("status")
    val status: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("_id")
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("__v")
    val v: Int
)
