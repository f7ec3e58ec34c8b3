/*
 * Gson envelope pairing a success flag with bookmarked hacks keyed by category name.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class BookmarksData(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("details")
    val details: HashMap<String,List<HackModel>>
)
