/*
 * Turns a list of hack models into pager pages by picking a fragment class from each model's hack
 * type string, then serves those pages and their card views to a card-style pager through
 * CardAdapter. The constructor builds the first set of pages and addNewHacks appends more with the
 * same type dispatch, so page positions always follow the order models were supplied in. Game
 * cards do not carry a model; instead they take a running game index held on the shared
 * Constants.INSTANCE singleton, which each game card reads and then advances, so which game a card
 * shows depends on how many game cards were built before it, across calls and adapters.
 */
package io.cynetro.lifehacks_.utils.cardlibrary;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.cynetro.lifehacks_.flow.game.fragment.GameFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.HackImageFragmentFull;
import io.cynetro.lifehacks_.flow.hackfull.fragments.HackMultpleFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.HackTextFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.HackTextImageFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.NativeAdsFragment;
import io.cynetro.lifehacks_.flow.hackfull.fragments.YoutubeFragment;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    /**
     * Pages in display order; getCount, getItem and getCardViewAt all read positions from this
     * list, so it, not the model list, defines what the pager shows.
     */
    public List<Fragment> mFragments;
    private float mBaseElevation;
    private List<HackModel> list = new ArrayList<>();


    /**
     * Clears and copies the incoming models before building one fragment per model, in the same
     * order.
     */
    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, List<HackModel> list, int index) {
        super(fm);
        this.list.clear();
        this.list.addAll(list);
        mFragments = new ArrayList<>();
        mBaseElevation = baseElevation;

        // Types are matched by exact string content; a model with a null type gets no page at all,
        // and any unrecognised non-null type falls back to a plain text fragment.
        for (HackModel hack : this.list) {
            if (hack.getHackType() != null)
                if (hack.getHackType().contentEquals(Constants.INSTANCE.getTEXT_IMG_HACK())) {
                    mFragments.add(HackTextImageFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getIMG_HACK())) {
                    mFragments.add(HackImageFragmentFull.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getTEXT_HACK())) {
                    mFragments.add(HackTextFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getMUL_HACK())) {
                    mFragments.add(HackMultpleFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getLOAD_AD())) {
                    mFragments.add(new NativeAdsFragment());
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getWITTYFEED())) {
                    // game cards take the next shared game index
                    mFragments.add(GameFragment.newInstance(Constants.INSTANCE.getMFullcard_gameIndex()));
                    // Read-then-increment: with the shared counter at 3, this card gets game 3 and
                    // the counter becomes 4, so the next game card, here or in addNewHacks, gets
                    // 4.
                    Constants.INSTANCE.setMFullcard_gameIndex(Constants.INSTANCE.getMFullcard_gameIndex() + 1);
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getVIDEO_HACK())) {
                    mFragments.add(YoutubeFragment.newInstance(hack));
                } else
                    mFragments.add(HackTextFragment.newInstance(hack));

        }
    }

    /**
     * Appends pages for the new models only, using the same type-to-fragment mapping as the
     * constructor; existing pages keep their positions.
     */
    public void addNewHacks(List<HackModel> list, int index) {

        this.list.addAll(list);
        // populate new list to fragments
        for (HackModel hack : list) {
            if (hack.getHackType() != null)
                if (hack.getHackType().contentEquals(Constants.INSTANCE.getTEXT_IMG_HACK())) {
                    mFragments.add(HackTextImageFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getIMG_HACK())) {
                    mFragments.add(HackImageFragmentFull.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getTEXT_HACK())) {
                    mFragments.add(HackTextFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getMUL_HACK())) {
                    mFragments.add(HackMultpleFragment.newInstance(hack));
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getLOAD_AD())) {
                    mFragments.add(new NativeAdsFragment());
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getWITTYFEED())) {
                    mFragments.add(GameFragment.newInstance(Constants.INSTANCE.getMFullcard_gameIndex()));
                    // Continues the same shared game counter the constructor advanced.
                    Constants.INSTANCE.setMFullcard_gameIndex(Constants.INSTANCE.getMFullcard_gameIndex() + 1);
                } else if (hack.getHackType().contentEquals(Constants.INSTANCE.getVIDEO_HACK())) {
                    mFragments.add(YoutubeFragment.newInstance(hack));
                } else
                    mFragments.add(HackTextFragment.newInstance(hack));
        }


    }

    /**
     * Counts built pages, so models skipped for a null type do not take a position.
     */
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * Each fragment type exposes its card through its own accessor, so the class is tested one by
     * one and cast to reach it.
     */
    @NotNull
    @Override
    public CardView getCardViewAt(int position) {
        try {
            if (mFragments.get(position) instanceof HackImageFragmentFull) {
                return ((HackImageFragmentFull) mFragments.get(position)).getmCardView();
            } else if (mFragments.get(position) instanceof HackTextImageFragment) {
                return ((HackTextImageFragment) mFragments.get(position)).getmCardView();
            } else if (mFragments.get(position) instanceof HackMultpleFragment) {
                return ((HackMultpleFragment) mFragments.get(position)).getmCardView();
            } else if (mFragments.get(position) instanceof NativeAdsFragment) {
                return ((NativeAdsFragment) mFragments.get(position)).getCardView();
            } else if (mFragments.get(position) instanceof GameFragment) {
                return ((GameFragment) mFragments.get(position)).myCardViewV();
            } else if (mFragments.get(position) instanceof YoutubeFragment) {
                return ((YoutubeFragment) mFragments.get(position)).getCardView();
            }
            // Any fragment not matched above is treated as a text fragment; another class throws
            // ClassCastException, which the catch below handles.
            return ((HackTextFragment) mFragments.get(position)).getmCardView();
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception only text fragments get a second attempt; every other page yields
            // null.
            if (mFragments.get(position) instanceof HackTextFragment)
                return ((HackTextFragment) mFragments.get(position)).getmCardView();
            return null;
        }
    }
}
