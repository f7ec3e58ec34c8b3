/*
 * Gson reads only the JSON "en" key into en; Java-serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Description(
    @SerializedName("en")
    val en: String
) : Serializable
