/*
 * Supplies one ItemFavouriteFragment per page of CardsFavouriteActivity's pager, with the page
 * count taken from CardsFavouriteActivity.count. As the scroll listener it resizes the page being
 * left and the page coming in, scaling linearly between 1.0 and 0.9 as the drag progresses. Pages
 * are found through the tag format FragmentPagerAdapter gives each fragment,
 * "android:switcher:<pager id>:<position>", so the pager referenced by context.pager must be the
 * one using this adapter.
 */
package io.cynetro.lifehacks_.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsFavouriteActivity;
import io.cynetro.lifehacks_.fragments.ItemFavouriteFragment;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;

public class CarouselFavouriteAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.9f;
    /**
     * 1.0 − 0.9 = 0.1, the total scale change across one full page swipe.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    /**
     * Set in getItem just before it is passed to the new fragment; the value only matters at
     * fragment creation.
     */
    private float scale;
    private CardsFavouriteActivity context;
    private FragmentManager fragmentManager;

    public CarouselFavouriteAdapter(CardsFavouriteActivity context, FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // make the first pager bigger than others
        try {
            // Only the page at FIRST_PAGE starts at full size; every other page starts at 0.9.
            if (position == CardsFavouriteActivity.FIRST_PAGE)
                scale = BIG_SCALE;
            else
                scale = SMALL_SCALE;

            // With getCount equal to count, in-range positions pass through unchanged. If count is
            // 0 the modulo throws ArithmeticException, which is caught, and the position is used
            // as is.
            position = position % CardsFavouriteActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ItemFavouriteFragment.newInstance(context, position, scale);
    }


    @Override
    public int getCount() {
        int i = 0;
        try {
            // Multiplying by 1 leaves the value unchanged, so the page count equals
            // CardsFavouriteActivity.count.
            i = CardsFavouriteActivity.count * 1;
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
                // Example: at offset 0 the current page is 1.0 and the next is 0.9; at offset 0.5
                // both are 0.95; at offset 1 the sizes have swapped.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                // This is reached when the next page's fragment or view does not exist yet, such
                // as on the last page; the lookup then dereferences null and scaling is skipped
                // for that frame.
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
                .getView().findViewById(R.id.fav_root_container);
    }

    private String getFragmentTag(int position) {
        // Matches the tag FragmentPagerAdapter assigns when it adds a page, because the default
        // item id equals the position.
        return "android:switcher:" + context.pager.getId() + ":" + position;
    }
}
