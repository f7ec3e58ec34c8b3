package io.cynetro.lifehacks_.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the older interfaces.ApiInterface, at the base URL that Remote Config's "base_url"
 * names (read on each call, so a fetched value takes effect). Callbacks run on the main thread,
 * as Retrofit does on a device.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = FirebaseRemoteConfig.getInstance().getString("base_url");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
