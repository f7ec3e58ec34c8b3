/*
 * Gson maps a JSON object's name and tid keys straight onto same-named properties.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class SingleChip(
    @SerializedName("name")
    val name: String,
    @SerializedName("tid")
    val tid: String
)
