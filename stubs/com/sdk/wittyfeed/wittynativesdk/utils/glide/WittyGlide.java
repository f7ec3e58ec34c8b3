/*
 * Stand-in for WittyGlide, the SDK's generated Glide entry point (Glide's annotation processor
 * output, not served): it hands out Glide's own RequestManager for the activity.
 */
package com.sdk.wittyfeed.wittynativesdk.utils.glide;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class WittyGlide {

    private WittyGlide() {
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
