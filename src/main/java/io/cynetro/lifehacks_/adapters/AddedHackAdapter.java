/*
 * Feeds a view pager of hack cards by creating one TextImageStatusFragment per hack in the
 * constructor. Each fragment gets a type code (0 for "HCK_IMG_TXT", 1 for "HCK_IMG", 2 for
 * anything else), the hack and its index. getItem and getCardViewAt both read from that prebuilt
 * fragment list. The page count is fixed to the list size at construction, so later changes to the
 * passed list add or remove no pages.
 */
package io.cynetro.lifehacks_.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.cardview.widget.CardView;

import io.cynetro.lifehacks_.utils.cardlibrary.CardAdapter;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.fragments.TextImageStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class AddedHackAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<TextImageStatusFragment> mFragments = new ArrayList<>();

    private List<HacksModel> list = new ArrayList<>();

    private float mBaseElevation;

    private int count;


    public AddedHackAdapter(FragmentManager fm, float baseElevation, List<HacksModel> hacksList) {
        super(fm);

        mFragments.clear();
        list.clear();

        list = hacksList;
        mBaseElevation = baseElevation;

        count = hacksList.size();

        for (int i = 0; i < hacksList.size(); i++) {

            if (list.get(i).getHackType().contentEquals("HCK_IMG_TXT")) {
                mFragments.add(TextImageStatusFragment.newInstance(0, list.get(i), i));
            } else if (list.get(i).getHackType().contentEquals("HCK_IMG")) {
                mFragments.add(TextImageStatusFragment.newInstance(1, list.get(i), i));
            } else {
                mFragments.add(TextImageStatusFragment.newInstance(2, list.get(i), i));
            }

        }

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
        // The fragment at a given index was built from the hack at the same index, so card and
        // hack positions line up.
        return mFragments.get(position).getCardView();
    }


    @Override
    public int getCount() {
        return count;
    }

}
