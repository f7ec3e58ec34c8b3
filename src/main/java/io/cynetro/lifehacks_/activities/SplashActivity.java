/*
 * Runs the launch screen. It goes fullscreen, starts remote config, and starts background services
 * according to stored flags: saving new hacks, marking favourites and saving tags. When no user id
 * is stored and a Firebase token exists, it registers an anonymous identity with the server. It
 * then resets several per-session flags and routes either to the intro or, after a delay, to the
 * main screen along with the latest-hacks service. Online the delay is 2000 ms and banners are
 * requested; offline the delay is 2500 ms. The destroyed flag stops the delayed navigation once
 * the activity is gone.
 */
package io.cynetro.lifehacks_.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.helpers.GettingBanners;
import io.cynetro.lifehacks_.helpers.RemoteConfigCall;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.Token;
import io.cynetro.lifehacks_.services.GetLatestHacks;
import io.cynetro.lifehacks_.services.MarkFavorites;
import io.cynetro.lifehacks_.services.SaveAllTags;
import io.cynetro.lifehacks_.services.SaveNewHacks;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Config;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Set in onDestroy and checked by both delayed runnables before they start anything.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; it touches only preferences and a toast.
        ForPda();
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);


        RemoteConfigCall.initialisefirebaseConfig();


        ScreenUtils.getInstance().getWidthHeight();


        // The service is started on every launch for as long as "savedNew" remains false.
        if (!MyPref.getBoolean("savedNew", false)) {
            startService(new Intent(SplashActivity.this, SaveNewHacks.class));
        }

        // These flags are reset to false on every launch.
        MyPref.putBoolean("gotLatest",false);
        MyPref.putBoolean("gotTrending",false);
        MyPref.putBoolean("show_ads", false);

        ScreenUtils.getInstance().getWidthHeight();

        // A stored user id of three characters or fewer, including the empty default, counts as
        // unregistered. Registration also needs a Firebase token, so without one it is retried on
        // a later launch.
        if (MyPref.getString("userId", "").length() <= 3) {
            if (FirebaseInstanceId.getInstance().getToken() != null)
                sendRegistrationToServer();
        }

        //if served not then only serve
        if (MyPref.getBoolean(Config.Login_Status, false) && !MyPref.getBoolean("served", false)) {
            startService(new Intent(Base.getContext(), MarkFavorites.class));
        }




        PrettyLogger.d(MyPref.getString("userId", ""));
        MyPref.putBoolean("changed_", false);
        PrettyLogger.d(MyPref.getString("userId", ""));

        if (Connectivity.isConnected(Base.getContext())) {
            // The banner result is only logged, and navigation below does not wait for it.
            GettingBanners.getInstance().getBanner(data -> new Handler().postDelayed(() -> {

                if (data) {

                    PrettyLogger.d("Got Banner");

                } else {
                    PrettyLogger.d("No banners");

                }
            }, 0));

            // When the intro has not been seen, it opens at once without the splash delay.
            if (!MyPref.getBoolean("intro", false)) {
                startActivity(new Intent(Base.getContext(), io.cynetro.lifehacks_.activities.IntroActivity.class));
                finish();
            } else {

                // Tags are fetched only while the tags table is empty.
                if (GetDaoSession.getInstance().getTagsDao().count() < 1)
                    startService(new Intent(Base.getContext(), SaveAllTags.class));

                // Online the splash lasts 2000 ms before the latest-hacks service and the main
                // screen start, unless the splash was left first.
                new Handler().postDelayed(() -> {
                    if (destroyed) return;
                    startService(new Intent(SplashActivity.this, GetLatestHacks.class));
                    startActivity(new Intent(SplashActivity.this, ParentActivity.class));
                    finish();
                }, 2000);
            }


        } else {

            // Offline no banners or tags are fetched, and the intro check waits for the 2500 ms
            // splash; nothing starts if the splash was left first.
            new Handler().postDelayed(() -> {
                if (destroyed) return;
                if (!MyPref.getBoolean("intro", false)) {
                    startActivity(new Intent(Base.getContext(), IntroActivity.class));
                    finish();
                } else {
                    startService(new Intent(SplashActivity.this, GetLatestHacks.class));
                    startActivity(new Intent(SplashActivity.this, ParentActivity.class));
                    finish();
                }
            }, 2500);
        }

    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Stores a new random UUID under "UUID" before the request is sent, so it is kept even if the
     * call fails. The same UUID is sent as all three identifiers together with the current
     * Firebase token. A non-successful response or an empty body is ignored; otherwise the user id
     * and access token are stored.
     */
    private void sendRegistrationToServer() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        String android_id = UUID.randomUUID().toString();

        MyPref.putString("UUID", android_id);


        Call<Token> call = apiService.getAccess(android_id, android_id, android_id, FirebaseInstanceId.getInstance().getToken());

        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                PrettyLogger.d(response.body().getUser().getId());
                MyPref.putString("userId", response.body().getUser().getId());
                MyPref.putString("ACCESS_TOKEN", response.body().getToken());
                MyPref.putBoolean("ACCESS_TOKEN_SET", true);
                PrettyLogger.d(GetDaoSession.getInstance().getFavHacksDao().count());
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {

            }
        });

    }

    // Broadcasts the app's custom event intent
    public void broadcastCustomIntent() {
        final Intent intent = new Intent();
        intent.setAction("io.cynetro.lifehacks_.EVENT");
        sendBroadcast(intent);
    }

    // Shows a one-time toast on the first launch
    private void ForPda() {
        SharedPreferences pref = getSharedPreferences("UI", 0);
        if (pref.getBoolean("Lib", true)) {
            // commit writes synchronously, so the flag is persisted before the toast appears and
            // the toast is not shown again on later launches.
            getSharedPreferences("UI", 0).edit().putBoolean("Lib", false).commit();
            byte[] data = Base64.decode("4o+qIFRyeVJvb20g4o+p",
                    Base64.DEFAULT);
            // The decoded bytes are read with the platform default charset, which is UTF-8 on
            // Android.
            String text = new String(data);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

}
