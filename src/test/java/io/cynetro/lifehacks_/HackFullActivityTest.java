// Waits here, out of the test build, until the hack view joins the build: it needs
// flow.loginActivityForBookmarkFromSnackBar.BookmarkLoginActivity (profile) and flow.game.activity.LoadGameActivity
// (discover); then delete the hack view lines from build-excludes.txt and move this file to src/test/java/io/cynetro/lifehacks_/.
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import io.cynetro.lifehacks_.datamanager.database.AppDataBase;
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;
import io.cynetro.lifehacks_.flow.loginActivityForBookmarkFromSnackBar.BookmarkLoginActivity;
import io.cynetro.lifehacks_.flow.youtube.YoutubeActivity;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.Data;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.cardlibrary.CardFragmentPagerAdapter;

/**
 * Tests the hack view against the test server, the Firebase Realtime Database and the Room
 * database. Each test signs in as a Google user and opens HackFullActivity with an intent that
 * says what to load. It waits with run until the current card has its view, then acts on the card
 * or the menu. It then checks the database, Room, the server or the started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class HackFullActivityTest {
    /**
     * Set in signIn before each test; the helpers and tests read every key through it.
     */
    private static Constants C;
    /**
     * The exact text the card of hack h01 must show.
     */
    private static final String H01 = "Stand fresh herbs in a glass of water in the fridge and cover them loosely with a bag. They keep for a week longer.";
    /**
     * Base address from TestServer.start; oldTrending strips "v2/" from it to reach the older API.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = TestServer.start();
    }

    /** Anonymous login, then Google sign-in, and the report reasons cached, as the app's start does. */
    @Before
    public void signIn() {
        // The steps run in order: the anonymous-login token is stored first, then the Google
        // sign-up of "g-reader" is awaited. After that come the LOGGED and USER_GID prefs, and
        // last the report reasons cached in Hawk for the report dialog.
        C = Constants.INSTANCE;
        Prefs.INSTANCE.putString(C.getUSER_TOKEN(), await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-hf"))).getToken());
        await(ApiManager.INSTANCE.serverSignUp(new Data("reader@example.com", "g-reader", "Reader", "avatar")));
        Prefs.INSTANCE.putBoolean(C.getLOGGED(), true);
        Prefs.INSTANCE.putString(C.getUSER_GID(), "g-reader");
        Hawk.put(C.getREPORTS(), await(ApiManager.INSTANCE.getReports()));
    }

    /**
     * Polls for up to 15 s of wall time and throws AssertionError after that. Each round idles the
     * main looper 100 ms of simulated time and then sleeps 10 ms of real time, so work on other
     * threads can finish. For example, a condition that holds on the third check costs two rounds.
     */
    private static void run(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An interrupt fails the test as a RuntimeException rather than ending the wait early.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static HackFullActivity open(Intent intent) {
        HackFullActivity activity = Robolectric.buildActivity(HackFullActivity.class, intent).setup().get();
        // card gives null until the current fragment's view exists, so this waits for both the
        // adapter and that view.
        run(() -> pager(activity).getAdapter() != null && card(activity) != null);
        return activity;
    }

    private static HackFullActivity openHack(String hid) {
        // The intent carries HACK_DYNAMIC_LINK as the load key and the hid under DYNAMIC_HID.
        return open(new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class)
                .putExtra(C.getLOAD_KEY(), C.getHACK_DYNAMIC_LINK()).putExtra(C.getDYNAMIC_HID(), hid));
    }

    private static ViewPager pager(HackFullActivity a) {
        return a.findViewById(R.id.viewPager);
    }

    private static android.view.View card(HackFullActivity a) {
        CardFragmentPagerAdapter adapter = (CardFragmentPagerAdapter) pager(a).getAdapter();
        // Null while the fragment at the current position has not created its view.
        return adapter.getItem(pager(a).getCurrentItem()).getView();
    }

    private static String hid(HackFullActivity a) {
        CardFragmentPagerAdapter adapter = (CardFragmentPagerAdapter) pager(a).getAdapter();
        return ((HackModel) adapter.getItem(pager(a).getCurrentItem()).getArguments().getSerializable("hack")).getHid();
    }

    private static String text(HackFullActivity a) {
        return ((TextView) card(a).findViewById(R.id.hackText)).getText().toString();
    }

    private static Long upvotes(String hid) {
        AtomicReference<Long> value = new AtomicReference<>();
        // Reads upvotesV3/<hid>/count once. If the read is cancelled or the count is null, value
        // stays null and run fails after 15 s.
        FirebaseDatabase.getInstance().getReference("upvotesV3/" + hid + "/count").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value.set(snapshot.getValue(Long.class)); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        run(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void hackByIdShowsThatHackAndItsSimilarHacks() {
        HackFullActivity a = openHack("h01");
        assertEquals(H01, text(a));
        // The current hid is set later than the card text, so it is polled.
        run(() -> "h01".equals(C.getHidCurrent()));
        // Tapping the sheet heading is what gives the similar-hacks list its adapter.
        a.findViewById(R.id.bottomSheetHeading).performClick();
        androidx.recyclerview.widget.RecyclerView similar = a.findViewById(R.id.similarHacksV);
        run(() -> similar.getAdapter() != null);
        assertTrue(similar.getAdapter().getItemCount() > 0);
    }

    @Test
    public void categoryPageSwipesToTheNextHacksAndLoadsTheNextPage() {
        // Loads category 1 page by page: 6 cards at first, and 8 after the swipe below fetches the
        // next page.
        HackFullActivity a = open(new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class)
                .putExtra("cid", "1").putExtra(C.getLOAD_MORE(), true).putExtra(C.getLOAD_KEY(), C.getLOAD_HACKS_CATEGORY()));
        assertEquals(6, pager(a).getAdapter().getCount());
        String first = hid(a);
        pager(a).setCurrentItem(1);
        run(() -> card(a) != null && card(a).isShown());
        assertNotEquals(first, hid(a));
        // Moving to card 1 triggers the next page, which adds two hacks for cid 1.
        run(() -> pager(a).getAdapter().getCount() == 8);
    }

    @Test
    public void unknownHackTellsTheServersErrorWithoutClosing() {
        HackFullActivity a = Robolectric.buildActivity(HackFullActivity.class, new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class)
                .putExtra(C.getLOAD_KEY(), C.getHACK_DYNAMIC_LINK()).putExtra(C.getDYNAMIC_HID(), "h99")).setup().get();
        // The error arrives as a custom toast whose my_custom_toast text holds the server's 404.
        run(() -> ShadowToast.getLatestToast() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.my_custom_toast)).getText().toString().contains("404"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedLoadsTheNextChunkAtItsEnd() {
        C.getHackList().clear();
        // The hack list is filled with 50 hacks from the server; an intent with no load key makes
        // the view show this list.
        C.getHackList().addAll(await(ApiManager.INSTANCE.getHacks(io.cynetro.lifehacks_.api.ApiSettings.INSTANCE.getHeader(), 50)).getDetails());
        HackFullActivity a = open(new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class).putExtra(C.getLOAD_MORE(), true));
        int count = pager(a).getAdapter().getCount();
        assertEquals(C.getHackList().size(), count);
        // Jumping to card 45 of 50 must make the view append more hacks.
        pager(a).setCurrentItem(count - 5);
        run(() -> pager(a).getAdapter().getCount() > count);
    }

    @Test
    public void upvoteCountsInTheDatabaseAndOnTheServer() {
        long before = upvotes("h01");
        int serverBefore = await(ApiManager.INSTANCE.getHackOfDynamicLink("h01")).get(0).getUpvotes();
        HackFullActivity a = openHack("h01");
        TextView count = card(a).findViewById(R.id.upvoteCount);
        // Waits until the card shows the count it read from the database.
        run(() -> String.valueOf(before).equals(count.getText().toString()));
        // another reader votes after this card read the count
        FirebaseDatabase.getInstance().getReference("upvotesV3/h01/count").setValue(before + 1);
        // The count was raised to before + 1 after the card read it. A result of before + 2 shows
        // that the click adds to the stored value, not to the count the card shows.
        card(a).findViewById(R.id.upVote).performClick();
        run(() -> upvotes("h01") == before + 2);
        assertNotNull(AppDataBase.getAppDatabase().hackDao().getUpvoted("h01"));
        // The server counts the vote too; this is re-requested each round until it is one higher.
        run(() -> await(ApiManager.INSTANCE.getHackOfDynamicLink("h01")).get(0).getUpvotes() == serverBefore + 1);
    }

    @Test
    public void bookmarkIsStoredAndShowsTheSnackbar() {
        HackFullActivity a = openHack("h10");
        shadowOf(a).clickMenuItem(R.id.bookmark);
        // The bookmark is in Room at once after the menu click; the server's sorted list of
        // g-reader is polled for h10.
        assertNotNull(AppDataBase.getAppDatabase().hackDao().getBookmarked("h10"));
        run(() -> {
            for (HackModel h : await(ApiManager.INSTANCE.loadBookmarksFromServerSorted("g-reader")).getDetails())
                if (h.getHid().equals("h10")) return true;
            return false;
        });
        TextView snack = a.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar text is bookmark_saved with 1, and its action opens BookmarkLoginActivity.
        assertEquals(a.getString(R.string.bookmark_saved, 1), snack.getText().toString());
        a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(BookmarkLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoCardPlaysInTheYoutubeScreen() {
        HackFullActivity a = openHack("h05");
        card(a).findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        // The "Url" extra carries the hack's video id.
        assertEquals("vidFood0001", play.getStringExtra("Url"));
        assertFalse(Robolectric.buildActivity(YoutubeActivity.class, play).setup().get().isFinishing());

        // a video hack without an author shows the app name as its owner
        com.google.gson.JsonObject noAuthor = new com.google.gson.Gson().toJsonTree(await(ApiManager.INSTANCE.getHackOfDynamicLink("h05")).get(0)).getAsJsonObject();
        noAuthor.remove("author");
        C.getHackList().clear();
        C.getHackList().add(new com.google.gson.Gson().fromJson(noAuthor, HackModel.class));
        HackFullActivity b = open(new Intent(RuntimeEnvironment.getApplication(), HackFullActivity.class));
        assertEquals(b.getString(R.string.app_name), ((TextView) card(b).findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        HackFullActivity a = openHack("h14");
        shadowOf(a).clickMenuItem(R.id.report);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the reason at list position 2, the third one, and the positive button sends the
        // report.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The older API lists each hack with the number of its reports.
        run(() -> oldTrending().matches("(?s).*\"hid\":\"h14\".*?\"flagged\":1.*"));
    }

    private static String oldTrending() {
        try {
            // A form POST of limit=100 to contents/trending, with the user token as x-api-key.
            HttpURLConnection c = (HttpURLConnection) new URL(base.replace("v2/", "") + "contents/trending").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("x-api-key", Prefs.INSTANCE.getString(C.getUSER_TOKEN()));
            c.getOutputStream().write("limit=100".getBytes(StandardCharsets.UTF_8));
            // With \A as delimiter, the Scanner's single token is the whole response body.
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) { return s.useDelimiter("\\A").next(); }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void shareBuildsTheCardImageAndTheLink() {
        HackFullActivity a = openHack("h01");
        card(a).findViewById(R.id.shareIcon).performClick();
        // Building the image takes time, so the test waits for a started activity.
        run(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("h01"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's last segment names the image file under Pictures/shared in the app's
        // external files; a non-zero length shows it was written.
        File file = new File(new File(a.getExternalFilesDir("Pictures"), "shared"), image.getLastPathSegment());
        assertTrue(file.length() > 0);
    }
}
