/*
 * Hosts a four-tab bottom navigation bar and keeps a single content fragment in step with the
 * selected tab. onCreate builds and styles the bar, shows the first tab's fragment straight away,
 * and registers a listener that logs an analytics event and swaps the fragment on each selection.
 * Every swap goes through transactFragment, which broadcasts a local "stop_youtube" intent before
 * replacing the content. Back presses rely on the doubleBackToExitPressedOnce flag, so only a
 * second press within two seconds leaves the activity.
 */
package io.cynetro.lifehacks_.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.fragments.HacksFragment;
import io.cynetro.lifehacks_.fragments.LatestFragment;
import io.cynetro.lifehacks_.flow.parent.fragments.login.LoginFragment;
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending.TrendingFragment;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

public class ParentActivityNew extends BaseActivity {

    /**
     * Set by the first back press and cleared two seconds later by a delayed Handler post; while
     * it is true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_actvity);

        // Initialize bottom navigation
        AHBottomNavigation bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.hacks_inactive, R.color.color_tab_1);
        // Each item pairs a title, an icon and a tab colour; the order of the addItem calls below
        // gives them positions 0 to 3, which the tab listener matches on.
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.latest_inactive, R.color.color_tab_2);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.discover_inactive, R.color.color_tab_3);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_4, R.drawable.user_inactive, R.color.color_tab_4);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);

        // Set background color
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));

        // Disable the translation inside the CoordinatorLayout
        bottomNavigation.setBehaviorTranslationEnabled(false);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));

        // Force to tint the drawable (useful for font with icon for example)
        bottomNavigation.setForceTint(true);

        bottomNavigation.setTranslucentNavigationEnabled(true);

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // The tab listener is only registered further down, so selecting position 0 here cannot
        // supply the first fragment; it is committed directly on the next line instead.
        bottomNavigation.setCurrentItem(0);
        transactFragment(new HacksFragment());

        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

        bottomNavigation.setTitleTypeface(TypefaceUtil.getGothamLight());

        AHNotification notification = new AHNotification.Builder()
                .setText("1")
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTextColor(ContextCompat.getColor(this, R.color.color_text))
                .build();
        // Attaches a badge showing "1" to the item at position 1.
        bottomNavigation.setNotification(notification, 1);

        // Reselecting the current tab is not told apart (wasSelected is ignored): every selection
        // logs an event and commits a fresh fragment instance, so a tab's fragment state is not
        // kept across switches.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            if (position == 0) {
                FireBaseAnalyticsHelper.getInstance().logEvent("1categories", "NavHackCategories", "bottomNav");
                transactFragment(HacksFragment.newInstance());
                return true;
            } else if (position == 1) {
                FireBaseAnalyticsHelper.getInstance().logEvent("2latest", "NavLatest", "bottomNav");
                transactFragment(LatestFragment.newInstance());
                return true;
            } else if (position == 2) {
                FireBaseAnalyticsHelper.getInstance().logEvent("3trending", "NavTrending", "bottomNav");
                transactFragment(new TrendingFragment());
                return true;
            } else if (position == 3) {
                FireBaseAnalyticsHelper.getInstance().logEvent("4profile", "NavProfile", "bottomNav");
                transactFragment(new LoginFragment());
                return true;
            } else
                FireBaseAnalyticsHelper.getInstance().logEvent("1categories", "NavHackCategories", "bottomNav");
            // Reached only when the position is outside 0 to 3, because every earlier branch
            // returns; such positions fall back to the first tab's fragment.
            transactFragment(HacksFragment.newInstance());
            return true;
        });
        bottomNavigation.setOnNavigationPositionListener(position -> {
            PrettyLogger.d("Navigated");
        });
    }

    /**
     * The broadcast goes out before the replace so that any receiver listening for "stop_youtube"
     * can halt playback while the old fragment still exists. The replace is never added to the
     * back stack, so Back never returns to a previous tab.
     */
    private void transactFragment(Fragment currentFragment) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stop_youtube"));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, currentFragment, "fragment");
        ft.commit();
    }

    /**
     * The first press only sets the flag and shows a toast; a second press within the 2000 ms
     * window reaches the default handling and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            CustomToast.getInstance().setCustomToast("Please click BACK again to exit");
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }
}
