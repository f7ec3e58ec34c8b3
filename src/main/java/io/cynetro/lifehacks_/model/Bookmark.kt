package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * One hack of a bookmark change (see RawBookMark).
 */
data class Bookmark(
    @SerializedName("hid")
    val hid: String
)
