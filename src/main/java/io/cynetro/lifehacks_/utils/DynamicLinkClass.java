/*
 * Builds a share link for a category as a query string on a fixed link host, keeping the result in
 * mdynamicLink as well as returning it. The category is appended to the link parameter as given,
 * e.g. "DIY" ends that parameter with "/DIY".
 */
package io.cynetro.lifehacks_.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

public class DynamicLinkClass {

    private String mdynamicLink;


    public String buildDynamicLink(Uri deepLink, int minVersion,  @NonNull Context context, String category) {

        mdynamicLink = "https://links.example/?" +
                "link=" + "https://share.example/"+category +
                "&apn=" + "io.cynetro.lifehacks_" +
                "&st=" + "Share+this+App" +
                "&utm_source=" + "AndroidApp";
        return mdynamicLink;
    }


}
