/*
 * Builds the home screen: a banner carousel, or a fixed header image when no banners are stored, a
 * vertical list from ListData, and a toolbar menu for notifications, hack of the day and search.
 * Banner rows come from the DAO session, and both the carousel page count and the image listener
 * depend on them. The search item is visible only while tag rows exist, and a local "show_menu"
 * broadcast repeats that check. The hack-of-day and search items show a one-time tap target
 * tutorial on the first tap, recorded in Prefs, and after that open their activity when the device
 * is connected.
 */
package io.cynetro.lifehacks_.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.BannerActivity;
import io.cynetro.lifehacks_.activities.HackOfDayActivity;
import io.cynetro.lifehacks_.activities.NotificationsActivity;
import io.cynetro.lifehacks_.flow.parent.fragments.discover.activities.SearchActivity;
import io.cynetro.lifehacks_.adapters.HacksAdapter;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.Banners;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

public class HacksFragment extends Fragment {

    /**
     * Fallback header, made visible only when there are no banner rows.
     */
    ImageView bannerImage;
    /**
     * Kept so the delayed tutorial runnables can find the menu item views after
     * onOptionsItemSelected returns.
     */
    public View view;
    /**
     * Reloaded each time the view is created. The carousel page count comes from a separate
     * count() call, so the two must agree or the listener indexes past the list.
     */
    List<Banners> bannersList = GetDaoSession.getInstance().getBannersDao().loadAll();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Called by the carousel for each page; it reads the bannersList field at call time, so the
     * reload in onCreateView is what it sees.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(HacksFragment.this.getContext()).load(bannersList.get(position).
                    getImageUrl()).into(imageView);
        }


    };
    /**
     * Assigned only when the "show_dot" preference is true in onCreateOptionsMenu; otherwise it
     * stays null, which the hack-of-day handler catches.
     */
    private MenuItem tourchmeMenuItem;

    public HacksFragment() {
    }

    public static HacksFragment newInstance() {
        HacksFragment fragment = new HacksFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hacks, container, false);

        bannerImage = (ImageView) view.findViewById(R.id.banner_image);

        // Reloaded before settingBanners so the listener indexes rows that match the count() taken
        // there.
        bannersList = GetDaoSession.getInstance().getBannersDao().loadAll();
        // Also sets up the hacks list through settingRecyclerMenu.
        settingBanners(view, imageListener);
        // Without this the fragment gets no onCreateOptionsMenu, onPrepareOptionsMenu or
        // onOptionsItemSelected calls.
        setHasOptionsMenu(true);

        ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
        toolbarHelper.setUpToolbar(view, (AppCompatActivity) getActivity());

        return view;
    }

    private void settingBanners(View view, ImageListener imageListener) {

        CarouselView carouselView = (CarouselView) view.findViewById(R.id.carouselView);

        // count() returns a long, narrowed to int for the page count.
        carouselView.setPageCount((int) GetDaoSession.getInstance().getBannersDao().count());

        carouselView.setImageListener(imageListener);
        settingRecyclerMenu(view);

        // This local list shadows the field and is only used to check for zero banners.
        List<Banners> bannersList = GetDaoSession.getInstance().getBannersDao().loadAll();

        PrettyLogger.d(bannersList.size());

        // No banner rows: the carousel is hidden and the bundled header drawable is shown instead.
        if (bannersList.size() == 0) {
            carouselView.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().loadDrawable(R.drawable.header, bannerImage);
        }

        // Connectivity is checked once, when the view is created; if offline, only a toast is
        // shown and carousel taps do nothing until the view is built again.
        if (Connectivity.INSTANCE.isConnected(getContext())) {
            carouselView.setImageClickListener(position -> {

                FireBaseAnalyticsHelper.getInstance().logEvent("click_carousel" + " " + position, "CarouselClicked", "Carousel");

                // The tapped page index goes to BannerActivity as the "position" extra.
                startActivity(new Intent(getContext(), BannerActivity.class).putExtra("position", position));
            });
        } else {
            CustomToast.getInstance().setCustomToast("Please Connect To Internet");
        }

    }

    private void settingRecyclerMenu(View view) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.hacks_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the application context rather than the activity.
        HacksAdapter hacksadapter = new HacksAdapter(ListData.getListData(), getActivity().getApplicationContext());
        recyclerView.setAdapter(hacksadapter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);

        super.onCreateOptionsMenu(menu, inflater);
        // When "show_dot" is set, the hack-of-day icon is switched to the active calendar drawable
        // 200 ms after the menu is inflated.
        if (Prefs.INSTANCE.getBoolean("show_dot", false)) {

            tourchmeMenuItem = menu.findItem(R.id.hack_day);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    tourchmeMenuItem.setIcon(getResources().getDrawable
                            (R.drawable.calender_active));
                }
            }, 200);

        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search item; it is shown only when at least one tag row exists.
        MenuItem register = menu.findItem(R.id.action_search);

        if (GetDaoSession.getInstance().getTagsDao().count() > 0) {
            register.setVisible(true);
        } else {
            register.setVisible(false);
        }

        // onPrepareOptionsMenu can run many times, so the previous receiver is removed first;
        // otherwise receivers would pile up, each holding an old menu item.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        }
        // Captures this call's search item and shows or hides it again on each "show_menu"
        // broadcast.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (GetDaoSession.getInstance().getTagsDao().count() > 0) {
                    register.setVisible(true);
                } else {
                    register.setVisible(false);
                }
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver,
                new IntentFilter("show_menu"));

    }

    @Override
    public void onDestroy() {
        // Nulled after unregistering so a later unregister is not attempted with the same
        // receiver.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * Draws a tap target over the given view with title one and description two; cancelable(false)
     * means a tap outside the outer circle does not dismiss it.
     */
    private void showView(View view, String one, String two) {
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(view, one, two)

                        .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(20)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.white)      // Specify the color of the title text
                        .descriptionTextSize(14)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.white_color)  // Specify the color of the description text
                        .textColor(R.color.white_color)            // Specify a color for both the title and description text
                        .textTypeface(TypefaceUtil.
                                getGothamLight())  // Specify a typeface for the text
                        .dimColor(R.color.black)            // Dim behind the view with the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(false)
                        .targetRadius(60),                  // Specify the target radius (in dp)

                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three handled items; any other id is passed to the superclass.
        boolean returnVal = true;

        switch (item.getItemId()) {

            case R.id.notifications:
                startActivity(new Intent(Base.getContext(), NotificationsActivity.class));
                break;


            case R.id.hack_day:

                // The first tap only shows the tap target tutorial
                if (!Prefs.INSTANCE.getBoolean("hackOfDay", false)) {

                    // The tutorial is shown 200 ms later, and the item's view is looked up inside
                    // the fragment's view at that time.
                    new Handler().postDelayed(() -> {
                        View menuItemView = view.findViewById(R.id.hack_day);
                        showView(menuItemView, "Hack Of The Day", "Click to get hack of the day");

                    }, 200);
                    // The flag is set right away, so the next tap skips the tutorial and takes the
                    // else branch.
                    Prefs.INSTANCE.putBoolean("hackOfDay", true);
                } else {
                    FireBaseAnalyticsHelper.getInstance().logEvent("hack_of_day", "Hack Of Day", "Hack");

                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        //Dot icon
                        try {
                            // Puts back the inactive calendar icon; the NullPointerException is
                            // caught for the case where tourchmeMenuItem was never assigned.
                            tourchmeMenuItem.setIcon(getResources().getDrawable(R.drawable.calendar_icactive));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Reached only after the first-tap tutorial and only when connected; the
                        // analytics event is logged either way.
                        startActivity(new Intent(Base.getContext(), HackOfDayActivity.class));
                    } else {
                        CustomToast.getInstance().setCustomToast("Connect To Internet");
                    }
                }

                break;
            case R.id.action_search:
                // The first tap only shows the tap target tutorial
                if (!Prefs.INSTANCE.getBoolean("searchActivity", false)) {

                    // Same one-time tutorial pattern as hack of the day, keyed on the
                    // "searchActivity" preference.
                    new Handler().postDelayed(() -> {
                        View menuItemView = view.findViewById(R.id.action_search);
                        showView(menuItemView, "Search Hacks", "Start searching hacks");

                    }, 200);
                    Prefs.INSTANCE.putBoolean("searchActivity", true);
                } else {
                    FireBaseAnalyticsHelper.getInstance().logEvent("search_clicked", "Search", "Hack");

                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        startActivity(new Intent(Base.getContext(), SearchActivity.class));
                    } else {
                        CustomToast.getInstance().setCustomToast("Connect To Internet");
                    }
                }
                break;


            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }
}
