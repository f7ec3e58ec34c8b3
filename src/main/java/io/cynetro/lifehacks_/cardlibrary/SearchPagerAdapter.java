/*
 * Shows one card per HacksModel in a ViewPager and wires each card's copy, share, favorite and
 * bookmark controls to write changes through the DAO session from GetDaoSession. Items must be
 * queued with addCardItem, which keeps mData and mViews the same length. ViewPager then calls
 * instantiateItem to inflate and bind a page and destroyItem to release it. The control fields are
 * shared and overwritten for every page, so instantiateItem must look them up before it calls
 * bind. An upward swipe on a card replaces the activity's container with LinkOpenerFragment.
 */
package io.cynetro.lifehacks_.cardlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.cardview.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.cardlibrary.CardAdapter;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.fragments.LinkOpenerFragment;
import io.cynetro.lifehacks_.utils.AlertDialogHelper;
import io.cynetro.lifehacks_.utils.CopyHackClipBoard;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.OnSwipeTouchListener;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends PagerAdapter implements CardAdapter {
    /**
     * These hold the views of the page most recently passed to instantiateItem, and bind attaches
     * listeners through them, so they are only valid during that call.
     */
    private ImageView copy_text, share;
    private List<HacksModel> mData;
    private CardView cardView;
    private LikeButton upVote, bookMark;
    /**
     * Stays 0 until the first card is instantiated, then holds that card's elevation.
     */
    private float mBaseElevation;
    /**
     * Parallel to mData by position, with null for any page that is not currently instantiated.
     */
    private List<CardView> mViews;
    private Activity context;
    public SearchPagerAdapter(Activity context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.context = context;
    }

    /**
     * The null placeholder makes slot `position` exist, because instantiateItem uses set(position,
     * ...) and that would throw IndexOutOfBoundsException on a shorter list.
     */
    public void addCardItem(HacksModel hacks) {
        mViews.add(null);
        mData.add(hacks);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        CardView view = null;
        // A position outside the list is printed and yields null, the same result as a page that
        // has not been created.
        try {
            view = mViews.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view,Object o) {
        // The key returned by instantiateItem is the inflated root view itself, so identity
        // comparison is enough.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        // bind later finds this card again through the tag.
        cardView.setTag(context.getString(R.string.VIEW_TAG));
        copy_text = (ImageView)view.findViewById(R.id.copyText);
        upVote = (LikeButton)view.findViewById(R.id.upVote);
        bookMark = (LikeButton)view.findViewById(R.id.bookmark);
        share = (ImageView)view.findViewById(R.id.share);
        container.addView(view);
        // bind reads the fields assigned just above, so this call has to come after those lookups.
        bind(mData.get(position), view);
        // The elevation is read once from the first card; for example, a base of 2 gives a maximum
        // elevation of 10 for every card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * 5);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Nulling the slot makes getCardViewAt report the page as gone while keeping the list's
        // positions aligned.
        mViews.set(position, null);
    }

    private void bind(final HacksModel item, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
        contentTextView.setTypeface(TypefaceUtil.getGothamLight());
        titleTextView.setTypeface(TypefaceUtil.get_MuseoSans_700());
        titleTextView.setText(item.getCategory());
        contentTextView.setText(item.getBody());
        // Lets a long body scroll inside its TextView.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        // The buttons start from the stored flags, and the listeners set below keep the item and
        // the database in step with them.
        upVote.setLiked(item.getIsFavorite());
        bookMark.setLiked(item.getIsBookmarked());
        // The card found by tag is the view rendered to a bitmap when share is tapped.
        final View viewToSave = view.findViewWithTag(context.getString(R.string.VIEW_TAG));
        copy_text.setOnClickListener(new CustomOnClickListener(item, viewToSave));
        share.setOnClickListener(new CustomOnClickListener(item, viewToSave));
        upVote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                item.setIsFavorite(true);
                GetDaoSession.getInstance().getHacksDao().update(item);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                item.setIsFavorite(false);
                GetDaoSession.getInstance().getHacksDao().update(item);
            }
        });
        bookMark.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                item.setIsBookmarked(true);
                GetDaoSession.getInstance().getHacksDao().update(item);
                FavoriteHacks favoriteHacks = new FavoriteHacks();
                favoriteHacks.setHackId(item.getHackId());
                GetDaoSession.getInstance().getFavHacksDao().insert(favoriteHacks);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                item.setIsBookmarked(false);
                GetDaoSession.getInstance().getHacksDao().update(item);
                // Every stored row whose hackId matches is deleted. String.valueOf turns a null id
                // into "null", so two null ids also count as equal.
                for (FavoriteHacks favoriteHacks : GetDaoSession.getInstance().getFavHacksDao().loadAll()) {
                    if (String.valueOf(favoriteHacks.getHackId()).equals(String.valueOf(item.getHackId()))) {
                        GetDaoSession.getInstance().getFavHacksDao().delete(favoriteHacks);
                    }
                }
            }
        });

        // Swiping down is accepted but does nothing.
        cardView.setOnTouchListener(new OnSwipeTouchListener(context) {
            public void onSwipeTop() {
                transactFragment(new LinkOpenerFragment());
            }
            public void onSwipeBottom() {

            }
        });
    }
    /**
     * One listener class serves both buttons and picks the action by the id of the clicked view.
     */
    private class CustomOnClickListener implements View.OnClickListener {
        HacksModel hacks;
        View myView;
        private CustomOnClickListener(HacksModel hacks, View view) {
            this.hacks = hacks;
            myView = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.copyText:
                    new CopyHackClipBoard().CopyHack(hacks, context);
                    break;
                case R.id.share:
                    // The card is only saved as an image when write-storage permission is granted;
                    // otherwise a dialog is shown.
                    if(checkWriteExternalPermission()){
                        new SaveHackHelper().viewToBitmap(myView);
                    } else {
                        new AlertDialogHelper().ShowDialog(context);
                    }
                    break;
            }
        }
    }
    private boolean checkWriteExternalPermission(){
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * The context must be a FragmentActivity or the cast throws. The new fragment slides in over
     * R.id.container and is added to the back stack, so Back returns to the pager.
     */
    private void transactFragment(Fragment fragment){
        ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up).
                replace(R.id.container,fragment).addToBackStack("tag").commit();
    }


}
