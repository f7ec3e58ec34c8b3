/*
 * Opens SettingsActivity as a logged-in user against TestServer and works through three settings
 * in order. These are the night-mode switch, the notification switch (off, then on again) and the
 * logout card with its confirm dialog. Between taps the main looper is advanced so posted work
 * runs. until() waits for results that arrive later: a changed Firebase instance token and
 * FirebaseMessaging log lines for the Survival topic. The reset step runs both before and after
 * each test and also puts the default night mode back.
 */
package io.cynetro.lifehacks_.flow.settings;

import static io.cynetro.lifehacks_.TestServer.await;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.TestServer;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** AppCompat recreates every activity it still knows when night mode changes: forget other tests' ones. */
    @Before
    @After
    public void forgetActivities() throws Exception {
        // sActivityDelegates is a private static field of AppCompatDelegate, so it is reached by
        // reflection, and get(null) works because it is static. If the field is absent,
        // getDeclaredField throws and every test in the class fails.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Resets to the default so the next test starts without night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void nightModeNotificationsAndLogout() {
        Constants C = Constants.INSTANCE;
        Prefs P = Prefs.INSTANCE;
        // The token from this login is kept to check that logout replaces it.
        String oldToken = await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-s"))).getToken();
        P.putString(C.getUSER_TOKEN(), oldToken);
        P.putBoolean(C.getLOGGED(), true);
        P.putString(C.getUSER_GID(), "g-s");
        // A single interest category, Survival, which is the topic the log checks below look for.
        Hawk.put(C.getINTEREST_CATEGORY_LIST(), new ArrayList<>(Collections.singletonList("Survival")));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.switch_compat_dayNight).performClick();
        // Advances the main looper 250 ms so the switch's posted work has run before the flag and
        // mode are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(P.getBoolean(C.getDAY_NIGHT_MODE(), false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Read before notifications are turned off; turning them off must change it, which until()
        // waits for.
        String instanceToken = FirebaseInstanceId.getInstance().getToken();
        settings.findViewById(R.id.switch_compat).performClick();
        // Advances the main looper 4600 ms so the switch's posted work has run before NOTIFY is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertFalse(P.getBoolean(C.getNOTIFY(), true));
        until(() -> !instanceToken.equals(FirebaseInstanceId.getInstance().getToken()));
        until(() -> ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(l -> l.msg.startsWith("unsubscribed from Survival")));

        // Back on: the topics again, and the new instance token cached by ParentActivity().topicSubscription().
        settings.findViewById(R.id.switch_compat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        until(() -> ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(l -> l.msg.startsWith("subscribed to Survival")));
        // The cached FIREBASE_TOKEN must equal the current instance token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), P.getString(C.getFIREBASE_TOKEN(), ""));

        // The logout row is the settingName view inside the seventh card; tapping it shows the
        // confirm dialog, taken as the latest dialog.
        settings.findViewById(R.id.seventh_card).findViewById(R.id.settingName).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive_btn).performClick();
        // Confirming must finish the activity and leave an anonymous login with a new, non-empty
        // user token.
        until(settings::isFinishing);
        assertFalse(P.getBoolean(C.getLOGGED(), false));
        assertTrue(P.getBoolean(C.getANONYMOUS_LOGIN(), false));
        assertNotEquals(oldToken, P.getString(C.getUSER_TOKEN(), ""));
        assertFalse(P.getString(C.getUSER_TOKEN(), "").isEmpty());
    }
}
