/*
 * Builds a fragment whose view holds a card with an AdMob native express ad centred in a relative
 * layout. onCreateView inflates the layout and hands it to showNativeAds, which stores the card,
 * sizes and loads the ad, then writes false to the "show_ads" preference.
 */
package io.cynetro.lifehacks_.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

public class SimpleAdsFragment extends TextImageFragment {

    /**
     * Set by showNativeAds during onCreateView, so it is null until the view has been created.
     */
    private CardView mCardView;

    public static SimpleAdsFragment newInstance() {
        return new SimpleAdsFragment();
    }

    /**
     * Creates view and shows the native ads
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_simple_ads, container, false);

        showNativeAds(view);

        return view;
    }

    /**
     * Returns the card view
     */
    @Override
    public CardView getCardView() {
        // Returns null if called before onCreateView has run.
        return mCardView;
    }

    /**
     * Shows native ads on android
     */
    private void showNativeAds(View view) {

        mCardView = (CardView) view.findViewById(R.id.cardView);
        // Lets the card rise to five times its starting elevation, e.g. a starting elevation of 4
        // gives a maximum of 20.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0F);
        try {
            //ADMOB
            RelativeLayout mAdContainer = (RelativeLayout) view.findViewById(R.id.relative);
            mAdContainer.setBackgroundColor(Color.parseColor("#f2f2f2"));
            final NativeExpressAdView mAdmobAdView = new NativeExpressAdView(getContext());
            //set ad size depending on screen size
            if (ScreenUtils.getInstance().getWidthHeight() < 4) {
                //on small devices set small banner
                mAdmobAdView.setAdSize(new AdSize(280, 300));
            } else if (ScreenUtils.getInstance().getWidthHeight() > 4 && ScreenUtils.getInstance().getWidthHeight() < 5.4) {
                //on medium devices set regular banner
                mAdmobAdView.setAdSize(new AdSize(280, 385));
            } else {
                //on large devices set regular banner
                mAdmobAdView.setAdSize(new AdSize(280, 385));
            }
            mAdContainer.addView(mAdmobAdView);
            // The ad view was added without layout params, so RelativeLayout supplied default
            // RelativeLayout.LayoutParams; reading them only after addView is what lets this cast
            // and the centering rule work.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdmobAdView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mAdmobAdView.setLayoutParams(layoutParams);
            mAdmobAdView.setAdUnitId(getString(R.string.ad_unit_id));
            final AdRequest mAdmobAdRequest = new AdRequest.Builder().build();
            mAdmobAdView.loadAd(mAdmobAdRequest);

        } catch (NullPointerException e) {
            PrettyLogger.d(e.getMessage());
        }
        // Runs whether or not the ad setup finished.
        Prefs.INSTANCE.putBoolean("show_ads",false);
    }
}
