/*
 * Builds the card pager's pages once, in the constructor. When the device is online, it first
 * inserts null placeholders into the given hack list at fixed intervals. It then walks that list
 * and creates a fragment for each entry, choosing the fragment class and display mode from the
 * hack type; each null becomes a native ad fragment. The pager reads the resulting fragment list
 * through getItem and getCount, and getCardViewAt gives card views to code that uses this as a
 * CardAdapter.
 */
package io.cynetro.lifehacks_.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.cardview.widget.CardView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.utils.cardlibrary.CardAdapter;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.fragments.MultiHackFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.NativeAdsFragment;
import io.cynetro.lifehacks_.fragments.TextImageFragment;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<HacksModel> list = new ArrayList<>();
    /**
     * Built pages in order; getItem and getCardViewAt read this list by pager position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private float mBaseElevation;
    private int count;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation,
                                    List<HacksModel> hacksList) {
        super(fm);
        mFragments.clear();
        list.clear();
        // From here on list and hacksList are the same object, so the nulls inserted below also
        // change the caller's list, and list.get sees them.
        list = hacksList;
        mBaseElevation = baseElevation;

        //Adding null at every Constants.AdShow-th position to indicate ads
        if (Connectivity.INSTANCE.isConnected(Base.getContext())) {

            try {

                for (int i = 1; i <= hacksList.size() / Constants.AdShow; i++) {
                    int p = (i * Constants.AdShow);
                    hacksList.add(p, null);
                }
            } catch (Exception e) {
                // If the first pass throws, for example an ArithmeticException when
                // Constants.AdShow is 0, placeholders go at every 15th index instead: with 30
                // items, nulls land at 15 and then at 30.
                for (int i = 1; i <= hacksList.size() / 15; i++) {
                    int p = (i * 15);
                    hacksList.add(p, null);
                }
            }
        }
        // Provisional count; it is set to the number of built pages below.
        count = hacksList.size();

        for (int i = 0; i < hacksList.size(); i++) {
            try {
                if (list.get(i).getHackType().contentEquals("HCK_IMG_TXT")) {
                    mFragments.add(TextImageFragment.newInstance(0, list.get(i), i));

                } else if (list.get(i).getHackType().contentEquals("HCK_IMG")) {
                    mFragments.add(TextImageFragment.newInstance(1, list.get(i), i));

                } else if (hacksList.get(i).getHackType().contentEquals("HCK_VID")) {
                    mFragments.add(TextImageFragment.newInstance(4, list.get(i), i));

                } else if (hacksList.get(i).getHackType().contentEquals("HCK_MUL")) {
                    mFragments.add(MultiHackFragment.newInstance(0, list.get(i), i));

                } else {

                    mFragments.add(TextImageFragment.newInstance(2, list.get(i), i));

                }
            } catch (NullPointerException ex) {
                // A null placeholder makes getHackType throw and lands here; it becomes an ad page
                // only if the device is still online, otherwise no page is added for it and later
                // pages shift down.
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {

                    PrettyLogger.d(ex.getMessage());
                    PrettyLogger.d("Show Ads" + i);
                    mFragments.add(NativeAdsFragment.newInstance());
                }
            }
        }
        count = mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // The page at this position must be a TextImageFragment for the cast to succeed.
        return ((TextImageFragment) mFragments.get(position)).getCardView();
    }

    @Override
    public int getCount() {
        return count;
    }
}
