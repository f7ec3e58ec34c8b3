/*
 * Drives the main screen against the local test server for a user who is already signed in and
 * past interests. It covers the home tab's banners and paged feed, share links with and without a
 * hack id, the exit sheet on back, and a push message that reaches the notifications list. A
 * @Before step signs in through ApiManager, blocking in TestServer.await, then writes the token
 * and flags into Prefs. Each test builds ParentActivity with Robolectric and reads the intent that
 * AppStart.settle returns, checking its target class and extras.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.AppStart.settle;
import static io.cynetro.lifehacks_.AppStart.start;
import static io.cynetro.lifehacks_.TestServer.await;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;
import io.cynetro.lifehacks_.flow.notifications.MyFirebaseMessagingService;
import io.cynetro.lifehacks_.flow.notifications.NotificationsActivity;
import io.cynetro.lifehacks_.flow.parent.ParentActivity;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.model.UserModel;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @BeforeClass
    public static void server() {
        // TestServer.start creates the server only on the first call, so every class in the run
        // shares one server and one base url.
        TestServer.start();
    }

    /** A returning user: logged in anonymously, interests submitted. */
    @Before
    public void returningUser() {
        // await subscribes and idles the main looper for up to 15 s, and throws an AssertionError
        // on an error or a timeout, so the token exists before Prefs is written.
        UserModel user = await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-1")));
        Prefs.INSTANCE.putString(Constants.INSTANCE.getUSER_TOKEN(), user.getToken());
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getANONYMOUS_LOGIN(), true);
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getUPDATE_ANONYMOUS_LOGIN(), true);
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getINTEREST_SUBMITTED(), true);
        // process-wide flag a hack-of-the-day notification in another test leaves set
        Constants.INSTANCE.setHACK_OF_DAY_ON_BACK_FROM_NOTIFICATION(false);
    }

    /**
     * Returns 0 while the view or its adapter is missing, which lets until() poll this before the
     * data arrives.
     */
    private static int count(Activity activity, int recycler) {
        RecyclerView list = activity.findViewById(recycler);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeTabShowsBannersAndFeedLoadsMoreAndOpensHack() {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        // The pager holds four pages, and clicking bottom item 2 has to move the pager to page 2,
        // the tab this test treats as home.
        assertEquals(4, ((ViewPager) parent.findViewById(R.id.viewpager1)).getAdapter().getCount());
        ((AHBottomNavigation) parent.findViewById(R.id.bottom_navigation)).getViewAtPosition(2).performClick();
        assertEquals(2, ((ViewPager) parent.findViewById(R.id.viewpager1)).getCurrentItem());

        // Both lists fill from separate server calls, so the wait covers banners and feed
        // together.
        until(() -> count(parent, R.id.bannerRecycler) > 0 && count(parent, R.id.hacksRecycler) > 0);
        RecyclerView feed = parent.findViewById(R.id.hacksRecycler);
        int first = feed.getAdapter().getItemCount();
        // Moves to the last loaded row so the next scrolls reach the end of the list.
        feed.scrollToPosition(first - 1);
        // Each pass scrolls 50 px and runs the looper, so scroll events keep arriving until the
        // adapter holds more rows than the first page.
        until(() -> { feed.scrollBy(0, 50); return feed.getAdapter().getItemCount() > first; });

        feed.scrollToPosition(0);
        // A row's view holder exists only once it has been laid out, so the list is nudged up
        // until row 0 is bound again.
        until(() -> { feed.scrollBy(0, -50); return feed.findViewHolderForAdapterPosition(0) != null; });
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent hack = settle();
        assertEquals(HackFullActivity.class.getName(), hack.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected id 0 of the first row.
        assertEquals(0, hack.getIntExtra(Constants.INSTANCE.getCLICKED_HACK_ID(), -1));
    }

    @Test
    public void dynamicLinkOpensItsHackOrNoneWithoutAnId() {
        // The link's path carries the hack id, and the started intent must pass it on under
        // DYNAMIC_HID, with HACK_DYNAMIC_LINK under LOAD_KEY.
        Robolectric.buildActivity(ParentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/h05"))).setup();
        Intent hack = settle();
        assertEquals(HackFullActivity.class.getName(), hack.getComponent().getClassName());
        assertEquals(Constants.INSTANCE.getHACK_DYNAMIC_LINK(), hack.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        assertEquals("h05", hack.getStringExtra(Constants.INSTANCE.getDYNAMIC_HID()));

        // a link without a hack id opens the main screen alone
        Robolectric.buildActivity(ParentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/"))).setup();
        // null here means the activity started no other screen.
        assertNull(settle());
    }

    @Test
    public void backShowsExitSheet() {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.onBackPressed();
        // The exit sheet is a BottomSheetDialog, and its exit button has to finish the parent
        // activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.exit_app_btn).performClick();
        assertTrue(parent.isFinishing());
    }

    @Test
    public void pushMessageShowsInNotificationsListAndOpensItsHack() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message goes straight to the service; "link" holds the hack id and "title" the text
        // the list row must show.
        service.onMessageReceived(new RemoteMessage.Builder("app").setMessageId("m-1")
                .addData("notiff_type", Constants.INSTANCE.getNOTI_HACKGENERAL()).addData("link", "h3")
                .addData("title", "A new hack").addData("message", "Open it").build());

        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        // Drains whatever startup itself started, so the next settle() returns only the intent
        // from the menu action.
        settle();
        ((Toolbar) parent.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.notification, 0);
        // start builds the activity from the intent that the notification menu item started.
        Activity list = start(settle());
        assertEquals(NotificationsActivity.class, list.getClass());
        RecyclerView items = list.findViewById(R.id.notifications_recycler);
        assertEquals("A new hack", ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_title)).getText().toString());
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent hack = settle();
        // Clicking the row passes the message's link on as the hack id.
        assertEquals("h3", hack.getStringExtra(Constants.INSTANCE.getDYNAMIC_HID()));
    }
}
