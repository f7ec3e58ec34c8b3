/*
 * Fills a settings screen's rows with text, icons and a typeface, then attaches click handlers
 * that send feedback email, open the store listing, share the app, show a privacy page or open the
 * about screen. setTextInViews must run first, after the activity has its content view, because it
 * looks up and stores every view that setClicks later uses. Each row is an included card layout
 * that reuses the same child ids, so each child is found inside its own card. The activity is kept
 * in a field for toasts, the web view and intents.
 */
package io.cynetro.lifehacks_.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.utils.content.ContextUtil;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.AboutActivity;
import io.cynetro.lifehacks_.customviews.CustomToast;

public class TextViewUtilSettings {
    private TextView notifications, shareFeedback, rateUs, shareApp, whyAds, privacyPolicy, aboutUs, logout;
    private ImageView ImShareFeedback, ImRateUs, ImShareApp, ImPrivacyPolicy, ImAboutUs, ImWhyAds, Logout;
    private Activity activity;
    /**
     * Text sent by the share action, built once per setTextInViews call.
     */
    private String shareBody;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Views come from context.findViewById, which returns null for ids missing from the current
     * layout, so calling this before the layout is set fails with a NullPointerException on the
     * first setText.
     */
    public void setTextInViews(final Activity context, GoogleApiClient mGoogleApiClient) {
        activity = context;

        // The package name is appended directly after the resource string with no separator, so
        // the string resource must end with whatever should come before it.
        shareBody = Base.getResources().getString(R.string.shareMessage2) + Base.getContext().getPackageName();

        notifications = (TextView) context.findViewById(R.id.notifications);
        notifications.setText(Base.getResources().getString(R.string.settings1));
        notifications.setTypeface(TypefaceUtil.getGothamLight());

        // The cards all hold children with the ids settingName and setting_icon, so the search
        // must start from the card view; an activity-wide search would return the first card's
        // children each time.
        View includedLayout = context.findViewById(R.id.first_card);
        shareFeedback = (TextView) includedLayout.findViewById(R.id.settingName);
        ImShareFeedback = (ImageView) includedLayout.findViewById(R.id.setting_icon);
        ImShareFeedback.setImageResource(R.drawable.settfeedback);
        shareFeedback.setText(Base.getResources().getString(R.string.settings2));
        shareFeedback.setTypeface(TypefaceUtil.getGothamLight());

        View includedLayout2 = context.findViewById(R.id.second_card);
        rateUs = (TextView) includedLayout2.findViewById(R.id.settingName);
        ImRateUs = (ImageView) includedLayout2.findViewById(R.id.setting_icon);
        ImRateUs.setImageResource(R.drawable.settrating);
        rateUs.setText(Base.getResources().getString(R.string.settings3));
        rateUs.setTypeface(TypefaceUtil.getGothamLight());

        View includedLayout3 = context.findViewById(R.id.third_card);
        shareApp = (TextView) includedLayout3.findViewById(R.id.settingName);
        ImShareApp = (ImageView) includedLayout3.findViewById(R.id.setting_icon);
        ImShareApp.setImageResource(R.drawable.settgroup);
        shareApp.setText(Base.getResources().getString(R.string.settings4));
        shareApp.setTypeface(TypefaceUtil.getGothamLight());

        View includedLayout4 = context.findViewById(R.id.fourth_card);
        whyAds = (TextView) includedLayout4.findViewById(R.id.settingName);
        ImWhyAds = (ImageView) includedLayout4.findViewById(R.id.setting_icon);
        ImWhyAds.setImageResource(R.drawable.why_ads_image);
        whyAds.setText(Base.getResources().getString(R.string.settings5));
        whyAds.setTypeface(TypefaceUtil.getGothamLight());
        // The fourth card is hidden whenever this runs, yet its text, icon and click handler are
        // still set up.
        includedLayout4.setVisibility(View.GONE);

        View includedLayout5 = context.findViewById(R.id.fifth_card);
        privacyPolicy = (TextView) includedLayout5.findViewById(R.id.settingName);
        ImPrivacyPolicy = (ImageView) includedLayout5.findViewById(R.id.setting_icon);
        ImPrivacyPolicy.setImageResource(R.drawable.settprivacy_policy);
        privacyPolicy.setText(Base.getResources().getString(R.string.settings6));
        privacyPolicy.setTypeface(TypefaceUtil.getGothamLight());

        View includedLayout6 = context.findViewById(R.id.sixth_card);
        aboutUs = (TextView) includedLayout6.findViewById(R.id.settingName);
        ImAboutUs = (ImageView) includedLayout6.findViewById(R.id.setting_icon);
        ImAboutUs.setImageResource(R.drawable.settabout_us);
        aboutUs.setText(Base.getResources().getString(R.string.settings7));
        aboutUs.setTypeface(TypefaceUtil.getGothamLight());

        // Hide the logout card when no user is logged in
        if (!MyPref.getBoolean(Config.Login_Status, false)) {
            // A missing login flag counts as logged out because the default passed is false.
            activity.findViewById(R.id.seventh_card).setVisibility(View.GONE);
        }
        this.mGoogleApiClient = mGoogleApiClient;

        // Must come last: every handler below reads a field assigned above.
        setClicks();
    }

