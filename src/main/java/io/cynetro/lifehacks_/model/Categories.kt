/*
 * Category names read from the JSON key en; Java-serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Categories(
    @SerializedName("en")
    val en: List<String>
):Serializable
