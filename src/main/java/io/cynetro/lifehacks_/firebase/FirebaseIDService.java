/*
 * Reacts to a refreshed Firebase instance token when notifications are enabled: it saves the
 * token, registers it with the backend and subscribes to a fixed messaging topic. Registration is
 * an asynchronous Retrofit call. A successful reply writes the returned user id, the access token
 * and a flag marking the token as set into Prefs. A failed reply only logs.
 */
package io.cynetro.lifehacks_.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.NewToken;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        PrettyLogger.d("Refreshed token: " + refreshedToken);
        // The NOTIFY preference defaults to true, so an install with no stored value still
        // registers. When it is false, the new token is neither saved nor sent, and no topic
        // subscription is made.
        if (Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getNOTIFY(), true)) {
            PrettyLogger.d("Making Request");
            Prefs.INSTANCE.putString("firebase_token", refreshedToken);
            sendRegistrationToServer(refreshedToken);
            FirebaseMessaging.getInstance().subscribeToTopic("TestCrumblyy");
        }
    }

    private void sendRegistrationToServer(String token) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // A new random id is built on every call, so each token refresh registers under a
        // different id. The same value fills the first three request arguments, followed by the
        // Firebase token.
        String android_id = UUID.randomUUID().toString() + "nmnm";
        PrettyLogger.d("Making Request For Token " + android_id);
        Call<NewToken> call = apiService.getAccess2(android_id, android_id, android_id, token);
        call.enqueue(new Callback<NewToken>() {
            @Override
            public void onResponse(Call<NewToken> call, Response<NewToken> response) {
                PrettyLogger.d("Got Token");
                // A non-2xx reply or an empty body returns before any preference is written, so
                // userId, ACCESS_TOKEN and ACCESS_TOKEN_SET keep whatever values they had before.
                if (!response.isSuccessful() || response.body() == null) {
                    PrettyLogger.d("Registration request returned status " + response.code());
                    return;
                }
                PrettyLogger.d(response.body().getUser().getId());
                Prefs.INSTANCE.putString("userId", response.body().getUser().getId());
                Prefs.INSTANCE.putString("ACCESS_TOKEN", response.body().getToken());
                Prefs.INSTANCE.putBoolean("ACCESS_TOKEN_SET", true);
                PrettyLogger.d(GetDaoSession.getInstance().getFavHacksDao().count());
            }

            @Override
            public void onFailure(Call<NewToken> call, Throwable t) {
                PrettyLogger.d("Registration request failed: " + t.getMessage());
            }
        });

    }
}
