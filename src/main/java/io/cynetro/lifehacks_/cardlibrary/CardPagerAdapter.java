/*
 * Inflates one card page per hack for a ViewPager. Each card has copy, share, up-vote and bookmark
 * actions, and a swipe up opens a link fragment. addCardItem reserves a null slot in mViews;
 * instantiateItem fills that slot with the page's CardView and destroyItem clears it, so
 * getCardViewAt returns null for pages not currently created. Vote and bookmark changes are
 * written to the hacks DAO and reported to HackActivityHelper, and bookmarking also adds or
 * removes FavoriteHacks rows and saves a bitmap of the card.
 */
package io.cynetro.lifehacks_.cardlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import io.cynetro.lifehacks_.helpers.HackActivityHelper;
import io.cynetro.lifehacks_.utils.AlertDialogHelper;
import io.cynetro.lifehacks_.utils.CopyHackClipBoard;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.OnSwipeTouchListener;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

  /**
   * mData and mViews are parallel lists of equal length; index i in both refers to the same page.
   */
  private List<HacksModel> mData;
  private List<CardView> mViews;
  private Activity context;
  /**
   * These view fields are overwritten on each instantiateItem and hold only the most recently
   * inflated page's views, so bind must run right after they are assigned.
   */
  private ImageView share;
  private ImageView copy_text;
  private CardView cardView;
  private LikeButton bookMark;
  private LikeButton upVote;
  private float mBaseElevation;

  public CardPagerAdapter(Activity context) {
    mData = new ArrayList<>();
    mViews = new ArrayList<>();
    this.context = context;
  }

  public void addCardItem(HacksModel item) {
    // Adding the null slot together with the data keeps both lists the same length, so mViews.set
    // in instantiateItem has a valid index.
    mViews.add(null);
    mData.add(item);
  }

  @Override
  public float getBaseElevation() {
    return mBaseElevation;
  }

  @Override
  public CardView getCardViewAt(int position) {
    return mViews.get(position);
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page object returned by instantiateItem is the inflated root view itself, so identity
    // comparison is enough.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = LayoutInflater.from(container.getContext())
        .inflate(R.layout.adapter, container, false);
    cardView = (CardView) view.findViewById(R.id.cardView);
    // The tag lets bind find this card again with findViewWithTag when it picks the view to
    // snapshot.
    cardView.setTag(context.getString(R.string.VIEW_TAG));
    copy_text = (ImageView) view.findViewById(R.id.copyText);
    upVote = (LikeButton) view.findViewById(R.id.upVote);
    bookMark = (LikeButton) view.findViewById(R.id.bookmark);
    share = (ImageView) view.findViewById(R.id.share);

    container.addView(view);
    // bind reads the button and card fields assigned just above, so it must run before another
    // page is instantiated.
    bind(mData.get(position), view);
    // The first created card's elevation becomes the base for all later pages; with a base of 4,
    // the max elevation is 4 × 5 = 20.
    if (mBaseElevation == 0) {
      mBaseElevation = cardView.getCardElevation();
    }
    cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
    mViews.set(position, cardView);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    // Clearing the slot stops getCardViewAt from returning a view that has been removed from the
    // container.
    mViews.set(position, null);
  }

  private void bind(HacksModel item, View view) {
    TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
    TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
    contentTextView.setTypeface(TypefaceUtil.getGothamLight());
    titleTextView.setTypeface(TypefaceUtil.get_MuseoSans_700());
    titleTextView.setText(item.getCategory());
    contentTextView.setText(item.getBody());
    contentTextView.setMovementMethod(new ScrollingMovementMethod());
    // Make the creator hack view consistent
    upVote.setLiked(item.getIsFavorite());
    bookMark.setLiked(item.getIsBookmarked());
    // Snapshots for share and bookmark capture only the tagged card, not the whole inflated page.
    final View viewToSave = view.findViewWithTag(context.getString(R.string.VIEW_TAG));
    // Both buttons share one listener class, which branches on the clicked view's id.
    copy_text.setOnClickListener(new CustomOnClickListener(item, viewToSave));
    share.setOnClickListener(new CustomOnClickListener(item, viewToSave));
    upVote.setOnLikeListener(new OnLikeListener() {
      @Override
      public void liked(LikeButton likeButton) {
        // item is the same object held in mData, so the in-memory data reflects the change along
        // with the database row.
        item.setIsFavorite(true);
        GetDaoSession.getInstance().getHacksDao().update(item);
        HackActivityHelper.getInstance().UpVoteHack(item);
      }

      @Override
      public void unLiked(LikeButton likeButton) {
        item.setIsFavorite(false);
        GetDaoSession.getInstance().getHacksDao().update(item);
        HackActivityHelper.getInstance().DownVoteHack(item);
      }
    });
    bookMark.setOnLikeListener(new OnLikeListener() {
      @Override
      public void liked(LikeButton likeButton) {
        // Without write permission, nothing is stored or updated; the button is reset and the
        // dialog is shown.
        if (checkWriteExternalPermission()) {
          Bitmap bitmap = new SaveHackHelper().viewToBitmap(viewToSave);
          // The stored image's Uri string is kept on the hack; this call passes false, while the
          // share path passes true.
          Uri savedImage = new SaveHackHelper().storeImageStartIntent(bitmap, false);
          item.setSavedImage(savedImage.toString());
          item.setIsBookmarked(true);
          GetDaoSession.getInstance().getHacksDao().update(item);
          // The favourites row carries the hack id; unLiked deletes the stored rows with that
          // hack id.
          FavoriteHacks favoriteHack = new FavoriteHacks();
          favoriteHack.setHackId(item.getHackId());
          GetDaoSession.getInstance().getFavHacksDao().insert(favoriteHack);
          HackActivityHelper.getInstance().BookMarkHack(item);
        } else {
          // Resets the button so the UI does not show a bookmark that was never stored.
          likeButton.setLiked(false);
          new AlertDialogHelper().ShowDialog(context);
        }
      }

      @Override
      public void unLiked(LikeButton likeButton) {
        item.setIsBookmarked(false);
        GetDaoSession.getInstance().getHacksDao().update(item);
        // Scans every favourites row and compares ids as strings, so boxed and primitive ids
        // compare by value. Every matching row is deleted, including duplicates from repeated
        // bookmarking.
        for (FavoriteHacks favoriteHack : GetDaoSession.getInstance().getFavHacksDao().loadAll()) {
          if (String.valueOf(favoriteHack.getHackId()).equals(String.valueOf(item.getHackId()))) {
            GetDaoSession.getInstance().getFavHacksDao().delete(favoriteHack);
          }
        }
        HackActivityHelper.getInstance().UnBookMarkHack(item);
      }
    });
    // Attached to this page's card, since the cardView field was assigned in the same
    // instantiateItem call.
    cardView.setOnTouchListener(new OnSwipeTouchListener(context) {
      @Override
      public void onSwipeTop() {
        // A new LinkOpenerFragment is created on every upward swipe.
        transactFragment(new LinkOpenerFragment());
      }

      @Override
      public void onSwipeBottom() {

      }
    });
  }

  private class CustomOnClickListener implements View.OnClickListener {
    HacksModel hacks;
    View myView;

    private CustomOnClickListener(HacksModel hacks, View view) {
      this.hacks = hacks;
      this.myView = view;
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.copyText:
          new CopyHackClipBoard().CopyHack(hacks, context);
          break;
        case R.id.share:
          // Without write permission, share saves nothing and shows the dialog instead.
          if (checkWriteExternalPermission()) {
            Bitmap bitmap = new SaveHackHelper().viewToBitmap(myView);
            new SaveHackHelper().storeImageStartIntent(bitmap, true);
          } else {
            new AlertDialogHelper().ShowDialog(context);
          }
          break;
      }
    }
  }

  private boolean checkWriteExternalPermission() {
    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    int res = context.checkCallingOrSelfPermission(permission);
    return (res == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Requires the activity given to the constructor to be a FragmentActivity. The fragment replaces
   * the contents of R.id.container and is added to the back stack, so Back returns to the cards.
   */
  private void transactFragment(Fragment fragment) {
    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
        .replace(R.id.container, fragment)
        .addToBackStack("tag")
        .commit();
  }
}
