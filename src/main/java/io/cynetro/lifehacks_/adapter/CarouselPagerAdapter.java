/*
 * Fills CardsPagerActivity's pager with one fragment per page, with the page count taken from
 * CardsPagerActivity.count. At page positions above 8 that are multiples of 12, and only while a
 * network is connected, it inserts an AdsFragment instead of an ItemFragment. Each fragment gets
 * an initial scale: 1.0 on FIRST_PAGE and 0.9 elsewhere. As the scroll listener it resizes the
 * outgoing and incoming pages found by their FragmentPagerAdapter tags.
 */
package io.cynetro.lifehacks_.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.thefinestartist.utils.service.ServiceUtil;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsPagerActivity;
import io.cynetro.lifehacks_.fragments.AdsFragment;
import io.cynetro.lifehacks_.fragments.ItemFragment;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 *
 * This Adapter adds the item fragments (and ad fragments) and passes each one its scale.
 *
 *
 */

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.9f;
    /**
     * 0.1, the amount one full swipe takes from the current page and adds to the next.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    List<Integer> checkpos;
    private float scale;
    private CardsPagerActivity context;
    private FragmentManager fragmentManager;

    public CarouselPagerAdapter(CardsPagerActivity context, FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        this.context = context;

    }

    /**
     * FragmentPagerAdapter calls this only when no fragment with this page's tag exists yet, so
     * the choice between an ad and an item is fixed when the page is first created.
     */
    public Fragment getItem(int position) {
        // make the first pager bigger than others
        try {
            if (position == CardsPagerActivity.FIRST_PAGE)
                scale = BIG_SCALE;
            else
                scale = SMALL_SCALE;

            // A count of 0 makes this modulo throw; the exception is caught and the position is
            // left unchanged.
            position = position % CardsPagerActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (int n = 1; n <= CardsPagerActivity.count; n++) {
                // A new list is created on each pass, so after the loop checkpos holds a single
                // value, count % 6; with a count of 0 the loop does not run and checkpos keeps its
                // previous value.
                checkpos = new ArrayList<Integer>();
                int number = n % 6;
                checkpos.add(number);
            }
        } catch (Exception e) {

        }

        // Example: positions 12 and 24 become ads when a network is connected, while 0 fails the
        // position > 8 test and 6 is not a multiple of 12; with no network every page is an
        // ItemFragment.
        return (position) % 12 == 0 && isNetworkAvailable() && position > 8 ?
                AdsFragment.newInstance(context, position, scale):
                ItemFragment.newInstance(context, position, scale);
    }


    @Override
    public int getCount() {
        int i = 0;
        try {
            i = CardsPagerActivity.count * 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                // Example: at offset 0.3 the current page scales to 0.97 and the next to 0.93.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                // This is reached when the neighbouring page has no fragment or view yet; that
                // scroll frame is then left unscaled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                .getView().findViewById(R.id.root_container);
    }

    private String getFragmentTag(int position) {
        // Mirrors FragmentPagerAdapter's own tag format, so it only finds fragments that adapter
        // added to this pager.
        return "android:switcher:" + context.pager.getId() + ":" + position;
    }
    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null; otherwise it reflects whether that network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
