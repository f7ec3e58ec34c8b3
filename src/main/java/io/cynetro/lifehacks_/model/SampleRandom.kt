/*
 * Gson fills this from a JSON object holding a coordinates number array and a type string.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class SampleRandom(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("type")
    val type: String
)
