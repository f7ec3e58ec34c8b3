/*
 * Holds a list of doubles from the JSON key "coordinates" and a string from "type"; Serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Random(
        @SerializedName("coordinates")
        val coordinates: List<Double>,
        @SerializedName("type")
        val type: String
): Serializable
