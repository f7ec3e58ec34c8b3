/*
 * Holds one interstitial ad in a static field. Constructing the loader creates that ad with the
 * unit id from Constants and starts loading it at once. getInstance builds the loader only the
 * first time, so later calls reuse the first context and the same ad. showAd shows the ad only if
 * it has finished loading; otherwise it just logs.
 */
package io.cynetro.lifehacks_.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialLoader {

    /**
     * The constructor reassigns this static field on each construction, including direct calls to
     * the public constructor.
     */
    public static InterstitialAd mInterstitialAd;

    private static InterstitialLoader instance = null;

    public InterstitialLoader(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Constants.INSTANCE.getInterstitial_AdId());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    public static InterstitialLoader getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialLoader(context);
        }
        return instance;
    }
    public void showAd() {
        // While the request is still in flight or has failed, isLoaded is false, so the call only
        // logs and nothing is retried here.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}
