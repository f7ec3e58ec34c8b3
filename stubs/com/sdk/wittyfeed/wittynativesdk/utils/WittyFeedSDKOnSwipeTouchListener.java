/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKOnSwipeTouchListener (not served): a touch
 * listener made for an activity. The SDK's callers override onTouch with their own handling; by
 * itself it consumes nothing.
 */
package com.sdk.wittyfeed.wittynativesdk.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class WittyFeedSDKOnSwipeTouchListener implements View.OnTouchListener {

    public WittyFeedSDKOnSwipeTouchListener(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
