/*
 * Reads the JSON key "upvotes" into a Bookmark list, exposed under the property name bookmarks.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class RawUpvote(
        @SerializedName("upvotes")
        val bookmarks: List<Bookmark>
)
