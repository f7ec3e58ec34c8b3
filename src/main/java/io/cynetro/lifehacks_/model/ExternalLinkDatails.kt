/*
 * Carries the same eid, name and url JSON fields as ExternalLink, but as its own type.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a separate data class, it never equals an ExternalLink, even when every field matches.
 */
data class ExternalLinkDatails (
    @SerializedName("eid")
    val eid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
): Serializable
