/*
 * Gson maps a JSON reply's success flag, count and list of HackModel entries onto this class.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class HackPojo(
        @SerializedName("success")
        val success : Boolean,
        @SerializedName("count")
        val count : Int,
        @SerializedName("details")
        val details : List<HackModel>
)
