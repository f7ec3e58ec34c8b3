/*
 * Shows a star-rating dialog and routes the user by the rating they pick. Below four stars it
 * closes the dialog, writes 0 to the launch-count preference and shows a thank-you toast. At four
 * or more it waits 500 ms, then swaps in a second dialog that offers to open the app's store page.
 * Every way out of either dialog writes 0 to the launch-count preference; only the store button
 * also sets the show-rating flag to true. One shared instance comes from getInstance, and
 * RateMyAppL must run before closeDialog, which dismisses the dialog it stored.
 */
package io.cynetro.lifehacks_.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.thefinestartist.utils.service.ServiceUtil;

import io.cynetro.lifehacks_.R;

public class RateMyApp {

    private Dialog mDialog;
    private static RateMyApp instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * has no locking.
     */
    public static RateMyApp getInstance() {
        if (instance == null) {
            instance = new RateMyApp();
        }
        return instance;
    }

    public void RateMyAppL(Activity activity) {
        // Each call builds a new dialog and overwrites mDialog, so closeDialog always acts on the
        // dialog from the latest call.
        mDialog = new Dialog(activity);
        mDialog.setContentView(R.layout.custom_rating_dialog);
        RatingBar ratingBar = mDialog.findViewById(R.id.rate_bar);
        TextView not_now = mDialog.findViewById(R.id.not_now);
        mDialog.show();


        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            // The threshold is strict: a rating of 3.5 takes this branch and 4.0 takes the other
            // one; fromUser is not checked.
            if (rating < 4) {
                mDialog.dismiss();
                Prefs.INSTANCE.putInt(Constants.INSTANCE.getAPP_LAUNCH_COUNT(), 0);
                Toast.makeText(activity.getApplicationContext(), "Thank you for your feedback. We will work on improvements.", Toast.LENGTH_SHORT).show();
            } else {

                // A Handler built with no arguments posts to the calling thread's looper, so the
                // delayed block runs on the UI thread. The rating dialog stays on screen with the
                // chosen stars for half a second before it is dismissed.
                Handler m = new Handler();
                m.postDelayed(() -> {
                    mDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    // The view is inflated with no parent and then handed to the builder, which
                    // attaches it when the dialog is created.
                    View dialogView = ServiceUtil.getLayoutInflater().inflate(R.layout.alertbox_custom_layout, null);
                    alertDialogBuilder.setView(dialogView);
                    TextView yes = dialogView.findViewById(R.id.dialog_positive_btn);
                    TextView no = dialogView.findViewById(R.id.dialog_neutral_btn);
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The market: URI carries this app's package name; if no installed app
                            // handles it, startActivity throws ActivityNotFoundException, which is
                            // caught below and shown as a toast.
                            Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                activity.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                            }
                            // The dismissal and both preference writes run whether or not the
                            // store page opened.
                            alertDialog.dismiss();

                            Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOW_RATING_DIALOG(), true);
                            Prefs.INSTANCE.putInt(Constants.INSTANCE.getAPP_LAUNCH_COUNT(), 0);
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            Prefs.INSTANCE.putInt(Constants.INSTANCE.getAPP_LAUNCH_COUNT(), 0);
                        }
                    });
                    alertDialog.show();
                }, 500);

            }
        });

        not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Prefs.INSTANCE.putInt(Constants.INSTANCE.getAPP_LAUNCH_COUNT(), 0);
            }
        });
        // Back press or a touch outside the dialog cancels it, and this resets the launch count
        // exactly as "not now" does.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog.dismiss();
                Prefs.INSTANCE.putInt(Constants.INSTANCE.getAPP_LAUNCH_COUNT(), 0);
            }
        });

    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}
