// Stand-in for Mobile Ads' NativeAd base type. No native ad is ever made here; the type exists for
// the app's ad-binding code.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
