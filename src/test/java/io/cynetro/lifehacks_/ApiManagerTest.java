/*
 * Calls ApiManager against the local TestServer, which starts once for the class. login signs in
 * with an FCM token and stores the returned user token in Prefs. The first test lists random and
 * per-category hacks and then bookmarks one. The second test clears the token and expects a 401.
 * As the second test relies on, await reports a failed call as an AssertionError whose cause is
 * the HttpException.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.cynetro.lifehacks_.api.ApiSettings;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.Bookmark;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.HackPojo;
import io.cynetro.lifehacks_.model.RawBookMark;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.model.UserModel;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void login() {
        UserModel user = await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-1")));
        assertTrue(user.getSuccess());
        // Stored in Prefs because the header from ApiSettings depends on it, as the refused call
        // with an empty token shows.
        Prefs.INSTANCE.putString(Constants.INSTANCE.getUSER_TOKEN(), user.getToken());
    }

    @Test
    public void loginListsPagesAndBookmarks() {
        login();
        HackPojo random = await(ApiManager.INSTANCE.getHacks(ApiSettings.INSTANCE.getHeader(), 5));
        assertEquals(5, random.getDetails().size());

        HackPojo page = await(ApiManager.INSTANCE.getHacksByCategory(ApiSettings.INSTANCE.getHeader(), "1", 0));
        assertFalse(page.getDetails().isEmpty());
        // Every hack on the page must belong to the requested category id "1".
        for (HackModel hack : page.getDetails()) assertEquals("1", hack.getCategory().getCid());

        String hid = random.getDetails().get(0).getHid();
        RawBookMark body = new RawBookMark(Collections.singletonList(new Bookmark(hid)));
        // Bookmarks the first random hack; the sorted bookmark list must then begin with it.
        assertTrue(await(ApiManager.INSTANCE.addOrRemoveBookmark(body, "")).getSuccess());
        HackPojo bookmarks = await(ApiManager.INSTANCE.loadBookmarksFromServerSorted(""));
        assertEquals(hid, bookmarks.getDetails().get(0).getHid());
    }

    @Test
    public void callsWithoutTokenAreRefused() {
        // An empty stored token makes the header carry no valid token, so the server refuses the
        // call.
        Prefs.INSTANCE.putString(Constants.INSTANCE.getUSER_TOKEN(), "");
        try {
            await(ApiManager.INSTANCE.getHacks(ApiSettings.INSTANCE.getHeader(), 5));
            // Reached only if the call succeeded. This exception is not an AssertionError, so it
            // escapes the catch and fails the test.
            throw new IllegalStateException("no error");
        } catch (AssertionError e) {
            assertEquals(401, ((HttpException) e.getCause()).code());
        }
    }
}
