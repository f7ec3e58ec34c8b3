/*
 * Holds one hack record as Gson reads it from JSON, with each property bound to its JSON key by
 * @SerializedName. It implements Serializable, so Java serialization also writes every nested
 * value, and each one must itself be serializable or writing throws NotSerializableException.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties typed Any get Gson's untyped results, such as a map for an object or a Double for a
 * number. Gson does not check Kotlin nullability, so a non-null property can still be null when
 * its key is absent.
 */
data class HackModel(
    @SerializedName("_id")
    val id: String,
    @SerializedName("approved")
    val approved: Boolean,
    @SerializedName("approvedOn")
    val approvedOn: Any,
    @SerializedName("audience")
    val audience: Audience,
    @SerializedName("hackOfTheDay")
    val hackOfTheDay: Boolean,
    @SerializedName("status")
    val status: String,
    @SerializedName("statusMessage")
    val statusMessage: String,
    @SerializedName("author")
    val author: Author,
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("bookmarks")
    val bookmarks: Int,
    @SerializedName("category")
    val category: HackCategory,
    @SerializedName("comments")
    val comments: Any,
    @SerializedName("contentBody")
    val contentBody: Any?,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("externalLink")
    val externalLink: ExternalLinkDatails?,
    @SerializedName("flagged")
    val flagged: Boolean,
    @SerializedName("hackType")
    val hackType: String?,
    @SerializedName("hid")
    val hid: String,
    @SerializedName("images")
    val images: List<Image>?,
    @SerializedName("random")
    val random: Random,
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
