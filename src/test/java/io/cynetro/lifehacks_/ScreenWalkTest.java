/*
 * Walks the first run screen by screen and checks each screen's views after layout and drawing,
 * both made real by the native graphics mode at mdpi, where one dp is one px. start and settle
 * move from each screen to the next through the intent it starts. check() draws the window until
 * it settles and then walks the view tree, asserting size and bounds for each control. tap()
 * hit-tests the centre point before dispatching a real down and up pair to the window.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.AppStart.settle;
import static io.cynetro.lifehacks_.AppStart.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;

/**
 * The first run on a 360 x 740 dp phone, by touch from the launcher: onboarding, interests, the
 * sign-in screen, the four tabs of the main screen and a hack from the feed. On each screen every
 * control and every text shown has a size and lies inside the window (lists may scroll), and each
 * touch lands on the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class ScreenWalkTest {
    @BeforeClass
    public static void server() {
        // Sets up the server and the Remote Config properties before any activity reads them.
        TestServer.start();
    }

    @Test
    public void everyControlFromTheStartHasRoomOnScreenAndTakesATouch() {
        // The launcher intent's activity has to start another one, which is the onboarding screen.
        Activity onboarding = start(settleAfter(start(AppStart.launcherIntent())));
        Intent next = null;
        // The button is tapped until some screen is started, with a limit of 10 pages, so a button
        // that never leaves fails at assertNotNull and does not loop forever.
        for (int page = 0; next == null && page < 10; page++) {
            check(onboarding);
            tap(onboarding.findViewById(R.id.onboarding_button));
            next = settle();
        }
        assertNotNull("onboarding leads nowhere", next);
        Activity interests = start(next);
        settle();
        check(interests);
        // An interest is picked before the call to action is tapped.
        tap(((RecyclerView) interests.findViewById(R.id.interest_categoriesList)).getChildAt(0));
        tap(interests.findViewById(R.id.interest_topic_call_to_action));
        // The interests button starts the main screen, and the next started intent, the sign-in
        // screen, is taken from there.
        Activity parent = start(settle());
        Activity login = start(settle());
        check(login);
        tap(login.findViewById(R.id.skip));

        AHBottomNavigation tabs = parent.findViewById(R.id.bottom_navigation);
        // Visits every tab from the last to the first, checking the main screen after each one.
        for (int tab = 3; tab >= 0; tab--) {
            tap(tabs.getViewAtPosition(tab));
            settle();
            check(parent);
        }
        RecyclerView feed = parent.findViewById(R.id.hacksRecycler);
        tap(feed.getChildAt(0));
        Intent open = settle();
        assertEquals(HackFullActivity.class.getName(), open.getComponent().getClassName());
        check(start(open));
    }

    private static Intent settleAfter(Activity activity) {
        Intent next = settle();
        // The failure message names the screen that started nothing.
        assertNotNull(activity.getClass().getSimpleName() + " leads nowhere", next);
        return next;
    }

    /** Draws the window until its pagers come to rest, then checks each view shown in it. */
    private static void check(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Four draws, each followed by 300 ms of looper time, give pagers about 1.2 s to settle
        // before the check.
        for (int i = 0; i < 4; i++) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        check(activity.getClass().getSimpleName(), root, false);
    }

    /**
     * scrolls becomes true below any scrolling container, which allows rows to lie partly off the
     * window.
     */
    private static void check(String screen, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // a pager's page or a list row that lies wholly outside the window is not on screen now
        if (at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
            // A zero-size view falls through, so when it is a control it is reported as 0 px.
            if (view.getWidth() > 0 && view.getHeight() > 0) return;
        }
        // A view counts as a control when it is clickable or when it is a TextView with text.
        boolean control = view.isClickable() || (view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (control) {
            String what = screen + ": " + describe(view);
            assertTrue(what + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(what + " lies off the screen", scrolls || (at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight()));
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(screen, ((ViewGroup) view).getChildAt(i), inner);
        }
    }

    private static String describe(View view) {
        // Uses the resource name when the view has an id, and the class name otherwise.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        return view instanceof TextView ? id + " '" + ((TextView) view).getText() + "'" : id;
    }

    /** A finger down and up at the control's centre, dispatched to its window; the control must be what the finger hits. */
    private static void tap(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The tap point is the centre; a control at (10, 100) of 40 x 20 px is tapped at (30,
        // 110).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        View hit = hit(control.getRootView(), x, y);
        // The topmost view that takes touches has to be the control or one of its descendants;
        // anything else means the control is covered.
        assertTrue(describe(control) + " is covered by " + (hit == null ? "nothing that takes touches" : describe(hit)), hit != null && within(hit, control));
        long now = SystemClock.uptimeMillis();
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, and the idle that follows
        // runs the click handlers the touch posted.
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost view at the point that takes touches. */
    private static View hit(View view, float x, float y) {
        // Bounds are half-open, so a point on the right or bottom edge belongs to the next view.
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, because later children draw on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        // A non-clickable child returns null, so a clickable parent gets the touch.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // Climbs the parent chain until it meets the ancestor or runs out of View parents.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == ancestor) return true;
        return false;
    }
}
