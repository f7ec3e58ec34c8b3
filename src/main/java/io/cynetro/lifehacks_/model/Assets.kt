/*
 * Holds the "cover" string of a server reply, filled by Gson.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Assets(
    @SerializedName("cover")
    val cover: String
) : Serializable
