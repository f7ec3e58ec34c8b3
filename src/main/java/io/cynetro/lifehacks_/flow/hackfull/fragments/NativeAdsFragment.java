/*
 * Shows a native ad inside a card, laid out with app-install style views. onCreateView inflates
 * the layout, caches the views and at once asks AdLoader for an ad whose video starts muted. When
 * an ad arrives, the callback fills the ad view's headline, body, call-to-action, icon, price and
 * store views and registers the ad. It also hides the "sponsor" and "ad" placeholder views. The
 * population step reads fields set in onCreateView, so it can only run after the view exists.
 * Becoming visible posts a "Sponsored" toolbar title event.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.orhanobut.logger.Logger;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class NativeAdsFragment extends Fragment {

    private String TAG = NativeAdsFragment.class.getSimpleName();
    private TextView preAd;
    private CardView mCardView;
    private UnifiedNativeAdView nativeAppInstallAd;
    private TextView adview;
    private LinearLayout named_layout;


    public static NativeAdsFragment newInstance() {
        return new NativeAdsFragment();
    }

    private View view;
    String category = "DIY";

    /**
     * Each asset view must be registered with its setter before the matching getter is used below.
     * The casts assume the layout ids resolve to TextView, Button and ImageView.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAppInstallAd,
                                          UnifiedNativeAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The callback only defers to the default, so nothing extra happens when a video ends.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getHeadlineView()).setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView) adView.getBodyView()).setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((Button) adView.getCallToActionView()).setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        // The call-to-action view is made visible for every ad.
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        // The icon is optional; without one, its view is set to GONE and takes no space.
        if (nativeAppInstallAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }
        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);


        // Without a price, the price view turns INVISIBLE and keeps its space, while the enclosing
        // named_layout collapses completely.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
            named_layout.setVisibility(View.GONE);

        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
            ((TextView) adView.getPriceView()).setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        }

        // A missing store also leaves its view INVISIBLE, so the layout keeps its spacing.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
            ((TextView) adView.getStoreView()).setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        }

        // The media view is registered so the SDK can render the ad's main image or video into it.
        adView.setMediaView(mediaView);
        // Placeholders are hidden only after an ad has been populated, so they stay on screen if
        // no ad arrives.
        adview.setVisibility(View.GONE);

        // Call the UnifiedNativeAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAppInstallAd);
        preAd.setVisibility(View.GONE);

    }

    private void showAppInstallAd(final boolean appInstallAdRequested) {

        // The ad unit id comes from Constants.getTestAdId.
        final AdLoader.Builder builder = new AdLoader.Builder(getContext(), Constants.INSTANCE.getTestAdId());

        // The native ad format is registered only when the argument is true; onCreateView always
        // passes true.
        if (appInstallAdRequested) {
            builder.forUnifiedNativeAd(ad -> {
                try {
                    // The ad is bound into the UnifiedNativeAdView field. Any exception during
                    // binding is caught and dropped, leaving the placeholders visible.
                    populateAppInstallAdView(ad, nativeAppInstallAd);
                } catch (Exception e) {

                }
            });
        }

        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The options make every video ad start muted.
        builder.withNativeAdOptions(adOptions);

        // The listener callbacks take no action of their own, so the only visible result of a load
        // is the forUnifiedNativeAd callback.
        builder
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();


                            }
                        })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }

    @Nullable
    @Override
    public View
            onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.new_native_ads, container, false);
        preAd = view.findViewById(R.id.sponsor);
        mCardView = (CardView) view.findViewById(R.id.cardView);
        named_layout = view.findViewById(R.id.named_layout);
        // Max elevation is four times the current one, which leaves room to raise the card later.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 4);
        nativeAppInstallAd = view.findViewById(R.id.adView);
        adview = view.findViewById(R.id.ad);

        showAppInstallAd(true);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The title is posted only when this page becomes the visible one.
        if (isVisibleToUser) {
            Logger.d("Title" + "Sponsored");
            EventBus.getDefault().post(new ToolbarTitleEvent("Sponsored"));
        }

    }

}
