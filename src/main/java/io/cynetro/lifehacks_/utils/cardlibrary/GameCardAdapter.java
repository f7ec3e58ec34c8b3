/*
 * Builds one pager page per game in the game list kept on Constants.INSTANCE, and when the
 * internet check passes inserts null slots into that list that become native ad pages. Page
 * positions, the game index handed to each GameFragment, and getCount all come from the list after
 * those insertions.
 */
package io.cynetro.lifehacks_.utils.cardlibrary;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.cynetro.lifehacks_.flow.game.fragment.GameFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.NativeAdsFragment;
import io.cynetro.lifehacks_.model.Game;
import io.cynetro.lifehacks_.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class GameCardAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<Fragment> mFragments = new ArrayList<>();
    private float mBaseElevation;
    private List<Game> list = new ArrayList<>();

    public GameCardAdapter(FragmentManager fm, float baseElevation) {
        super(fm);

        mFragments.clear();
        // Takes the list returned by Constants rather than a copy, and the ad insertions below are
        // made on that list.
        list = Constants.INSTANCE.getGameList();
        mBaseElevation = baseElevation;

        // null entries mark ad slots
        if (Constants.INSTANCE.checkInternetConnection()) {
            try {
                // The bound is re-read after each insertion: with 12 games, nulls go in at 5 and
                // 10, the size reaches 14, 14 / 5 is 2 and the loop stops, giving one ad after
                // every five games.
                for (int i = 1; i <= list.size() / 5; i++) {
                    list.add((i * 5), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                if (list.get(i)==null) {
                    mFragments.add(NativeAdsFragment.newInstance());
                } else {
                    // The index passed is the position in the list including ad slots, so with ads
                    // inserted the game after the first ad receives 6, not 5.
                    mFragments.add(GameFragment.newInstance(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Counts list entries, ad slots included.
     */
    public int getCount() {
        return list.size();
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
        // Any page that is not a game page is assumed to be an ad page.
        if (mFragments.get(position) instanceof GameFragment)
            return ((GameFragment) mFragments.get(position)).myCardViewV();
        return ((NativeAdsFragment) mFragments.get(position)).getCardView();
    }
}
