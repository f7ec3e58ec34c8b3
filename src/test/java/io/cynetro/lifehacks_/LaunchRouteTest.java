/*
 * Follows where the app's launch routes the user under Robolectric. Each test starts an intent
 * with AppStart.start, lets the app work with settle, and checks settle's returned intent with
 * expect against the screen the route should reach. The tests cover a fresh install through
 * onboarding and interests to the main screen, and offline starts or a failed login that land on
 * interests or the no-internet screen. They also cover notification taps whose extras choose the
 * hack view, the main screen or an external link. serverUser reads the user record straight from
 * the server over HTTP.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.AppStart.launcherIntent;
import static io.cynetro.lifehacks_.AppStart.settle;
import static io.cynetro.lifehacks_.AppStart.start;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity;
import io.cynetro.lifehacks_.flow.nointernet.NoInternetActivity;
import io.cynetro.lifehacks_.flow.onboarding.OnboardingActivity;
import io.cynetro.lifehacks_.flow.parent.ParentActivity;
import io.cynetro.lifehacks_.flow.splash.SplashActivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {
    private static String server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /**
     * Posts to the anonymous-auth endpoint with the stored USER_ID as prevUserId ("" if none) and
     * parses the JSON reply. The test reads its newUser flag and details.interests. An IOException
     * becomes IllegalStateException.
     */
    private static JsonObject serverUser() {
        try {
            return JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder()
                    .url(server + "users/auth/anonymous?prevUserId=" + Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_ID(), ""))
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"fcmToken\":\"\"}")).build())
                    .execute().body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent expect(Class<?> screen, Intent started) {
        // A null intent fails as a mismatch against the class name instead of a
        // NullPointerException; the intent is returned so it can be passed on to start.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    @Test
    public void freshInstallGoesThroughOnboardingAndInterestsThenSecondStartGoesToMainScreen() {
        start(launcherIntent());
        Activity onboarding = start(expect(OnboardingActivity.class, settle()));
        // Two clicks on the same button go through onboarding to the interests screen.
        onboarding.findViewById(R.id.onboarding_button).performClick();
        onboarding.findViewById(R.id.onboarding_button).performClick();
        Intent interests = expect(InterestCategoryActivity.class, settle());
        assertTrue(Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getONBOARDED(), false));

        Activity interestScreen = start(interests);
        settle();
        RecyclerView list = interestScreen.findViewById(R.id.interest_categoriesList);
        // Picks the first interest, which the server must later hold as "Food & Drinks".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        interestScreen.findViewById(R.id.interest_topic_call_to_action).performClick();
        expect(ParentActivity.class, settle());

        // the first session cached the report reasons, so Report on a hack lists them
        assertFalse(ShadowToast.showedToast("HTTP 401 Unauthorized"));
        Activity hack = start(new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class)
                .putExtra(Constants.INSTANCE.getLOAD_KEY(), Constants.INSTANCE.getHACK_DYNAMIC_LINK())
                .putExtra(Constants.INSTANCE.getDYNAMIC_HID(), "h14"));
        settle();
        shadowOf(hack).clickMenuItem(R.id.report);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() > 0);

        // the anonymous user exists on the server and gets the picked interest
        until(() -> serverUser().get("newUser").getAsBoolean() == false
                && serverUser().getAsJsonObject("details").get("interests").toString().equals("[\"Food & Drinks\"]"));

        start(launcherIntent());
        // With onboarding and interests done, a second launch goes straight to the main screen.
        expect(ParentActivity.class, settle());
    }

    @Test
    public void offlineGoesToInterestsOrNoInternetScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(launcherIntent());
        // Offline and without interests submitted, the launch goes to the interests screen.
        expect(InterestCategoryActivity.class, settle());

        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getINTEREST_SUBMITTED(), true);
        start(launcherIntent());
        Activity noInternet = start(expect(NoInternetActivity.class, settle()));
        noInternet.findViewById(R.id.retryButton).performClick();
        // Retry while still offline starts nothing.
        assertEquals(null, shadowOf(noInternet).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        noInternet.findViewById(R.id.retryButton).performClick();
        // Once Wi-Fi is connected, retry goes back to the splash screen.
        expect(SplashActivity.class, settle());

        // connected, but the anonymous login fails: the start goes the same way
        TestServer.down(() -> {
            start(launcherIntent());
            expect(NoInternetActivity.class, settle());
        });
    }

    private static Intent pushTap(String type, String link) {
        // The flags make this a returning user, so the notification extras alone decide where the
        // launch goes.
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getANONYMOUS_LOGIN(), true);
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getINTEREST_SUBMITTED(), true);
        Prefs.INSTANCE.putBoolean(Constants.TO_RESUME_SPLASH_AFTER_NOTIFICATION, false);
        start(launcherIntent().putExtra("notiff_type", type).putExtra("link", link));
        return settle();
    }

    @Test
    public void pushExtrasOpenHackOfTheDayHackByIdMainScreenOrLink() {
        // Hack of the day opens the hack view with HACK_DAY.
        Intent day = expect(HackFullActivity.class, pushTap(Constants.INSTANCE.getNOTI_HACKOFTHEDAY(), ""));
        assertEquals(Constants.INSTANCE.getHACK_DAY(), day.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));

        Intent hack = expect(HackFullActivity.class, pushTap(Constants.INSTANCE.getNOTI_HACKGENERAL(), "h7"));
        assertEquals(Constants.INSTANCE.getHACK_DYNAMIC_LINK(), hack.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        assertEquals("h7", hack.getStringExtra(Constants.INSTANCE.getDYNAMIC_HID()));

        // A status notification opens the main screen.
        expect(ParentActivity.class, pushTap(Constants.INSTANCE.getNOTI_HACKSTATUS(), ""));

        Intent link = pushTap(Constants.INSTANCE.getNOTI_EXTERNAL_LINK(), "https://example.org/tip");
        // An external link opens as an ACTION_VIEW intent on the link itself.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/tip", link.getDataString());
    }
}
