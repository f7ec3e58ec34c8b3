/*
 * Builds the card page for a single hack. It picks one of four layouts from the type passed to
 * newInstance and fills it from the HacksModel stored in the arguments. onCreate reads the type
 * and position. onCreateView then inflates and binds the layout, and wires the read-more button,
 * the swipe-up gesture, the upvote and bookmark buttons, and the shared onClick handler for copy,
 * share, report and volume. The fragment's hacksModel is shared state: the vote and bookmark
 * listeners change its counts and flags, write it to the local greenDAO tables and, when online,
 * pass it to HackActivityHelper.
 */
package io.cynetro.lifehacks_.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.FavoriteHacksDao;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.Reports;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.helpers.HackActivityHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.CopyHackClipBoard;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.OnSwipeTouchListener;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the copy, share, report, mute and speaker views; onClick
 * routes each click by view id.
 */
public class TextImageFragment extends Fragment implements View.OnClickListener {


    /**
     * Argument key for the layout type, shared with Constants so both sides use the same string.
     */
    private static final String ARG_HACK_TYPE = Constants.hackType;
    private static final String ARGS_POS = "positions";
    /**
     * Suffixes indexed by coolFormat's iteration count: index 0 for thousands, 1 for millions, and
     * so on.
     */
    private static char[] magnitudeSuffixes = {'k', 'm', 'b', 't'};
    /**
     * Set only by the video layout (type 4); onClick swaps which of the two icons is visible.
     */
    ImageView muteView;
    ImageView speakerView;
    /**
     * Root of the inflated layout; onClick, loadAd and the delayed share callbacks look views up
     * through it after onCreateView has returned.
     */
    View view = null;
    private int argHackType;
    private int position;
    /**
     * Taken from the arguments in onCreateView; the vote and bookmark listeners mutate this one
     * instance and save it.
     */
    private HacksModel hacksModel;
    private static boolean m_iAmVisible;
    private AlertDialog alertDialog1;
    private CardView mCardView;
    /**
     * Assigned only once the player view finishes initialising, and cleared in onDestroyView, so
     * the volume clicks check it for null.
     */
    private YouTubePlayer myouTubePlayer;
    YouTubePlayerView youTubePlayerView;
    /**
     * View found through the card tag in onCreateView; the share action draws it into a bitmap.
     */
    private View viewToSave;

    public TextImageFragment() {
    }


