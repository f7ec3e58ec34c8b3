/*
 * Carries one string from the JSON key "en"; Serializable, so it can be stored whole.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Name(
        @SerializedName("en")
        val en : String
): Serializable
