/*
 * Gson fills this from a search response's success, count and details JSON keys.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class FullSearch(@SerializedName("success") val success:Boolean,
                      @SerializedName("count") val count:Int,
                      @SerializedName("details") val list:List<HackModel>)