    private void setClicks() {
        // Shows a toast with fixed text only; no navigation happens.
        notifications.setOnClickListener(view -> CustomToast.getInstance().setCustomToast("Notifications"));

        shareFeedback.setOnClickListener(v -> {
            try {
                // Reads this app's own package info to put the version name and code in the mail
                // body; NameNotFoundException is only logged, so on failure no mail screen opens.
                PackageInfo pInfo = Base.getContext().getPackageManager().getPackageInfo(Base.getContext().getPackageName(), 0);
                String version = pInfo.versionName;
                int verCode = pInfo.versionCode;
                // ACTION_SENDTO with a mailto Uri limits the handlers to mail apps, and the
                // chooser lets the user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Crumblyy");
                // The manufacturer goes first with no label, followed by the model and Android
                // release on their own lines.
                String reqString = Build.MANUFACTURER
                        + "\n Device Model: " + Build.MODEL
                        + " \nAndroid Version: " + Build.VERSION.RELEASE;
                emailIntent.putExtra(Intent.EXTRA_TEXT, "App Version: " + version + " \nVersion Code: " + verCode
                        + "\nDevice details: " + reqString);
                ContextUtil.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        rateUs.setOnClickListener(view -> {
            // The market scheme only opens if an app on the device handles it; otherwise the
            // ActivityNotFoundException below turns into a toast.
            Uri uri = Uri.parse("market://details?id=" + Base.getContext().getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                ContextUtil.startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG)
                        .show();
            }
        });

        shareApp.setOnClickListener(view -> {
            // Sends shareBody as plain text with no chooser and no catch, so a device with no
            // ACTION_SEND handler is not handled here.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            ContextUtil.startActivity(sendIntent);
        });

        whyAds.setOnClickListener(view -> CustomToast.getInstance().setCustomToast("Fourth"));

        // Opens the privacy page inside the app's web view, with toolbar, status bar, title, URL
        // and icon colors taken from the color resources.
        privacyPolicy.setOnClickListener(view -> new FinestWebView.Builder(activity)
                .iconDefaultColor(ContextCompat.getColor(activity, R.color.white))
                .urlColor(ContextCompat.getColor(activity, R.color.white))
                .toolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .titleColor(ContextCompat.getColor(activity, R.color.white))
                .statusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .show("https://app.example/privacy"));

        aboutUs.setOnClickListener(view -> {
            // Uses an explicit intent, so the about screen opens directly without a chooser.
            ContextUtil.startActivity(new Intent(activity, AboutActivity.class));
        });

    }
}
