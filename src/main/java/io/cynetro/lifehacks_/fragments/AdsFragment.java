/*
 * newInstance stores only the scale in the fragment's arguments. onCreateView builds the card in
 * code: a carousel root holding a native express ad, which starts loading at once. The whole card
 * is then scaled by the stored factor.
 */
package io.cynetro.lifehacks_.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsPagerActivity;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;

/**
 * An ad card of the hacks pager: a native ad in a carousel card, scaled like the hack cards.
 */
public class AdsFragment extends Fragment {
    /**
     * Argument key for the scale: written by newInstance and read back in onCreateView.
     */
    private static final String SCALE = "scale";

    public static Fragment newInstance(CardsPagerActivity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putFloat(SCALE, scale);
        return Fragment.instantiate(context, AdsFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CarouselLinearLayout root = new CarouselLinearLayout(getContext());
        root.setId(R.id.root_container);
        NativeExpressAdView adView = new NativeExpressAdView(getContext());
        // AdSize takes density-independent pixels, so the ad is 280 wide by 300 high on any
        // screen.
        adView.setAdSize(new AdSize(280, 300));
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        root.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Scales both axes the same way; for example, 0.8 draws the card at 80% of its width and
        // height.
        root.setScaleBoth(getArguments().getFloat(SCALE));
        return root;
    }
}
