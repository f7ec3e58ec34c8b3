/*
 * Copies Firebase Remote Config values into static fields of Constants. Defaults come from an XML
 * resource, base_url is copied at once, a fetch is started that activates new values on success,
 * and a second later my_url, ad_gap and show_cat are copied.
 */
package io.cynetro.lifehacks_.helpers;

import android.os.Handler;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

public class RemoteConfigCall {
    /**
     * Cache lifetime in seconds passed to fetch, so values newer than ten minutes are served
     * without a network request.
     */
    private static long cacheExpiration = 600;

    public static void fetch(FirebaseRemoteConfig firebaseRemoteConfig) {
        {
            firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // Activation makes fetched values visible to getString and
                                // getBoolean; otherwise reads return defaults or the last
                                // activated set.
                                firebaseRemoteConfig.activateFetched();
                            }

                        }
                    });
        }
    }

    public static void initialisefirebaseConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig;


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();

        mFirebaseRemoteConfig.setDefaults(
                R.xml.remote_config_defaults
        );

        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Read before the fetch starts, so base_url comes from defaults or an earlier activation,
        // never from this fetch.
        Constants.BASE_URL = mFirebaseRemoteConfig.getString("base_url");
        RemoteConfigCall.fetch(mFirebaseRemoteConfig);

        // If the fetch takes over a second, these reads use older values and are not repeated;
        // ad_gap must be an integer string or parseInt throws NumberFormatException.
        new Handler().postDelayed(() -> {
            Constants.VALUE = mFirebaseRemoteConfig.getString("my_url");
            Constants.AdShow = Integer.parseInt(mFirebaseRemoteConfig.getString("ad_gap"));
            Constants.SHOW_CAT_AD = mFirebaseRemoteConfig.getBoolean("show_cat");
            PrettyLogger.d("TestFirebase"+Constants.AdShow);
            PrettyLogger.d("TestFirebase"+Constants.VALUE);
            PrettyLogger.d("TestFirebase"+Constants.BASE_URL);
            PrettyLogger.d("TestFirebase"+Constants.SHOW_CAT_AD);
        }, 1000);
    }
}
