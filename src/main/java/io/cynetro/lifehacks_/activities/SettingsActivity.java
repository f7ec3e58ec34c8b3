/*
 * Runs the settings screen: it fills the settings rows, drives a notification switch, and turns
 * the seventh card into a logout row. Logout signs out of Google Sign-In and resets the stored
 * preferences. It then registers a fresh random identity with the server and closes the screen
 * once the new token arrives. The GoogleApiClient is built and connected in onCreate, used by the
 * logout click, and disconnected in onDestroy.
 */
package io.cynetro.lifehacks_.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.Token;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.TextViewUtilSettings;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.io.IOException;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView logout;
    private ImageView logoutIcon;
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        new ToolbarHelper().setToolbar(this, "Settings");

        new TextViewUtilSettings().setTextInViews(this, mGoogleApiClient);

        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_compat);
        switchCompat.setSwitchPadding(40);
        // The default is true, so a user who never touched the switch sees notifications as on.
        switchCompat.setChecked(MyPref.getBoolean(Constants.NOTIFY, true));
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // onCheckedChanged.
        switchCompat.setOnCheckedChangeListener(this);


        // The seventh settings card is reused as the logout row; its label and icon are replaced
        // here.
        View seventhCard = findViewById(R.id.seventh_card);
        logout = (TextView) seventhCard.findViewById(R.id.settingName);
        logoutIcon = (ImageView) seventhCard.findViewById(R.id.setting_icon);
        logoutIcon.setImageResource(R.drawable.ic_logout);

        logout.setText(Base.getResources().getString(R.string.settings8));
        logout.setTypeface(TypefaceUtil.getGothamLight());

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The client is connected here so the logout handler can call signOut through it;
        // onDestroy disconnects it.
        mGoogleApiClient.connect();

        logout.setOnClickListener(v -> {
            // When offline, the click does nothing at all and shows no toast.
            if (Connectivity.isConnected(getApplicationContext())) {

                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        status -> {
                            // Clearing comes first, so the values written next survive it. The
                            // intro flag stops the splash from showing the intro again.
                            // "last_updated2" is copied from the separate "LatestCount"
                            // preferences file, with "0" when that file has no value.
                            MyPref.clear();
                            MyPref.putBoolean("intro", true);
                            MyPref.putString("last_updated2", getSharedPreferences("LatestCount", 0).getString("latest", "0"));
                            CustomToast.getInstance().setCustomToast("You are Logged Out");
                            // The screen stays open until the new token arrives, because finish is
                            // only called from that response.
                            setAccessToken();
                        });
            }

        });

    }

    /**
     * Asks the server for a new access token, using one random UUID for all three identifiers plus
     * the stored Firebase token ("" when none is stored). On success it stores the user id and
     * token, sets ACCESS_TOKEN_SET and finishes. On failure or an empty body nothing is stored and
     * the activity stays open.
     */
    private void setAccessToken() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        String android_id = UUID.randomUUID().toString();
        PrettyLogger.d("UUID "+android_id);
        Call<Token> call = apiService.getAccess(android_id,android_id,android_id, MyPref.getString("firebase_token",""));


        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // Retrofit gives a null body for non-2xx responses, so error replies also end here
                // without storing anything.
                if (response.body() == null) {
                    return;
                }
                PrettyLogger.d(response.body().getUser().getId());
                MyPref.putString("userId",response.body().getUser().getId());

                MyPref.putString("ACCESS_TOKEN", response.body().getToken());
                MyPref.putBoolean("ACCESS_TOKEN_SET", true);
                PrettyLogger.d(GetDaoSession.getInstance().getFavHacksDao().count());
                finish();
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the notification switch is wired to this listener; any other id falls through
        // without effect.
        switch (buttonView.getId()) {
            case R.id.switch_compat:

                if (Connectivity.isConnected(SettingsActivity.this)) {
                    // deleteInstanceId blocks on network I/O, so it runs on AsyncTask's background
                    // executor rather than the main thread.
                    AsyncTask.execute(() -> {
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                    // The preference is written right away, without waiting for the background
                    // deletion to finish or succeed.
                    MyPref.putBoolean(Constants.NOTIFY, isChecked);
                    if (isChecked)
                        CustomToast.getInstance().setCustomToast("Notifications turned on");
                    else
                        CustomToast.getInstance().setCustomToast("Notifications turned off");

                } else {
                    CustomToast.getInstance().setCustomToast("Connect to internet First");
                }
                break;

        }

    }
}
