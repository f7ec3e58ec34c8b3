/*
 * Gson reads the JSON key "bookmarks" into a list of Bookmark objects.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class RawBookMark(
        @SerializedName("bookmarks")
        val bookmarks: List<Bookmark>
)
