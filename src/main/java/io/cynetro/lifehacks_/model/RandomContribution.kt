/*
 * Uses the same JSON keys as Random, but its constructor takes type first, then coordinates;
 * Serializable.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RandomContribution(
        @SerializedName("type")
        val type : String,
        @SerializedName("coordinates")
        val coordinates : List<Double>
) : Serializable
