package io.cynetro.lifehacks_.utils

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import io.cynetro.lifehacks_.R

/**
 * Opens a link in a custom tab of the browser, in the app's colour.
 */
class CustomTabWebView {
    fun loadCustomTabWebView(activity: Activity, url: String?) {
        CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            .build()
            .launchUrl(activity, Uri.parse(url))
    }
}
