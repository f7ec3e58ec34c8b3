/*
 * Wraps one string under the JSON key "fcmToken" for Gson to read or write.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

data class RefreshedFcmToken(
        @SerializedName("fcmToken")
        val fcmToken : String
)
