/*
 * Shows one hack with several images as a card that can be paged and swiped. The hack comes in as
 * a serialized argument, and onCreateView binds it to the views. It also starts a single read of
 * the upvote count from the Firebase Realtime Database and wires up the share, read-more and stats
 * taps. Each bookmark is kept in the local AppDataBase dao, in the Hawk favorites list and on the
 * remote API. Each upvote is kept in the dao, on the API and in a Firebase count. When the user is
 * logged out, the bookmark and upvote actions open a bottom-sheet login prompt from login_pop_up
 * instead. When this card becomes the visible one, setMenuVisibility and setUserVisibleHint push
 * its ids and titles into Constants and onto EventBus.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomDialog;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.customviews.CustomViewPager;
import io.cynetro.lifehacks_.datamanager.database.AppDataBase;
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack;
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.Bookmark;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.NormalResponse;
import io.cynetro.lifehacks_.model.RawBookMark;
import io.cynetro.lifehacks_.model.RawUpvote;
import io.cynetro.lifehacks_.model.Reports;
import io.cynetro.lifehacks_.model.Tag;
import io.cynetro.lifehacks_.utils.BookmarkLogin;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.CustomBookMarkSnackBar;
import io.cynetro.lifehacks_.utils.CustomTabWebView;
import io.cynetro.lifehacks_.utils.DynamicLinkClass;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.FirebaseHelper;
import io.cynetro.lifehacks_.utils.OnSwipeTouchListener;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent;
import io.cynetro.lifehacks_.utils.events.MultiCardTapIntroEvent;
import io.cynetro.lifehacks_.utils.events.StatsOnClickEventHandler;
import io.cynetro.lifehacks_.utils.events.SwipeEvent;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * Must be created through newInstance so that the "hack" argument exists, because onCreateView
 * reads hackModel without a null check before binding.
 */
public class HackMultpleFragment extends Fragment {

    /**
     * Root of the login bottom sheet; login_pop_up replaces it with a new inflation on each call.
     */
    View view_root;
    /**
     * Shown only while logged out (set in setUpHackView and again in onResume); its click opens
     * the login sheet.
     */
    View upVote_view;
    View read_more_view;
    /**
     * Overwritten from Hawk every time createReportingDialog runs, so it always holds the stored
     * reasons as of the last dialog.
     */
    private List<Reports> reportsList = new ArrayList<>();
    /**
     * The report dialog; the OK handler closes the dialog through this field, so it must be
     * assigned before the dialog can be clicked, which builder.create() does before show().
     */
    private AlertDialog alertDialog1;
    private ImageView shareIcon, view1, view2, statusImageIcon;
    private LinearLayout hideLayout,firstLayout,secondLayout;
    private TextView readMorebutton, author, upVotecount, user_contributedHackStatus;
    private LinearLayout shareLayout;
    private FrameLayout shareView;
    private LinearLayout included_layout_stats, included_layout_status, firstLayout_stats_ll;
    private CustomViewPager viewPager;
    private CircleIndicator indicator;
    private LikeButton upvote;
    /**
     * Intro overlay for this card type; tapping it, or any exit from the bubble in showView, hides
     * it, makes view2 visible and stores false under SHOWCASE_MULTI.
     */
    private ImageView showcase_view;
    private boolean showCaseVisibility;
    private CardView mCardView;

    /**
     * Returns null until onCreateView has run; after that it is the card whose maximum elevation
     * is set to four times its resting elevation.
     */
    public CardView getmCardView() {
        return mCardView;
    }


    /**
     * The login sheet currently open; login_pop_up assigns it, and its dismiss listener sets it
     * back to null. A button handler that runs after the dismiss would therefore find null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Kept from onCreateOptionsMenu so that bookmark toggles can swap the icon of item 0;
     * onOptionsItemSelected assumes it has already been set.
     */
    private Menu menu;
    /**
     * Mirrors whether the local dao holds a bookmark row for this hid. onCreateOptionsMenu sets
     * it, and each bookmark toggle flips it together with the icon.
     */
    private boolean isBookmark = false;
    private HackModel hackModel;
    /**
     * Stored user id, "" when none is saved; onResume reloads it when logged in, so API calls
     * after a login elsewhere send the new id.
     */
    private String gid;

