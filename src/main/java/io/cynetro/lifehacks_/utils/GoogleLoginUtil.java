/*
 * Completes a Google sign-in in the UI and with the server. On a successful result,
 * handleSignInResult saves the login flag, switches the account panels and fills them through
 * setUiForUser. setUiForUser stores the photo URL, a capitalised name and the email in Prefs, then
 * calls setAccessToken with the Google id, email, name and Firebase token. The token callback
 * stores ACCESS_TOKEN, broadcasts loadSubmitted, starts MarkFavorites, logs an analytics event and
 * links the new server user id with the previously stored userId. The context field must be set
 * before setUiForUser runs, since Glide and the broadcast use it.
 */
package io.cynetro.lifehacks_.utils;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.NewToken;
import io.cynetro.lifehacks_.services.MarkFavorites;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleLoginUtil {
    /**
     * Set only on a successful sign-in that yields an account; used later by Glide and by the
     * broadcast in the token callback.
     */
    private Context context;

    public void handleSignInResult(GoogleSignInResult result, View view, Context context) {
        PrettyLogger.d("handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                PrettyLogger.d(acct.getEmail());
                CustomToast.getInstance().setCustomToast("Logged In As " + acct.getDisplayName());
                Prefs.INSTANCE.putBoolean(Config.Login_Status, true);

                // Reads back the flag written just above, so with a true value the login layout is
                // hidden.
                if (Prefs.INSTANCE.getBoolean(Config.Login_Status, false)) {
                    view.findViewById(R.id.loginLayout).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.loggedInLayout).setVisibility(View.GONE);
                }

                this.context = context;

                setUiForUser(view, acct);
            }
        } else {
            PrettyLogger.d("Unable To Login.");
        }
    }


    private void setUiForUser(View view, GoogleSignInAccount acct) {
        view.findViewById(R.id.loggedInLayout).setVisibility(View.VISIBLE);
        ImageView profile = (ImageView) view.findViewById(R.id.profile_image);
        // With a photo URL, the URL is saved under Constants.profileImage and loaded with Glide.
        // Otherwise the default account drawable is shown, and any previously saved URL is left as
        // it was.
        if (acct.getPhotoUrl() != null) {
            Prefs.INSTANCE.putString(Constants.profileImage, acct.getPhotoUrl().toString());
            Glide.with(context).load(acct.getPhotoUrl()).into(profile);
        } else {
            profile.setImageResource(R.drawable.account);
        }


        String str = acct.getDisplayName();
        if (str != null) {
            // Capitalises only the first letter of each word and keeps a trailing space. For
            // example, "  john smith" splits into "", "", "john", "smith" and becomes "John Smith
            // ".
            final String[] strArray = str.split(" ");
            StringBuilder builder = new StringBuilder();
            for (String s : strArray) {
                // consecutive or leading spaces yield empty parts
                if (s.isEmpty()) {
                    continue;
                }
                String cap = s.substring(0, 1).toUpperCase() + s.substring(1);
                builder.append(cap + " ");
            }
            Prefs.INSTANCE.putString("name", builder.toString());
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView email = (TextView) view.findViewById(R.id.email);
        // Shows the stored name, falling back to the raw display name only when no name has ever
        // been stored.
        name.setText(Prefs.INSTANCE.getString("name", acct.getDisplayName()));
        email.setText(acct.getEmail());

        name.setTypeface(TypefaceUtil.getGothamLight());
        email.setTypeface(TypefaceUtil.getGothamLight());

        Prefs.INSTANCE.putString("email", acct.getEmail());
        // The server receives the raw display name, not the capitalised one.
        setAccessToken(acct.getDisplayName(), acct.getEmail(), acct.getId());
    }

    private void setAccessToken(String name, String email, String Gid) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewToken> call = apiService.getAccess2(Gid, email, name, FirebaseInstanceId.getInstance().getToken());
        call.enqueue(new Callback<NewToken>() {
            @Override
            public void onResponse(Call<NewToken> call, Response<NewToken> response) {
                // Only a log line is written here; unlike onFailure, no toast is shown.
                if (!response.isSuccessful() || response.body() == null) {
                    PrettyLogger.d("Access token request failed: " + response.code());
                    return;
                }
                PrettyLogger.d("Access token received");
                // The token is stored before MarkFavorites starts and before userSync reads it
                // back.
                Prefs.INSTANCE.putString("ACCESS_TOKEN", response.body().getToken());
                Prefs.INSTANCE.putBoolean("ACCESS_TOKEN_SET", true);

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("loadSubmitted"));
                Base.getContext().startService(new Intent(Base.getContext(), MarkFavorites.class));

                FireBaseAnalyticsHelper.getInstance().logEvent("logged_in", "Logged In", "User");
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // Sends the new server user id together with the previous userId preference, or ""
                // if none exists. This read must happen before userId is overwritten below.
                Call<Void> newCall = apiService.userSync(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), response.body().getUser().getId(), Prefs.INSTANCE.getString("userId", ""));
                newCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A Void response carries no body, so this logs the string "null".
                        PrettyLogger.d(new Gson().toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        PrettyLogger.d(t.getMessage());
                    }
                });
                PrettyLogger.d("New User Id " + response.body().getUser().getId() + "\n" + Prefs.INSTANCE.getString("userId", ""));
                Prefs.INSTANCE.putString("userId", response.body().getUser().getId());

            }

            @Override
            public void onFailure(Call<NewToken> call, Throwable t) {
                PrettyLogger.d("Access token request failed: " + t.getMessage());
                CustomToast.getInstance().setCustomToast("Unable To Login.");
            }
        });
    }

}
