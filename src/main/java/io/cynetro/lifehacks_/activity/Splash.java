/*
 * Shows a splash screen and then opens either IntroActivity or MainActivity, depending on whether
 * the stored JSON-to-database flag is already true. When the flag is false, it shows a spinner,
 * cycles three intro texts four seconds apart, and starts the SaveToDataBase service. It then
 * polls the flag every two seconds on a Timer thread, and once the flag is true it routes to
 * IntroActivity when the app open count is 0, otherwise to MainActivity. When the flag is already
 * true, it hides the text card, shows the splash image and applies the same routing after three
 * seconds. The volatile destroyed flag and checkTimer let onDestroy stop any navigation still
 * pending.
 */
package io.cynetro.lifehacks_.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.services.SaveToDataBase;
import io.cynetro.lifehacks_.utility.Constants;
import io.cynetro.lifehacks_.utility.CustomToast;
import io.cynetro.lifehacks_.utility.MyPref;
import io.cynetro.lifehacks_.utility.PrefManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash Loading screen.. Sets up shit for showing all the crap.
 */

public class Splash extends AppCompatActivity {

    /**
     * Asset path of the font applied to the intro text and loaded again into typeface at the end
     * of onCreate.
     */
    private String fontpath = "fonts/GothamRounded-Book.otf";
    private Typeface typeface;
    private TextView hackIntro;
    TextView hTextView;
    /**
     * Holds the Timer of the check currently waiting, so onDestroy can cancel it; each new check
     * replaces it.
     */
    private Timer checkTimer;
    /**
     * Written on the main thread by onDestroy and read from the Timer thread and the delayed
     * Handler callback, so volatile makes the write visible to those readers.
     */
    private volatile boolean destroyed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);

        hackIntro = (TextView) findViewById(R.id.hack_intro);

            // The default of false sends both a first launch and an unfinished import into the
            // setup branch below.
            boolean status = MyPref.getBoolean(Constants.SAVED_JSON_TO_DATABASE, false);

         if (!status) {
            progressBar.setVisibility(View.VISIBLE);
            new CustomToast(Base.getContext()).setCustomToast(Base.getContext(), "Please Wait..Setting up things");

            hackIntro.setTypeface(Typeface.createFromAsset(Base.getAssets(), fontpath));
            // One Animation object is reused for all three texts; clearAnimation before each
            // startAnimation makes it replay from the start.
            final Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_anim);
            textAnimation.reset();
            hackIntro.clearAnimation();
            hackIntro.startAnimation(textAnimation);

            // The two delays are nested, so the second text appears about 4 s after onCreate and
            // the third about 8 s after.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hackIntro.setText(getString(R.string.intro_hack2));
                    hackIntro.clearAnimation();
                    hackIntro.startAnimation(textAnimation);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hackIntro.setText(getString(R.string.intro_hack3));
                            hackIntro.clearAnimation();
                            hackIntro.startAnimation(textAnimation);
                        }


                    }, 4000);
                }

            }, 4000);





            // start the service to save json 2 database.
            Base.initialize(Splash.this);
            // Built after Base.initialize(Splash.this) has run, so Base.getContext() here comes
            // from the initialized library.
            Intent i = new Intent(Base.getContext(), SaveToDataBase.class);
            startService(i);
            // The first flag check runs 2 s after the service is started.
            checkAndStartActivity();

        } else {
            // The intro text and its card are only needed while setup runs, so this path hides
            // both and shows only the splash image.
            hackIntro.setVisibility(View.GONE);
            View textCard = this.findViewById(R.id.cardHack);
            textCard.setVisibility(View.GONE);

            ImageView imageV = (ImageView) findViewById(R.id.hack_icon);
            imageV.setImageResource(R.drawable.splash);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips navigation if the activity was destroyed during the 3 s wait, for
                    // example when the user backs out.
                    if (destroyed) {
                        return;
                    }
                    // An open count of 0 sends the user to the intro screens; any other count goes
                    // straight to the main screen.
                    if(PrefManager.getAppOpenCount(Base.getContext()) == 0)
                    {
                        Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                        startActivity(intent);
                        finish();
                    }else
                    {
                        Intent intent = new Intent(Base.getContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 3000);
        }
        typeface = Typeface.createFromAsset(getAssets(), fontpath);

        // On API 21+, lays content out behind the status bar; together with the transparent status
        // bar colour this gives an edge-to-edge splash.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();

    }

    /**
     * setStatusBarColor only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the
     * order of these two calls.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds a notification that reopens Splash when tapped; messageBody becomes the content text,
     * while the content title is fixed text.
     */
    private void createNotification(String messageBody, String title) {
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once; request code 0 identifies it.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("New Hacks Added")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(notificationSoundURI)
                .setContentIntent(resultIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses notification id 0, so a later call replaces the notification that is showing.
        mNotificationManager.notify(0, mNotificationBuilder.build());
    }

    /**
     * Checks the flag every 2 seconds. Each failed check schedules a new Timer after ending the
     * previous one, and the loop stops when the flag becomes true or this screen is destroyed.
     * run() executes on the Timer's background thread, not the main thread.
     */
    private void checkAndStartActivity() {
        final Timer t = new Timer();
        // Stored before scheduling, so an onDestroy arriving during the 2 s wait cancels this
        // timer and its task never runs.
        checkTimer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer here ends its background thread once this task returns, so
                // at most one timer thread stays alive per check.
                t.cancel();
                if (destroyed) {
                    return;
                }
                // The flag is re-read on every tick because it changes while the activity is
                // waiting.
                boolean status = MyPref.getBoolean(Constants.SAVED_JSON_TO_DATABASE, false);


                if (status) {
                    Log.d("Message", "Done all the saving and stuff completed.");

                    if(PrefManager.getAppOpenCount(Base.getContext()) == 0)
                    {
                      Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
                        startActivity(intent);
                        finish();
                    }else
                    {
                        Intent intent = new Intent(Base.getContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // the stuff is not completed yet. Check After Some time
                    checkAndStartActivity();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Set before cancelling, so a check already running on the Timer thread sees it and
        // returns without navigating.
        destroyed = true;
        if (checkTimer != null) {
            checkTimer.cancel();
        }
        super.onDestroy();
    }
}