    /**
     * Puts the hack in the arguments Bundle under "hack" so it survives fragment recreation; both
     * onCreateView and setUserVisibleHint read it back from there.
     */
    public static HackMultpleFragment newInstance(HackModel hack) {

        Bundle args = new Bundle();
        args.putSerializable("hack",hack);
        HackMultpleFragment fragment = new HackMultpleFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Removes the hack from the Hawk favorites list and writes the list back. Matching relies on
     * HackModel equality in contains and remove, and nothing is written when no list is stored or
     * the hack is absent.
     */
    private void deleteFavorite(HackModel hack) {
        List<HackModel> hackModelList = getFavoriteHackList();
        if (hackModelList != null && hackModelList.contains(hack)) {
            hackModelList.remove(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
        }
    }

    /**
     * Returns null when nothing has ever been stored under FAVORITES, and both callers check for
     * that.
     */
    private List<HackModel> getFavoriteHackList() {
        return Hawk.get(Constants.INSTANCE.getFAVORITES());
    }

    /**
     * Builds a bubble tip that points up at v from below, with a fixed showOnce id, so the library
     * displays it only the first time for that id.
     */
    private void showView(View v, String title, String desc) {

        BubbleShowCaseBuilder bubbleShowCaseBuilder = new BubbleShowCaseBuilder(getActivity())
                .title(title)
                .description(desc)
                .arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM)
                .backgroundColorResourceId(R.color.bookmark_guide)
                .textColor(Color.WHITE)
                .titleTextSize(17)
                .descriptionTextSize(15)
                .showOnce("BUBBLE_SHOW_CASE_ID_")
                .listener(new BubbleShowCaseListener() {
                    // All four exits from the bubble end the intro the same way as tapping
                    // showcase_view does, and then close the bubble.
                    @Override
                    public void onTargetClick(@NotNull BubbleShowCase bsc) {
                        showcase_view.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOWCASE_MULTI(),false);
                        bsc.dismiss();
                    }

                    @Override
                    public void onBubbleClick(@NotNull BubbleShowCase bsc) {
                        showcase_view.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOWCASE_MULTI(),false);
                        bsc.dismiss();
                    }

                    @Override
                    public void onBackgroundDimClick(@NotNull BubbleShowCase bsc) {
                        showcase_view.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOWCASE_MULTI(),false);
                        bsc.dismiss();
                    }

                    @Override
                    public void onCloseActionImageClick(@NotNull BubbleShowCase bsc) {
                        showcase_view.setVisibility(View.GONE);
                        view2.setVisibility(View.VISIBLE);
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOWCASE_MULTI(),false);
                        bsc.dismiss();
                    }
                })
                .targetView(v);

        bubbleShowCaseBuilder.show();
    }

    /**
     * When no list is stored yet, a new one holding only this hack is stored.
     */
    private void saveFavorite(HackModel hack) {
        // The contains check skips duplicates, so the stored list holds each hack at most once,
        // going by HackModel equality.
        List<HackModel> hackModelList = getFavoriteHackList();
        if (hackModelList != null && !hackModelList.contains(hack)) {
            hackModelList.add(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
        } else if (hackModelList == null) {
            hackModelList = new ArrayList<>();
            hackModelList.add(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
        }
    }

    /**
     * Looks up this hid in the local dao on the calling thread. A row means the hack is
     * bookmarked, so isBookmark is set and item 0, the first entry of menu_hack_full, gets the
     * filled icon. With no row, the inflated default icon stays.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hack_full, menu);
        FavoriteHack hack  = AppDataBase.getAppDatabase().hackDao().getBookmarked(hackModel.getHid());
        this.menu = menu;
        if (hack != null) {
            isBookmark = true;
            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hack_multi, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        // If the arguments are missing, hackModel stays null and the calls further down fail.
        if (getArguments() != null) {
            hackModel = (HackModel) getArguments().getSerializable("hack");
        }

        gid =  Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(),"");

        firstLayout = view.findViewById(R.id.firstLayout);
        shareView = view.findViewById(R.id.shareView);
        shareLayout = view.findViewById(R.id.shareLayout);
        secondLayout = view.findViewById(R.id.secondLayout);
        included_layout_stats = view.findViewById(R.id.included_layout_stats);
        included_layout_status = view.findViewById(R.id.included_layout_status);
        firstLayout_stats_ll = view.findViewById(R.id.firstLayout_stats_ll);
        user_contributedHackStatus = view.findViewById(R.id.status_txt);
        shareIcon = view.findViewById(R.id.shareIcon);
        statusImageIcon = view.findViewById(R.id.status_ImageIcon);
        hideLayout = view.findViewById(R.id.hideLayout);
        readMorebutton = view.findViewById(R.id.read_more_button);
        indicator = view.findViewById(R.id.indicator);
        upvote = view.findViewById(R.id.upVote);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        showcase_view = view.findViewById(R.id.view_case_multi);
        viewPager = view.findViewById(R.id.viewPager);
        mCardView = view.findViewById(R.id.cardView);
        // Allows the card to be raised up to four times its resting elevation; for example, a
        // resting elevation of 4 gives a maximum of 16.
        mCardView.setMaxCardElevation(mCardView.getCardElevation()*4);
        author = view.findViewById(R.id.author);
        upVotecount = view.findViewById(R.id.upvoteCount);
        read_more_view = view.findViewById(R.id.read_more_view);
        upVote_view = view.findViewById(R.id.upVote_view);
        // Starts the asynchronous count read before the rest of the binding; the label fills in
        // whenever Firebase answers.
        resetUpVoteCount(hackModel.getHid());

        setUpHackView(hackModel);

        // Three analytics events record the type, category and author names, each used as both the
        // event name and the value.
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHackType(), hackModel.getHackType(), "hack_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getCategory().getName(), hackModel.getCategory().getName(), "category_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getAuthor().getName(), hackModel.getAuthor().getName(), "author_attribute");

        // The status views change only for the user's own contributed hack opened from the
        // profile. That needs a matching status, an author gid equal to the stored USER_GID, and
        // GET_PROFILE_CONTEXT set to true. Pending and rejected hacks show the status strip with
        // their own icon. Any exception in these checks is printed and leaves the default layout.
        try {
            if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getPENDING_APPROVAL())
                    && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                hideLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_reviewed);

            } else if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getREJECTED())
                    && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                hideLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_rejected);

            } else if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getACCEPTED())
                    && hackModel.getAuthor().getGid() != null
                    && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                // An accepted hack shows the stats strip instead of the status strip; a stats tap
                // posts the same event as a status tap.
                hideLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.GONE);
                included_layout_stats.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_tick);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A link URL of five characters or fewer counts as no link, and the button and its divider
        // are hidden. Otherwise the button shows the link name, and the two columns get weights
        // 0.90 and 1.10, which is 45% and 55% of the row width.
        if (hackModel.getExternalLink().getUrl().length() > 5) {
            readMorebutton.setText(hackModel.getExternalLink().getName());
            readMorebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebview();
                    // Logs a read-more event for this hid and a general read-more event for all
                    // cards.
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_readmore" ,hackModel.getHid()+"_readmore", "hack_attribute");
                    FireBaseAnalyticsHelper.getInstance().logEvent("card_readmore" ,"card_readmore", "hack_attribute");

                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.90f);
            LinearLayout.LayoutParams paramsSecondLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.10f);

            firstLayout.setLayoutParams(params);
            secondLayout.setLayoutParams(paramsSecondLayout);
        } else {
            read_more_view.setVisibility(View.GONE);
            readMorebutton.setVisibility(View.GONE);
        }

        // The status strip and the stats row both post StatsOnClickEventHandler; whatever
        // subscribes on EventBus decides what to open.
        included_layout_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });

        firstLayout_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });


        // Builds a dynamic link for this hid and swaps hideLayout for shareLayout. After 100 ms it
        // renders shareView to a bitmap and saves it. After another 100 ms it shares the image
        // with the link and restores the card.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+ "share" ,hackModel.getHid() + "share", "hack_attribute");

                DynamicLinkClass dynamicLinkClass = new DynamicLinkClass();
                String url = dynamicLinkClass.buildDynamicLink(Uri.parse("https://lifehacks.example/"),
                        62, getContext(), hackModel.getHid());

                // This one instance is kept across both delayed steps, so the save and the later
                // share go through the same helper object.
                final SaveHackHelper saveHackHelper = new SaveHackHelper();
                hideLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                CustomToast.getInstance().setCustomToast("Sharing...");

                // Give the share layout time to be drawn before capturing it, then restore the card
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A separate SaveHackHelper only renders the bitmap; the saved instance
                        // above then stores it.
                        Bitmap bitmap = new SaveHackHelper().viewToBitmap(shareView);
                        saveHackHelper.getOutputMediaFile(bitmap);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveHackHelper.shareImage1(getContext(), url);
                                // Restores the normal card only after the share has started, so
                                // the capture never sees the share layout half-hidden.
                                hideLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                }, 100);
            }
        });


        return view;
    }

    /**
     * Writes the count to the label after Constants.withSuffix formats it. It runs at creation and
     * again after each upvote change, since nothing keeps the label live.
     */
    private void resetUpVoteCount(String hackId) {

        // Reads upvotesV3/<hackId>/count once. Any failure while reading or formatting is
        // swallowed, so the label keeps its previous value.
        FirebaseHelper.INSTANCE.getRef().child("upvotesV3").child(hackId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    Long count = dataSnapshot.child("count").getValue(Long.class);
                    upVotecount.setText(String.valueOf(Constants.INSTANCE.withSuffix(count)));

                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Applies delta through FirebaseHelper, +1 from liked and -1 from unLiked. It then issues a
     * new single read of the count right away, rather than from a completion callback.
     */
    private void changeUpVoteCount(String hackId, long delta) {
        FirebaseHelper.INSTANCE.changeUpVote(hackId, delta);
        resetUpVoteCount(hackId);
    }


    /**
     * Bookmark needs a connection first, then a login; without a connection a toast is shown, and
     * when logged out the login sheet opens. Bookmark returns true, while report and any other
     * item fall through to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark:
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {

                        login_pop_up(getActivity());
                    } else {
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSAME_SESSION(), false);
                        // Unbookmarking removes the dao row, resets the icon and flag, removes the
                        // hack from the Hawk favorites, and then syncs remotely.
                        if (isBookmark) {

                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+ "_UnBookmark" ,hackModel.getHid() + "_UnBookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark" ,"card_UnBookmark", "hack_attribute");

                            AppDataBase.getAppDatabase().hackDao().deleteHack(hackModel.getHid());
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.boookmark_icon));
                            isBookmark = false;
                            deleteFavorite(hackModel);

                            // Both branches send the same one-element RawBookMark through
                            // addOrRemoveBookmark. No add or remove flag is passed, unlike the
                            // upvote calls, which pass "add" or "remove".
                            List<Bookmark> list = new ArrayList<>();
                            list.add(new Bookmark(hackModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(list);
                            // The remote sync runs only when a non-empty USER_GID is stored; the
                            // request sends the gid field, which onResume keeps in step.
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null &&
                                    !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                ApiManager.INSTANCE.addOrRemoveBookmark(rawBookMark, gid).subscribe(new Action1<NormalResponse>() {
                                    @Override
                                    public void call(NormalResponse normalResponse) {
                                        // Neither the response nor an error touches the local row,
                                        // the icon or isBookmark; both are only logged.
                                        Logger.d(normalResponse);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                            }

                        } else {


                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+ "_Bookmark" ,hackModel.getHid()+ "_Bookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark" ,"card_Bookmark", "hack_attribute");

                            FavoriteHack favoriteHack = new FavoriteHack();
                            favoriteHack.setHackId(hackModel.getHid());
                            // insert returns an array of row ids; [0] is the id of this single
                            // inserted row and is used only in the log.
                            Logger.d("Insert" + AppDataBase.getAppDatabase().hackDao().insert(favoriteHack)[0]);
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
                            isBookmark = true;
                            saveFavorite(hackModel);

                            List<Bookmark> list = new ArrayList<>();
                            list.add(new Bookmark(hackModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(list);
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null &&
                                    !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                ApiManager.INSTANCE.addOrRemoveBookmark(rawBookMark, gid).subscribe(new Action1<NormalResponse>() {
                                    @Override
                                    public void call(NormalResponse normalResponse) {
                                        Logger.d(normalResponse);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                            }


                            // The snackbar shows the total of local bookmarks after this insert;
                            // for example, the third bookmark shows 3.
                            int cnt = AppDataBase.getAppDatabase().hackDao().loadAll().size();
                            CustomBookMarkSnackBar.INSTANCE.showCustomViewSnackbar(getContext(), cnt, getView());
                        }
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No Internet Connection");
                }

                return true;
            // Checks the connection through Constants.checkInternetConnection rather than
            // Connectivity, and builds the report dialog only when online.
            case R.id.report:
                if (Constants.INSTANCE.checkInternetConnection()) {
                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_report" ,"icon_report", "Icons");
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+ "_report" ,hackModel.getHid()+ "_report", "hack_attribute");

                    createReportingDialog();
                } else {
                    CustomToast.getInstance().setCustomToast("Check Internet Connection");
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Binds the author, the image pager, the tap and swipe zones, the intro overlay and the upvote
     * button. It depends on the view fields already found by onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpHackView(@NotNull final HackModel hack) {

        // A null author name leaves whatever text the layout defines.
        if (hack.getAuthor().getName() != null) {
            author.setText(hack.getAuthor().getName());
        }


        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.d(hack.getCategory());
            }
        });

        // The adapter gets the image count and the list. An offscreen limit of 5 keeps up to five
        // pages on each side of the current one alive, so a hack with six images never rebuilds a
        // page while paging.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), hackModel.getImages().size(), hackModel.getImages());
        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(5);

        // Must run after setAdapter, because the indicator reads its dot count from the pager's
        // adapter.
        indicator.setViewPager(viewPager);

        // A tap on view1 goes back one image. A swipe posts a SwipeEvent, with right as (true,
        // false) and left as (false, true), so the host can move to another card.
        view1.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
                super.onSwipeRight();
                EventBus.getDefault().post(new SwipeEvent(true, false));
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                EventBus.getDefault().post(new SwipeEvent(false, true));
            }

            public void onLongClick() {
                super.onLongClick();

            }

            public void onDoubleClick() {
                super.onDoubleClick();


            }

            public void onClick() {
                super.onClick();
                // The guard stops at the first image, so a tap there does nothing instead of
                // asking for index -1.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }


            }
        });

        // A tap on view2 moves forward one image; a swipe posts the same SwipeEvents as view1.
        view2.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
                super.onSwipeRight();
                EventBus.getDefault().post(new SwipeEvent(true, false));

            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                EventBus.getDefault().post(new SwipeEvent(false, true));

            }

            public void onLongClick() {
                super.onLongClick();
            }

            public void onDoubleClick() {
                super.onDoubleClick();
            }

            public void onClick() {
                super.onClick();

                if (viewPager.getCurrentItem() != hackModel.getImages().size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                // Every forward tap also posts MultiCardTapIntroEvent, whether or not the page
                // changed.
                EventBus.getDefault().post(new MultiCardTapIntroEvent());


            }
        });


        showcase_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showcase_view.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSHOWCASE_MULTI(),false);

            }
        });


        // Restores the liked state from a local upvote row before setOnLikeListener is attached
        // below.
        if (AppDataBase.getAppDatabase().hackDao().getUpvoted(hackModel.getHid()) != null) {

            upvote.setLiked(true);
        }

        // Bound to this fragment's view lifecycle. While offline the upvote button is disabled, and
        // it is re-enabled on reconnect.
        Connectivity.INSTANCE.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (!isConnected) {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                    upvote.setEnabled(false);
                } else {
                    upvote.setEnabled(true);
                }
            }
        });

        // The login overlay is shown only when logged out; onResume repeats this check when the
        // user comes back.
        if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
            upVote_view.setVisibility(View.VISIBLE);
        } else {
            upVote_view.setVisibility(View.GONE);
        }

        upVote_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {

                    login_pop_up(getActivity());
                }
            }
        });


        // Like: with a connection, it logs two events, changes the Firebase count by +1, stores a
        // local UpvoteHack row and sends "add" with the hid and gid. Without a connection, only a
        // toast is shown and the button keeps its new state.
        upvote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {


                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    try {
                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_like", hackModel.getHid() + "_like", "hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_like", "card_like", "hack_attribute");

                        // The count is incremented on the server in a transaction, so it does not
                        // depend on the last count read.
                        changeUpVoteCount(hackModel.getHid(), 1);
                        UpvoteHack upvoteHack = new UpvoteHack();
                        upvoteHack.setHackId(hackModel.getHid());
                        AppDataBase.getAppDatabase().hackDao().upVoteHack(upvoteHack);

                        List<Bookmark> list = new ArrayList<>();
                        list.add(new Bookmark(hackModel.getHid()));
                        RawUpvote rawUpvote = new RawUpvote(list);
                        // The request reuses Bookmark objects to carry the hid; the API call's
                        // result and any error are only logged.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote,"add",gid).subscribe(new Action1<NormalResponse>() {
                            @Override
                            public void call(NormalResponse normalResponse) {
                                Logger.d(normalResponse);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        // The read is single-shot, not a live listener, so the count is fetched
                        // again after every vote to keep the label in step
                        // with what was just written.
                        resetUpVoteCount(hackModel.getHid());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }

            // Unlike: reverses liked(); without a connection, only a toast is shown.
            @Override
            public void unLiked(LikeButton likeButton) {
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                                    try {

                    // Mirrors liked(): the count is decremented on the server. The local upvote row is
                    // deleted and the API is told to "remove", then the count is read again.
                    changeUpVoteCount(hackModel.getHid(), -1);
                    AppDataBase.getAppDatabase().hackDao().deleteUpvote(hackModel.getHid());

                    List<Bookmark> list = new ArrayList<>();
                    list.add(new Bookmark(hackModel.getHid()));
                    RawUpvote rawUpvote = new RawUpvote(list);
                    ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote,"remove",gid).subscribe(new Action1<NormalResponse>() {
                        @Override
                        public void call(NormalResponse normalResponse) {
                            Logger.d(normalResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                    resetUpVoteCount(hackModel.getHid());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }

            }
            });

            }


    /**
     * Re-checks the login on return, so a login finished elsewhere hides the overlay and reloads
     * gid. Both steps are skipped when the hack type is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hackModel.getHackType() != null) {
            if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                upVote_view.setVisibility(View.VISIBLE);
            } else {
                upVote_view.setVisibility(View.GONE);
                gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(),"");
            }
        }
    }

    /**
     * When this page becomes the one whose menu is visible, it waits 500 ms and then records its
     * category id, first tag id and hid in Constants. With no tags, get(0) throws after cid is
     * set, so hid is not updated, and the exception is printed.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Constants.INSTANCE.setCidCurrent(hackModel.getCategory().getCid());
                        Constants.INSTANCE.setTidCurrent(((Tag) hackModel.getTags().get(0)).getTid());
                        Constants.INSTANCE.setHidCurrent(hackModel.getHid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },500);
        }
    }

    /**
     * Reads the hack again from the arguments and posts its category name as the toolbar title,
     * plus the whole hack for the bottom sheet heading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            String title = ((HackModel) getArguments().getSerializable("hack")).getCategory().getName();
            Logger.d("Title" + title);
            EventBus.getDefault().post(new ToolbarTitleEvent(title));
            EventBus.getDefault().post(new BottomSheetHeadingEvent((HackModel) getArguments().getSerializable("hack")));
        }
    }


    /**
     * Builds a single-choice dialog from the report reasons stored in Hawk. When the stored list
     * is empty, the builder is made but no dialog is shown.
     */
    public void createReportingDialog() {

        reportsList = Hawk.get(Constants.INSTANCE.getREPORTS());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.reporting));

        // A one-element array lets the inner listener record the chosen id from inside an
        // anonymous class.
        final String[] report = new String[1];
        CharSequence[] items = new CharSequence[reportsList.size()];
        if (reportsList.size() > 0) {
            for (int i = 0; i < items.length; i++) {
                items[i] = reportsList.get(i).getTitle();
            }

            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    report[0] = reportsList.get(item).getId();
                }
            })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                // A chosen id longer than two characters, other than the one id
                                // listed here, is reported straight away with "add". That listed
                                // id, or any shorter one, opens CustomDialog with the hack id and
                                // the choice. With no selection, report[0] is null, and the
                                // exception is caught and logged.
                                if (report[0].length() > 2 && !report[0].contentEquals("5bd59b36649cc76148df1568"))
                                    Constants.INSTANCE.reportHack(hackModel.getId(),
                                            report[0], "add", null);
                                else
                                    new CustomDialog().showDialog(getContext(), hackModel.getId(), report[0]);

                            } catch (NullPointerException e) {
                                Logger.d("Exception Occurred");
                            }
                            // Runs after either path, including the caught exception, so OK always
                            // closes the report dialog.
                            alertDialog1.dismiss();
                        }
                    });
            alertDialog1 = builder.create();
            alertDialog1.show();
        }
    }

    /**
     * Opens the external link in a custom tab after removing square brackets, so "[abc]" becomes
     * "abc"; it does nothing once the fragment has no activity or context.
     */
    private void openWebview() {
        if (getActivity() != null && getContext() != null) {
            CustomTabWebView customTabWebView = new CustomTabWebView();
            customTabWebView.loadCustomTabWebView(getActivity(),
                    hackModel.getExternalLink().getUrl().replace("[", "").replace("]", ""));
        }
    }

    /**
     * Builds and shows a bottom sheet offering Google sign-in, skip or close. It cannot be
     * cancelled by touching outside it, and its reference is cleared when it is dismissed.
     */
    public void login_pop_up(final Activity activity) {
        view_root = activity
                .getLayoutInflater().inflate(
                R.layout.login_pop_up_foating_sheet, null);
        view_root.findViewById(R.id.pop_up_login_layout).setVisibility(View.VISIBLE);

        view_root.findViewById(R.id.pop_up_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes the sheet and fires the dismiss listener, which clears
                // mBottomSheetDialog.
                mBottomSheetDialog.dismiss();

            }
        });


        // Skip hides the sheet rather than dismissing it, so mBottomSheetDialog stays non-null for
        // the confirm dialog's buttons, which dismiss it later.
        view_root.findViewById(R.id.skip_pop_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.hide();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    View dialogLayout = getLayoutInflater().inflate(R.layout.alertbox_custom_skip_login_layout, null);
                    builder.setView(dialogLayout);
                    TextView dialog_positive_btn = dialogLayout.findViewById(R.id.dialog_positive_btn);
                    TextView dialog_neutral_btn = dialogLayout.findViewById(R.id.dialog_neutral_btn);

                    final AlertDialog dialog = builder.create();

                    dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a connection, the confirm button starts sign-in and then closes
                            // the sheet; without one, it only shows a toast. Either way the
                            // confirm dialog closes.
                            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                                BookmarkLogin bookmarkLogin = new BookmarkLogin();
                                bookmarkLogin.signIn(getActivity());
                                mBottomSheetDialog.hide();
                                mBottomSheetDialog.dismiss();
                            } else {
                                CustomToast.getInstance().setCustomToast("No Internet");
                            }
                            dialog.dismiss();
                        }
                    });

                    // The neutral button abandons the login and closes both the confirm dialog and
                    // the hidden sheet.
                    dialog_neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mBottomSheetDialog.dismiss();

                        }
                    });

                    dialog.show();


                } catch (Exception e) {
                    // Any failure while building the confirm dialog is swallowed, leaving the
                    // sheet hidden.
                    e.getMessage();
                }

            }
        });

        // Direct Google sign-in from the sheet: it starts BookmarkLogin only when connected and
        // then closes the sheet.
        view_root.findViewById(R.id.pop_up_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                    BookmarkLogin bookmarkLogin = new BookmarkLogin();
                    bookmarkLogin.signIn(getActivity());
                    mBottomSheetDialog.hide();
                    mBottomSheetDialog.dismiss();
                } else {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }
            }
        });

        // The sheet is created after the button listeners are attached; those handlers read
        // mBottomSheetDialog only when clicked, so they see this instance.
        mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        // setContentView places view_root inside the sheet's container, which is the parent that
        // is given a transparent background next.
        mBottomSheetDialog.setContentView(view_root);

        // A translucent status bar is requested only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view_root.getParent()).setBackgroundColor(activity
                .getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // The listener is attached after show() and clears the field, so a later login_pop_up call
        // always builds a new sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;

            }
        });

    }
}
