// Stand-in for Mobile Ads' NativeAppInstallAdView: a plain FrameLayout (usable from layout XML) that keeps the
// asset views registered on it and the ad given to setNativeAd; nothing is tracked or shown.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class NativeAppInstallAdView extends NativeAdViewBase {
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        this(context, null);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
