/*
 * Describes one contributed hack as Gson reads it from JSON: each property takes the value of the
 * key named in its SerializedName, so keys such as "__v" and "_id" fill v and id. Implementing
 * Serializable lets an instance go through Java serialization, which also needs each nested type
 * to be serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Properties typed Any keep whatever Gson builds for that key, such as a Map for a JSON object or
 * a Double for a number. Only the nullable types tell Kotlin callers that a key may be missing or
 * null.
 */
data class HackContributionModel (
    @SerializedName("hackOfTheDay")
    val hackOfTheDay: Boolean,
    @SerializedName("reports")
    val reports: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("statusMessage")
    val statusMessage: String,
    @SerializedName("__v")
    val v: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("approved")
    val approved: Boolean,
    @SerializedName("approvedOn")
    val approvedOn: Any,
    @SerializedName("audience")
    val audience: Audience,
    @SerializedName("author")
    val author: AuthorContribution,
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("bookmarks")
    val bookmarks: Int,
    @SerializedName("category")
    val category: HackCategory,
    @SerializedName("comments")
    val comments: Any,
    @SerializedName("contentBody")
    val contentBody: List<ContentBody>?,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("externalLink")
    val externalLink: ExternalLink?,
    @SerializedName("hackType")
    val hackType: String?,
    @SerializedName("hid")
    val hid: String,
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("random")
    val random: RandomContribution,
    @SerializedName("shares")
    val shares: Int,
    @SerializedName("tags")
    val tags: List<Tag>,
    @SerializedName("title")
    val title: Any,
    @SerializedName("topic")
    val topic: Any,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("upvotes")
    val upvotes: Int,
    @SerializedName("videos")
    val videos: Any?
):Serializable
