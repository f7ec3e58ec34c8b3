package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson-filled author with name and gid; either may be null.
 */
data class Author(
    @SerializedName("name")
    val name: String?,
    @SerializedName("gid")
    val gid: String?
) : Serializable
