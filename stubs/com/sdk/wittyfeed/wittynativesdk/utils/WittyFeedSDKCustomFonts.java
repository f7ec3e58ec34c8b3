/*
 * Stand-in for the WittyFeed SDK's WittyFeedSDKCustomFonts, a TextView in the SDK's own typeface
 * (not served, nor its font files): a plain TextView in the default typeface.
 */
package com.sdk.wittyfeed.wittynativesdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WittyFeedSDKCustomFonts extends TextView {

    public WittyFeedSDKCustomFonts(Context context) {
        super(context);
    }

    public WittyFeedSDKCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
