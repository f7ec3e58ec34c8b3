/*
 * Drives a Google sign-in on the profile tab against TestServer and checks what the profile shows
 * afterwards. First a user token is stored and two bookmarks are added through the API. Then
 * ParentActivity is built, switched to its profile tab, and the Google sign-in intents are played
 * through Robolectric shadows. After the display name appears, the test waits for the bookmark
 * lists to fill and checks that the server now returns the Google id for the FCM token. Finally it
 * taps into each list and checks the activity it starts. The hacks field passes the bookmarked
 * hacks from the test to the @After step, which deletes their rows from Room by hack id.
 */
package io.cynetro.lifehacks_.flow.profile;

import static io.cynetro.lifehacks_.TestServer.await;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.TestServer;
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;
import io.cynetro.lifehacks_.flow.parent.ParentActivity;
import io.cynetro.lifehacks_.flow.parent.fragments.login.LoginFragment;
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarks;
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.BookmarksCollection;
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.BookmarksRecyclerActivity;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.api.ApiSettings;
import io.cynetro.lifehacks_.datamanager.database.AppDataBase;
import io.cynetro.lifehacks_.model.Bookmark;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.RawBookMark;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.FirebaseHelper;
import com.orhanobut.hawk.Hawk;
import io.cynetro.lifehacks_.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Holds the first two hacks from the server, whose ids the test bookmarks; forgetBookmarks()
     * reads it after the test.
     */
    private List<HackModel> hacks;

    /** The Room database outlives a test: leave no bookmark rows behind for other tests. */
    @After
    public void forgetBookmarks() {
        for (HackModel h : hacks) AppDataBase.Companion.getAppDatabase().hackDao().deleteHack(h.getHid());
    }

    @Test
    public void signInShowsProfileAndBookmarks() throws Exception {
        // Logs in with an FCM token and stores the returned user token in Prefs before any screen
        // is built; await gives the call's result to the test.
        Prefs.INSTANCE.putString(Constants.INSTANCE.getUSER_TOKEN(),
                await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-p"))).getToken());
        // as the splash leaves it after the first run's anonymous login
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getUPDATE_ANONYMOUS_LOGIN(), true);
        // Account details for the Google sign-in. The id g-ada is the same one the bookmarks are
        // added under and the gid asserted near the end.
        System.setProperty("google.account.email", "ada@example.org");
        System.setProperty("google.account.name", "Ada Lovelace");
        System.setProperty("google.account.id", "g-ada");
        // Two bookmarks for the Google user, made through the API before the profile opens.
        hacks = await(ApiManager.INSTANCE.getHacks(ApiSettings.INSTANCE.getHeader(), 2)).getDetails();
        // Bookmarks hacks 0 and 1 (getHacks was asked for 2) in one RawBookMark under g-ada, so
        // AllBookmarks should later list exactly 2 rows.
        await(ApiManager.INSTANCE.addOrRemoveBookmark(new RawBookMark(Arrays.asList(
                new Bookmark(hacks.get(0).getHid()), new Bookmark(hacks.get(1).getHid()))), "g-ada"));

        // The profile tab of the main screen.
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        ((AHBottomNavigation) parent.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // setCurrentItem(3) selects the fourth tab, since positions start at 0; page() then takes
        // the LoginFragment from the activity's fragments or fails the test.
        LoginFragment profile = page(parent.getSupportFragmentManager().getFragments(), LoginFragment.class);

        // Tapping the display-name row starts the sign-in.
        profile.requireView().findViewById(R.id.displayNameLayout).performClick();
        // Other activities may be started first, so the started intents are skipped until one
        // names AuthGoogle$Inner.
        Intent signIn = shadowOf(parent).getNextStartedActivity();
        while (!signIn.getComponent().getClassName().endsWith("AuthGoogle$Inner")) signIn = shadowOf(parent).getNextStartedActivity();
        // Loads the sign-in activity class named in the intent and builds it with that same
        // intent. Robolectric does not launch started activities by itself.
        Activity inner = Robolectric.buildActivity(Class.forName(signIn.getComponent().getClassName()).asSubclass(Activity.class), signIn).setup().get();
        // The sign-in screen answers the Google intent it started.
        shadowOf(inner).receiveResult(shadowOf(inner).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());

        // The name is read from the profile's own view; until() waits for it, since the sign-in
        // result may arrive after this point.
        TextView name = profile.requireView().findViewById(R.id.displayName);
        until(() -> "Ada Lovelace".equals(name.getText().toString()));
        // By the time the name shows, the LOGGED flag must be true.
        assertTrue(Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED(), false));

        // The bookmark pages reload for the signed-in user: all bookmarks and their collections.
        RecyclerView all = page(profile.getChildFragmentManager().getFragments(), AllBookmarks.class).requireView().findViewById(R.id.hacksRecycler);
        // Both bookmark pages are child fragments of the profile. Their recyclers are looked up
        // once and then polled until the adapters are set.
        RecyclerView collections = page(profile.getChildFragmentManager().getFragments(), BookmarksCollection.class).requireView().findViewById(R.id.bookmarkCollection);
        // Exactly 2, matching the two bookmarks added for g-ada; the collections page only needs
        // at least one group.
        until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        until(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() > 0);
        // Sending the same FCM token again must return details whose gid is the Google id, so the
        // sign-in has linked the two on the server.
        assertEquals("g-ada", await(ApiManager.INSTANCE.updateRefreshedFCMToken(new RefreshedFcmToken("fcm-p"))).getDetails().getGid());

        // The first bookmark must open HackFullActivity with SERVER_BOOKMARKS under LOAD_KEY.
        click(all, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HackFullActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Constants.INSTANCE.getSERVER_BOOKMARKS(), open.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));

        // The first collection's intent is captured and used to build BookmarksRecyclerActivity by
        // hand.
        click(collections, 0);
        Intent collection = shadowOf(parent).getNextStartedActivity();
        BookmarksRecyclerActivity list = Robolectric.buildActivity(BookmarksRecyclerActivity.class, collection).setup().get();
        RecyclerView inCategory = list.findViewById(R.id.hacksRecycler);
        until(() -> inCategory.getAdapter() != null && inCategory.getAdapter().getItemCount() > 0);
        // A hack opened from inside the collection must carry the same CATEGORY_DATA extra the
        // collection was opened with.
        click(inCategory, 0);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(collection.getStringExtra(Constants.INSTANCE.getCATEGORY_DATA()), open.getStringExtra(Constants.INSTANCE.getCATEGORY_DATA()));
    }

    /**
     * Returns the first fragment of the given type, or throws an AssertionError naming the type.
     * It serves both the activity's fragments and the profile's child fragments.
     */
    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measures and lays out the recycler at 1080 by 1920 so that it binds view holders. Without a
     * layout pass, findViewHolderForAdapterPosition returns null.
     */
    private static void click(RecyclerView recycler, int position) {
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