    /**
     * Packs the model (as Serializable under "key"), the layout type and the pager position into
     * the arguments, so they are still there when the framework recreates the fragment.
     */
    public static TextImageFragment newInstance(int hackTYpe, HacksModel hacksModel, int position) {
        TextImageFragment fragment = new TextImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("key", hacksModel);
        args.putInt(ARG_HACK_TYPE, hackTYpe);
        args.putInt(ARGS_POS, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and position keep their default of 0, which selects the
        // text-and-image layout.
        if (getArguments() != null) {
            argHackType = getArguments().getInt(ARG_HACK_TYPE);
            position = getArguments().getInt(ARGS_POS);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The model is read from the arguments each time a view is created, so a recreated view
        // binds the same hack again.
        hacksModel = (HacksModel) getArguments().getSerializable("key");
        // Only types 0, 1, 2 and 4 inflate a layout; each branch binds the card, owner and
        // category views that its own layout contains.
        switch (argHackType) {
            case 0:
                PrettyLogger.d("Called text image");
                view = inflater.inflate(R.layout.fragment_text_image_older, container, false);
                final CircularProgressView progressBar = (CircularProgressView) view.findViewById(R.id.progress_view);
                mCardView = (CardView) view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0F);
                final ImageView hackImage = (ImageView) view.findViewById(R.id.hack_image);
                final TextView hackText = (TextView) view.findViewById(R.id.hack_text);
                // Lets long hack text scroll inside its own TextView instead of being clipped.
                hackText.setMovementMethod(new ScrollingMovementMethod());
                final TextView owner = (TextView) view.findViewById(R.id.owner);

                // Loads the model's images value into the picture and hands the spinner to the
                // loader along with it.
                GlideLoader.getInstance().LoadImage(hacksModel.getImages(), hackImage, progressBar, true);

                hackText.setTypeface(TypefaceUtil.getGothamLight());
                ImageView swipe_up = (ImageView) view.findViewById(R.id.swipe_icon);
                hackText.setText(hacksModel.getBody());
                owner.setTypeface(TypefaceUtil.getGothamLight());


                // When the model has no owner, the owner label keeps the layout's default text.
                if (hacksModel.getHackOwner() != null) {
                    owner.setText(hacksModel.getHackOwner());
                }

                final TextView category = (TextView) view.findViewById(R.id.category);
                category.setTypeface(TypefaceUtil.getGothamMedium());
                category.setText(hacksModel.getCategory());
                category.setVisibility(View.VISIBLE);
                view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);
                if (hacksModel.getExternalUrl() != null) {
                    swipe_up.setImageResource(R.drawable.account);

                } else {
                    swipe_up.setImageResource(R.drawable.account);
                }
                // Tapping the picture opens the external link in the in-app web view, but only for
                // links longer than five characters, the same test the swipe-up gesture uses.
                hackImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 5) {
                            new FinestWebView.Builder(getActivity()).iconDefaultColor(ContextCompat.getColor(getContext(), R.color.white)).urlColor(ContextCompat.getColor(getContext(), R.color.white)).toolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary)).titleColor(ContextCompat.getColor(getContext(), R.color.white)).statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)).show(hacksModel.getExternalUrl().replace("[", "").replace("]", ""));

                        }
                    }
                });
                break;
            case 1:
                PrettyLogger.d("Called image");
                view = inflater.inflate(R.layout.fragment_image, container, false);
                final CircularProgressView progressBar3 = (CircularProgressView) view.findViewById(R.id.progress_view);
                mCardView = (CardView) view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0F);
                final ImageView hackImage3 = (ImageView) view.findViewById(R.id.hack_image);
                ImageView swipe_up2 = (ImageView) view.findViewById(R.id.swipe_icon);

                GlideLoader.getInstance().LoadImage(hacksModel.getImages(), hackImage3, progressBar3, true);

                final TextView owner3 = (TextView) view.findViewById(R.id.owner);
                owner3.setTypeface(TypefaceUtil.getGothamLight());

                if (hacksModel.getHackOwner() != null) {
                    owner3.setText(hacksModel.getHackOwner());
                }
                final TextView category2 = (TextView) view.findViewById(R.id.category);
                category2.setTypeface(TypefaceUtil.getGothamMedium());

                category2.setText(hacksModel.getCategory());
                category2.setVisibility(View.VISIBLE);
                view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);
                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 4) {
                    swipe_up2.setImageResource(R.drawable.account_white);

                } else {
                    swipe_up2.setImageResource(R.drawable.account_white);


                }
                break;
            case 2:
                // Text-only card: the category becomes the title and the body becomes the
                // scrollable content.
                view = inflater.inflate(R.layout.fragment_text_only, container, false);
                ImageView view1 = (ImageView) view.findViewById(R.id.background);
                mCardView = (CardView) view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0F);
                final TextView owner2 = (TextView) view.findViewById(R.id.owner);
                owner2.setTypeface(TypefaceUtil.getGothamLight());
                ImageView swipe_up1 = (ImageView) view.findViewById(R.id.swipe_icon);

                if (hacksModel.getHackOwner() != null) {
                    owner2.setText(hacksModel.getHackOwner());
                }
                TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
                final TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
                contentTextView.setMovementMethod(new ScrollingMovementMethod());
                titleTextView.setText(hacksModel.getCategory());
                contentTextView.setText(hacksModel.getBody());
                // When ScreenUtils reports a value above 5.0 the content is capped at eleven
                // lines; otherwise the layout's own limit applies.
                if (ScreenUtils.getInstance().getWidthHeight() > 5.0)
                    contentTextView.setMaxLines(11);

                titleTextView.setTypeface(TypefaceUtil.getGothamMedium());
                contentTextView.setTypeface(TypefaceUtil.getGothamLight());
                if (hacksModel.getExternalUrl() == null || hacksModel.getExternalUrl().length() <= 2) {
                    swipe_up1.setImageResource(R.drawable.account);

                } else {
                    swipe_up1.setImageResource(R.drawable.account);

                }


                break;

            case 4:
                PrettyLogger.d("Called Youtube");
                // Video card: the model's images value is used as the video id that is cued into
                // the player.
                view = inflater.inflate(R.layout.fragment_youtube_older, container, false);
                mCardView = (CardView) view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0F);
                TextView category3 = (TextView) view.findViewById(R.id.category);
                category3.setVisibility(View.VISIBLE);
                category3.setTypeface(TypefaceUtil.getGothamMedium());
                category3.setText(hacksModel.getCategory());
                final TextView hackText1 = (TextView) view.findViewById(R.id.hack_text);
                final ImageView view4 = (ImageView) view.findViewById(R.id.hack_image);
                final CircularProgressView view5 = (CircularProgressView) view.findViewById(R.id.progress_view);
                muteView = (ImageView) view.findViewById(R.id.mute);
                speakerView = (ImageView) view.findViewById(R.id.speaker);

                CircularProgressView progressBar1 = (CircularProgressView) view.findViewById(R.id.progress_view);
                youTubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);

                // Initialisation is asynchronous; the player reference exists only after
                // onInitSuccess, so the volume buttons do nothing before then.
                youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(final YouTubePlayer youTubePlayer) {
                        myouTubePlayer = youTubePlayer;

                        myouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {
                                // cueVideo loads the video at 0 seconds without starting playback;
                                // the volume starts at full.
                                myouTubePlayer.setVolume(100);
                                myouTubePlayer.cueVideo(hacksModel.getImages(), 0f);
                            }


                        });
                    }
                }, true);


                final ImageView image = (ImageView) view.findViewById(R.id.play_button);

                hackText1.setMovementMethod(new ScrollingMovementMethod());
                final TextView owner1 = (TextView) view.findViewById(R.id.owner);
                hackText1.setTypeface(TypefaceUtil.getGothamLight());

                ImageView swipe_up3 = (ImageView) view.findViewById(R.id.swipe_icon);
                hackText1.setText(hacksModel.getBody());

                owner1.setTypeface(TypefaceUtil.getGothamLight());

                if (hacksModel.getHackOwner() != null) {
                    owner1.setText(hacksModel.getHackOwner());
                }
                // Overwrites the model's owner after it has been shown, so the label keeps the
                // earlier value while later readers of hacksModel see the fixed name.
                hacksModel.setHackOwner("Little Things");
                swipe_up3.setImageResource(R.drawable.account);

                // Both volume icons are handled in onClick, which toggles the player volume
                // between 0 and 100.
                muteView.setOnClickListener(this);
                speakerView.setOnClickListener(this);


                break;
        }
        // The read-more button appears for any link longer than one character; the swipe and
        // picture taps need more than five characters before they open it.
        if (hacksModel != null) {
            if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 1) {
                view.findViewById(R.id.read_more_button).setVisibility(View.VISIBLE);
                view.findViewById(R.id.read_more_space).setVisibility(View.VISIBLE);
                final ImageView readButton = (ImageView) view.findViewById(R.id.read_more_button);
                // Pulses the button between full size and 90 percent, 500 ms each way, forever, by
                // reversing direction on each repeat.
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", .9f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", .9f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(readButton, pvhX, pvhY);
                anim.setDuration(500);
                anim.setRepeatCount(ObjectAnimator.INFINITE);
                anim.setRepeatMode(ObjectAnimator.REVERSE);
                anim.start();
                readButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebview();
                    }
                });


            } else {
                // In layouts without these views findViewById returns null; the
                // NullPointerException is caught so that the card still renders.
                try {
                    view.findViewById(R.id.read_more_button).setVisibility(View.GONE);
                    view.findViewById(R.id.read_more_space).setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    PrettyLogger.d(e.getMessage());
                }
            }
        }
        // Tags the card with the VIEW_TAG string so that findViewWithTag below resolves the view
        // the share action captures. The search starts at the root and returns the first match,
        // normally this card.
        mCardView.setTag(Base.getContext().getString(R.string.VIEW_TAG));
        if (view != null) {

            viewToSave = view.findViewWithTag(Base.getContext().getString(R.string.VIEW_TAG));

        }
        // Swiping up on the card opens the external link when it is longer than five characters;
        // swiping down does nothing.
        mCardView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeTop() {
                PrettyLogger.d("HackMine" + hacksModel.getHackId());
                PrettyLogger.d(hacksModel.getUpVotes()
                );

                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 5) {
                    openWebview();
                }
            }

            @Override
            public void onSwipeBottom() {

            }
        });
        // The vote, bookmark, copy, share and report controls are wired only when the model
        // carries a hack type.
        if (view != null && hacksModel.getHackType() != null) {
            final ImageView copyText = (ImageView) view.findViewById(R.id.copyText);
            final LikeButton upVote = (LikeButton) view.findViewById(R.id.upVote);
            final LikeButton bookmark = (LikeButton) view.findViewById(R.id.bookmark);
            ImageView share = (ImageView) view.findViewById(R.id.share);
            ImageView report = (ImageView) view.findViewById(R.id.reportHack);

            final TextView upVotesCount = (TextView) view.findViewById(R.id.upvotesCount);
            final TextView bookMarksCount = (TextView) view.findViewById(R.id.bookmarkCount);
            upVotesCount.setTypeface(TypefaceUtil.getGothamLight());
            bookMarksCount.setTypeface(TypefaceUtil.getGothamLight());

            // Counts above 999 are shortened through coolFormat, so 1500 shows as 1.5k and 12345
            // as 12k; smaller counts are shown in full.
            if (hacksModel.getUpVotes() > 999) {
                upVotesCount.setText(coolFormat((hacksModel.getUpVotes()), 0));
            } else
                upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));

            if (hacksModel.getBookmarks() > 999) {
                bookMarksCount.setText(coolFormat((hacksModel.getBookmarks()), 0));
            } else
                bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));


            copyText.setOnClickListener(this);
            share.setOnClickListener(this);
            if (report != null) {
                report.setOnClickListener(this);

            }
            // Initial states are set before the listeners are attached, so restoring them cannot
            // fire a vote or a bookmark.
            if (hacksModel != null && hacksModel.getIsUpVoted()) {
                upVote.setLiked(true);
            }

            if (hacksModel != null && hacksModel.getIsBookmarked()) {
                bookmark.setLiked(true);
            }

            upVote.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Voting needs a connection. Online, the model is changed first, saved locally
                    // and then sent through HackActivityHelper. Offline, the button is flipped
                    // back and a toast is shown, leaving the counts untouched.
                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        hacksModel.setIsUpVoted(true);
                        hacksModel.setUpVotes(hacksModel.getUpVotes() + 1);
                        // Errors from the DAO or the helper are only logged; by then the in-memory
                        // flag and count have already changed.
                        try {
                            upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));
                            GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                            HackActivityHelper.getInstance().UpVoteHack(hacksModel);
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    } else {
                        likeButton.setLiked(false);
                        CustomToast.getInstance().setCustomToast("Connect to internet");
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Mirrors liked: the count drops by one and the server call goes through
                    // DownVoteHack.
                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        hacksModel.setIsUpVoted(false);
                        hacksModel.setUpVotes(hacksModel.getUpVotes() - 1);
                        try {
                            GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                            HackActivityHelper.getInstance().DownVoteHack(hacksModel);
                            upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    } else {
                        // Offline, the button is set back to liked so its state still matches the
                        // saved vote.
                        likeButton.setLiked(true);
                        CustomToast.getInstance().setCustomToast("Connect to internet");
                    }
                }
            });


            // Unlike voting, bookmarking also works offline. The flag and count change, the hack
            // row is updated and a FavoriteHacks row holding the hack id is inserted; only the
            // server call waits for a connection.
            bookmark.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    String hackId = hacksModel.getHackId();
                    PrettyLogger.d(hackId);
                    hacksModel.setIsBookmarked(true);
                    hacksModel.setBookmarks(hacksModel.getBookmarks() + 1);

                    try {
                        GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                        bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    FavoriteHacks favoriteHack = new FavoriteHacks();
                    // The FavoriteHacks row is inserted even when the hack id is null, just
                    // without an id.
                    if (hacksModel.getHackId() != null) {
                        favoriteHack.setHackId(hacksModel.getHackId());
                    }
                    try {
                        GetDaoSession.getInstance().getFavHacksDao().insert(favoriteHack);
                        if (Connectivity.INSTANCE.isConnected(getContext())) {
                            HackActivityHelper.getInstance().BookMarkHack(hacksModel);
                        }
                        bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Removal mirrors the bookmark: the server call runs only when online, then
                    // the flag, count and hack row are updated, and the matching favourite row is
                    // deleted.
                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        HackActivityHelper.getInstance().UnBookMarkHack(hacksModel);
                    }
                    hacksModel.setIsBookmarked(false);
                    hacksModel.setBookmarks(hacksModel.getBookmarks() - 1);
                    bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));

                    try {
                        GetDaoSession.getInstance().getHacksDao().update(hacksModel);

                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    try {
                        // limit(1) with unique() yields the first row whose HackId matches, or
                        // null; a DaoException is only logged.
                        FavoriteHacks favoriteHacks = GetDaoSession.getInstance().getFavHacksDao().queryBuilder().where(FavoriteHacksDao.Properties.HackId.eq(hacksModel.getHackId())).limit(1).unique();
                        if (favoriteHacks != null) {
                            GetDaoSession.getInstance().getFavHacksDao().delete(favoriteHacks);
                        }
                    } catch (DaoException e) {
                        PrettyLogger.d(e.getMessage());
                    }
                }
            });

        }

        // On every fourth position after the first (4, 8, ...), while online, this replaces the
        // action area with a swipe hint picture. Setting "not_shown" to true afterwards keeps
        // later cards from showing it again; position 0 never qualifies.
        if (position % 4 == 0 && position != 0 && Connectivity.INSTANCE.isConnected(getContext()) && !Prefs.INSTANCE.getBoolean("not_shown", false)) {
            try {
                RelativeLayout mAdContainer = (RelativeLayout) view.findViewById(R.id.relative);
                mAdContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                // Report is hidden so no report control shows over the hint picture.
                view.findViewById(R.id.reportHack).setVisibility(View.GONE);

                // Removes the icons and counters from the container, so the listeners wired above
                // no longer have visible views.
                mAdContainer.removeAllViews();
                ImageView myImage = new ImageView(getContext());
                myImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(getContext()).load(R.drawable.swipe_card).into(myImage);
                mAdContainer.addView(myImage);
                Prefs.INSTANCE.putBoolean("not_shown", true);
            } catch (NullPointerException e) {
                PrettyLogger.d(e.getMessage());
            }

        }


        return view;
    }

    /**
     * Opens the model's external link in an in-app web view styled with the app colours. Square
     * brackets are stripped first, so "[url]" becomes "url". Every caller checks the link length
     * before calling.
     */
    private void openWebview() {
        new FinestWebView.Builder(getActivity()).iconDefaultColor(ContextCompat.getColor(getContext(), R.color.white)).urlColor(ContextCompat.getColor(getContext(), R.color.white)).toolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary)).titleColor(ContextCompat.getColor(getContext(), R.color.white)).statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)).show(hacksModel.getExternalUrl().replace("[", "").replace("]", ""));
    }

    /**
     * Shortens a count by dividing by 1000 per step until it is below 1000, keeping one decimal by
     * truncation, not rounding: 1999 gives (1999/100)/10.0 = 1.9. The decimal is dropped for whole
     * values or when d is above 9.99, so 12.3 prints as 12 while 1.5 stays. From 1000 upward it
     * recurses with the next suffix: 2500000 gives 2500.0, then 2.5 and "2.5m".
     */
    private static String coolFormat(double n, int iteration) {
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) % 10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (d < 1000 //this determines the class, i.e. 'k', 'm' etc
                ? ((d > 99.9 || isRound || (!isRound && d > 9.99) //this decides whether to trim the decimals
                ? (int) d * 10 / 10 : d + "")
                + "" + magnitudeSuffixes[iteration])
                : coolFormat(d, iteration + 1));

    }

    /**
     * On every seventh position after the first (7, 14, ...), while online, this replaces the
     * action area with a native ad view and then stores false under "show_ads".
     */
    private void loadAd() {

        if (position % 7 == 0 && position != 0 && Connectivity.INSTANCE.isConnected(getContext())) {
            PrettyLogger.d(position + "Showing Ad");
            RelativeLayout relativeLayout;
            try {
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
                NativeExpressAdView mAdmobAdView;
                relativeLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                view.findViewById(R.id.reportHack).setVisibility(View.GONE);

                relativeLayout.removeAllViews();
                mAdmobAdView = new NativeExpressAdView(getContext());
                // The ad is always 280 wide; its height is 300 when ScreenUtils reports below 4.0,
                // and 385 otherwise, including exactly 4.0.
                if (ScreenUtils.getInstance().getWidthHeight() < 4.0) {
                    mAdmobAdView.setAdSize(new AdSize(280, 300));
                } else if (ScreenUtils.getInstance().getWidthHeight() > 4.0 && ScreenUtils.getInstance().getWidthHeight() < 5.4) {
                    mAdmobAdView.setAdSize(new AdSize(280, 385));
                } else
                    mAdmobAdView.setAdSize(new AdSize(280, 385));

                relativeLayout.addView(mAdmobAdView);

                // The RelativeLayout params exist only after addView, which is why the centring
                // rule is added afterwards and then reapplied.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdmobAdView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mAdmobAdView.setLayoutParams(layoutParams);
                mAdmobAdView.setAdUnitId(getString(R.string.ad_unit_id));
                AdRequest mAdmobAdRequest = new AdRequest.Builder().build();
                mAdmobAdView.loadAd(mAdmobAdRequest);
            } catch (NullPointerException e) {
                PrettyLogger.d(e.getMessage());
            }
            Prefs.INSTANCE.putBoolean("show_ads", false);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }

    @Override
    public void onDestroyView() {
        // Releases the player view; nulling both references turns any later volume clicks into
        // no-ops.
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
            youTubePlayerView = null;
        }
        myouTubePlayer = null;
        super.onDestroyView();
    }

    public void CreateAlertDialogWithRadioButtonGroup() {
        // One-element array so the anonymous listeners can record the chosen report id.
        final String[] report = new String[1];

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reporting));

        // The reasons come from the local Reports table; the dialog is built only when the table
        // holds at least one row.
        final int sizeR = (int) GetDaoSession.getInstance().getReportsDao().count();
        CharSequence[] values = new CharSequence[sizeR];

        final List<Reports> reportsList = GetDaoSession.getInstance().getReportsDao().loadAll();
        if (reportsList.size() > 0) {
            for (int i = 0; i < sizeR; i++) {
                values[i] = reportsList.get(i).getReportName();
            }

            builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Selecting a reason only records its id; the request is sent from OK.
                    report[0] = reportsList.get(item).getReportId();
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    alertDialog1.dismiss();
                    try {
                        // With no selection report[0] is still null; the NullPointerException is
                        // caught and logged, so nothing is sent. Ids of two characters or fewer
                        // are also skipped.
                        if (report[0].length() > 2) {
                            reportHack(report[0]);
                        }
                    } catch (NullPointerException e) {
                        PrettyLogger.d("Exception Occurred");
                    }
                }
            });
            alertDialog1 = builder.create();
            alertDialog1.show();
        }
    }

    /**
     * Sends an asynchronous Retrofit request with the stored access token (Constants.HEADER when
     * none is saved), the hack id, the action "add" and the reason id. Only HTTP 200 shows a
     * toast; other codes and failures are only logged.
     */
    public void reportHack(String reportId) {
        PrettyLogger.d(reportId + "   " + hacksModel.getHackId());
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.reportHack((Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER)), hacksModel.getHackId(), "add", reportId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.code() == 200) {
                    PrettyLogger.d("Hack Reported");
                    CustomToast.getInstance().setCustomToast("Hack Reported");
                } else {
                    PrettyLogger.d("Error Reporting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.copyText:
                PrettyLogger.d(argHackType);
                // Only text-and-image (0) and text-only (2) cards can be copied; the analytics
                // event is logged either way.
                if (!(argHackType == 2 || argHackType == 0)) {
                    CustomToast.getInstance().setCustomToast("Hack can't be copied");
                } else {
                    new CopyHackClipBoard().CopyHack(hacksModel, getContext());
                    CustomToast.getInstance().setCustomToast("Hack Copied");
                }
                FireBaseAnalyticsHelper.getInstance().logEvent("copy_clicked", "Clicked Copy", "Hack");
                break;
            case R.id.share:

                // Sharing needs the write-storage permission; without it the explanation dialog is
                // shown instead.
                if (checkWriteExternalPermission()) {
                    CustomToast.getInstance().setCustomToast("Sharing...");
                    // Hides the action icons, report button, names, category and gradient, and
                    // shows the logo, so the captured card carries only the content and the logo.
                    final View includedLayout = view.findViewById(R.id.all_icons);
                    includedLayout.setVisibility(View.GONE);
                    try {
                        view.findViewById(R.id.reportHack).setVisibility(View.GONE);
                        view.findViewById(R.id.logo).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.named_layout).setVisibility(View.GONE);
                        view.findViewById(R.id.category).setVisibility(View.GONE);
                        view.findViewById(R.id.gradient).setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        PrettyLogger.d(e.getMessage());
                    }

                    // The 100 ms delay lets the visibility changes be laid out before the card is
                    // drawn into a bitmap. A second delay of 1000 ms then restores the hidden
                    // parts and hides the logo again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = new SaveHackHelper().viewToBitmap(viewToSave);
                            new SaveHackHelper().storeImageStartIntent(bitmap, true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        includedLayout.setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.logo).setVisibility(View.GONE);
                                        view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.reportHack).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.named_layout).setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.category).setVisibility(View.VISIBLE);
                                    } catch (NullPointerException e) {
                                        PrettyLogger.d(e.getMessage());
                                    }
                                }
                            }, 1000);
                        }
                    }, 100);
                } else {
                    ShowDialog(getActivity());
                }
                FireBaseAnalyticsHelper.getInstance().logEvent("share_clicked", "Clicked Share", "Hack");

                break;
            case R.id.reportHack:
                // The dialog needs both a connection and at least one stored report reason; if
                // either is missing, the internet toast is shown.
                if (Connectivity.INSTANCE.isConnected(getContext()) && GetDaoSession.getInstance().getReportsDao().count() > 0) {
                    CreateAlertDialogWithRadioButtonGroup();
                } else
                    CustomToast.getInstance().setCustomToast("Connect to internet");
                break;
            case R.id.speaker:
                // Before initialisation or after onDestroyView the player is null and the click is
                // ignored.
                if (myouTubePlayer == null) break;
                myouTubePlayer.setVolume(0);
                speakerView.setVisibility(View.GONE);
                muteView.setVisibility(View.VISIBLE);
                break;
            case R.id.mute:
                if (myouTubePlayer == null) break;
                myouTubePlayer.setVolume(100);
                speakerView.setVisibility(View.VISIBLE);
                muteView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Explains why storage access is needed before asking for it; declining only shows a toast.
     */
    public void ShowDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission Required")
                .setMessage(R.string.permission_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        // Uses request code 1; the result goes to the hosting activity and is not
                        // handled in this fragment.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CustomToast.getInstance().setCustomToast("Permission is required to share Hack.");
                    }
                });
        // The dialog's views exist only once it is shown, hence the styling after show() and the
        // null checks.
        AlertDialog alertDialog = builder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView textView1 = (TextView) alertDialog.findViewById(android.R.id.title);


        if (textView != null && textView1 != null) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_text));
            textView.setTypeface(TypefaceUtil.getGothamLight());
            textView1.setTypeface(TypefaceUtil.getGothamLight());
        }
    }

    /**
     * Checks the write-storage permission through the activity; only PERMISSION_GRANTED counts as
     * true.
     */
    private boolean checkWriteExternalPermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

}
