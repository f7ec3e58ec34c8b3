/*
 * Gson maps a category's cid and name JSON keys into this Serializable pair.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HackCategory(@SerializedName("cid") val cid:String,
                        @SerializedName("name") val name:String):Serializable
