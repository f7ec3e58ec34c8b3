/*
 * Holds one external link's eid, name and url, decoded from JSON.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization.
 */
data class ExternalLink (
    @SerializedName("eid")
    val eid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
): Serializable
