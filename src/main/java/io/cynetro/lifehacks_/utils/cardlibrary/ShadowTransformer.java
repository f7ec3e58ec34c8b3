/*
 * The constructor registers this object as the pager's page-change listener. All the work happens
 * in onPageScrolled; transformPage and the other callbacks are empty. On each scroll step it finds
 * the card being left and the card arriving. It moves their elevation between the adapter's base
 * elevation and base times MAX_ELEVATION_FACTOR, and, when scaling is on, their scale between 1
 * and 1.1. mLastOffset keeps the previous offset so the next step can tell the direction.
 */
package io.cynetro.lifehacks_.utils.cardlibrary;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Lifts and enlarges the card that is coming to the centre of the pager while the one leaving it
 * sinks back, following the scroll offset.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    /**
     * The offset from the previous scroll callback; it starts at 0, so the first step counts as
     * moving right.
     */
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    /**
     * Animates only the current card, and only when the setting actually changes. Other cards keep
     * their scale until a later scroll step sets it.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled && !enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!mScalingEnabled && enable) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        float realOffset;
        // The pager reports position as the left page of the visible pair, with an offset from 0
        // to 1 toward the right. An offset lower than last time means the drag is toward the left
        // page.
        boolean goingLeft = mLastOffset > positionOffset;

        // Going left, the page on the left is the next one and the offset runs backwards.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Example going left: position 2 with offset 0.3 gives current card 3, next card 2,
            // and realOffset 0.7, so card 2 is 70% of the way to full lift.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }

        // At the last page the pair would reach past the end of the adapter, so the step is
        // skipped.
        if (nextPosition > mAdapter.getCount() - 1 || realCurrentPosition > mAdapter.getCount() - 1) {
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                // At realOffset 0 the leaving card has scale 1.1 and elevation base times the
                // factor. At 1 it is back to scale 1 and base elevation. For example, realOffset
                // 0.25 gives scale 1.075.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            currentCard.setCardElevation(baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);
        if (nextCard != null) {
            if (mScalingEnabled) {
                // Mirrors the leaving card: realOffset 0.25 gives the arriving card scale 1.025
                // and a quarter of the extra elevation.
                nextCard.setScaleX((float) (1 + 0.1 * realOffset));
                nextCard.setScaleY((float) (1 + 0.1 * realOffset));
            }
            nextCard.setCardElevation(baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * realOffset);
        }

        // Stored after use, so the next callback compares against this step's offset.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
