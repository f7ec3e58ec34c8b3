/*
 * Gson maps the JSON games array and publisherName into one Serializable container.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GameData (
        @SerializedName("games") val games : List<Game>,
        @SerializedName("publisherName") val publisherName : String
):Serializable
