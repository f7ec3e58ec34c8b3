/*
 * Builds search-result pages for a pager and mixes native ad pages into the results when the
 * device is online. The constructor first inserts null placeholders into the caller's list at
 * every seventh index. It then walks the enlarged list: each hack gets a fragment chosen by its
 * type string, and each placeholder throws on the type lookup and becomes a NativeAdsFragment in
 * the catch. getCount reports the number of fragments actually built.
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
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

  private float mBaseElevation;
  private int count;
  private List<HacksModel> list = new ArrayList<>();
  private List<Fragment> mFragments = new ArrayList<>();

  public SearchFragmentPagerAdapter(FragmentManager fm, float baseElevation,
      List<HacksModel> hacksList) {
    super(fm);
    mFragments.clear();
    list.clear();
    // list and hacksList are now the same object, so the null inserts below also show up in list
    // and in the caller's list.
    list = hacksList;
    mBaseElevation = baseElevation;
    // Provisional count; it is set to the number of built pages, ad pages included, below.
    count = hacksList.size();

    // Insert a null placeholder every 7 items; each one becomes a native ad below
    if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
      // The bound re-reads the growing size on each pass. With 14 hacks: i=1 inserts at 7 (size
      // 15, bound 2), i=2 inserts at 14 (size 16, bound 2), i=3 stops. With 7 hacks, one null is
      // appended at index 7.
      for (int i = 1; i <= hacksList.size() / 7; i++) {
        // Indices 7, 14, 21… are counted in the list as it grows, so after the first ad only six
        // hacks sit between placeholders.
        int p = i * 7;
        hacksList.add(p, null);
      }
    }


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
        // Offline, no placeholders exist, but a hack with a null type still lands here and gets no
        // page at all; online, such a hack becomes an ad page.
        if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
          PrettyLogger.d(ex.getMessage());
          PrettyLogger.d("Show Ads" + i);
          mFragments.add(NativeAdsFragment.newInstance());
        }
      }
    }
    PrettyLogger.d(hacksList.size() + "   " + mFragments.size());
    // Resets the count to the pages actually built, since ad pages are added and, offline,
    // null-typed hacks are skipped.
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
    // No card view is exposed: callers of CardAdapter get null for every position.
    return null;
  }

  @Override
  public int getCount() {
    return count;
  }
}
