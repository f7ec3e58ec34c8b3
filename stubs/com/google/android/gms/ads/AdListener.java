// Stand-in for Mobile Ads' AdListener. No ad ever loads here: where an ad is requested, the
// listener only ever hears onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLoaded() {}
}
