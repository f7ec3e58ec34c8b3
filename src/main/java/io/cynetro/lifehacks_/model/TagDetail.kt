/*
 * Maps one JSON entry onto typed fields, renaming the keys "__v" and "_id"; createdAt and
 * updatedAt stay raw strings with no date parsing.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * random holds a nested SampleRandom object; Gson fills fields by reflection, so a missing key can
 * leave a non-null field null.
 */
data class TagDetail(
    @SerializedName("__v")
    val v: Int,
    @SerializedName("_id")
    val id: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("random")
    val random: SampleRandom,
    @SerializedName("tagcloudImage")
    val tagcloudImage: String,
    @SerializedName("tagcloudLink")
    val tagcloudLink: String,
    @SerializedName("tagcloudName")
    val tagcloudName: String,
    @SerializedName("updatedAt")
    val updatedAt: String
)
