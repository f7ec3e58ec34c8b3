/*
 * Gson reads the JSON key "interests" into a list of strings here.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class Interests(
        @SerializedName("interests")
        val interests: List<String>

)
