/*
 * Builds one pager page per hack up front and hands them to the pager by position. The constructor
 * walks the supplied list once and picks a fragment and a numeric mode from each hack's type
 * string. It stores the fragments in list order, so getItem, getCardViewAt and getCount all index
 * the same positions. The elevation passed in is returned unchanged through the CardAdapter
 * contract.
 */
package io.cynetro.lifehacks_.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.cardview.widget.CardView;

import io.cynetro.lifehacks_.utils.cardlibrary.CardAdapter;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.fragments.MultiHackFragment;
import io.cynetro.lifehacks_.fragments.TextImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for CardFragments.
 */
public class NoAdsCardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

  private float mBaseElevation;
  private int count;
  private List<HacksModel> list = new ArrayList<HacksModel>();
  private List<TextImageFragment> mFragments = new ArrayList<>();

  public NoAdsCardFragmentPagerAdapter(FragmentManager fm, float baseElevation,
      List<HacksModel> hacksList) {
    super(fm);
    mFragments.clear();
    list.clear();
    // The freshly cleared ArrayList is discarded here, so the adapter reads the caller's list
    // object from now on.
    list = hacksList;
    this.mBaseElevation = baseElevation;
    // Fixed at construction: each hack adds exactly one fragment, through a branch or through the
    // catch, so this equals the size of mFragments.
    this.count = hacksList.size();
    for (int i = 0; i < hacksList.size(); i++) {
      try {
        // contentEquals on a null type or on a null hack entry throws NullPointerException, which
        // the catch below handles.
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
      } catch (NullPointerException e) {
        // A hack whose type or entry is null gets the same fragment as the final else branch, so
        // each position still has a page.
        mFragments.add(TextImageFragment.newInstance(2, list.get(i), i));
        continue;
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
    return mFragments.get(position).getCardView();
  }

  @Override
  public int getCount() {
    return count;
  }
}
