/*
 * Shows one hack as a card and handles the user's actions on it: upvoting, bookmarking, reporting,
 * sharing and opening the hack's external link. Create it with newInstance, which stores the
 * HackModel under the "hack" key. onCreateView then reads the model, binds the views, colours the
 * card, shows the status badge and calls setUpHackView to wire upvoting. Upvotes change three
 * places: the Firebase count, a local Room row and the remote API. Bookmarks change the Room
 * table, a Hawk list and the remote API, driven by the options menu that onCreateOptionsMenu keeps
 * in a field. Users who are not logged in get a login bottom sheet instead of these actions, and
 * onResume refreshes gid and the upvote overlay after a login.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomDialog;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.datamanager.database.AppDataBase;
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack;
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.Bookmark;
import io.cynetro.lifehacks_.model.Category;
import io.cynetro.lifehacks_.model.Content;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.NormalResponse;
import io.cynetro.lifehacks_.model.RawBookMark;
import io.cynetro.lifehacks_.model.RawUpvote;
import io.cynetro.lifehacks_.model.Reports;
import io.cynetro.lifehacks_.utils.BookmarkLogin;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.CustomBookMarkSnackBar;
import io.cynetro.lifehacks_.utils.CustomTabWebView;
import io.cynetro.lifehacks_.utils.DynamicLinkClass;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.FirebaseHelper;
import io.cynetro.lifehacks_.utils.ImageHelper;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent;
import io.cynetro.lifehacks_.utils.events.StatsOnClickEventHandler;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * Most view fields are bound once in onCreateView. The listeners and menu callbacks assume that
 * binding has already happened.
 */
public class HackTextFragment extends Fragment {

    private CardView mCardView;
    private HackModel hackModel;
    private TextView hackText;
    private ImageView statusImageIcon;
    View view_root;
    private AlertDialog alertDialog1;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout included_layout_stats;
    private LinearLayout bottom_icons_on_cardLayout;
    private LinearLayout shareLayout;
    private LinearLayout included_layout_status;
    private ImageView shareIcon;
    private ImageView categoryImageIcon;
    private TextView readMorebutton;
    private LikeButton upvote;
    private TextView author;
    private TextView hackCategory;
    private TextView upVotecount;
    /**
     * Stays null until the first Firebase read in resetUpVoteCount succeeds. liked and unLiked
     * only check it for null, reverting the button and doing nothing until a count has arrived.
     */
    private Long UPVOTE_LIKE_COUNT;

    private boolean isUpvote = false;
    /**
     * Set to true in onCreateOptionsMenu when Room already has a FavoriteHack row for this hid.
     * The bookmark menu item flips it and uses it to choose between removing and adding.
     */
    private boolean isBookmark = false;
    private FrameLayout frameLayout_fragment_hackText;

    private Category category_wise_details;
    private List<Category> category_details;
    private TextView user_contributedHackStatus;
    private LinearLayout firstLayout_stats_ll;
    private LinearLayout secondLayout_stats_ll;
    /**
     * Starts as the stored user gid, or "" when none is saved, and is refreshed in onResume once
     * the user is logged in. It is passed to every upvote and bookmark API call.
     */
    private String gid;
    /**
     * Kept from onCreateOptionsMenu so the bookmark branch can swap the icon of item 0. It is null
     * until the menu has been created.
     */
    private Menu menu;
    private List<Reports> reportsList = new ArrayList<>();
    /**
     * Created by each login_pop_up call and reset to null by its dismiss listener. The click
     * handlers read this field at click time, not at creation time.
     */
    private BottomSheetDialog mBottomSheetDialog;
    View read_more_view;
    View upVote_view;

    /**
     * The model travels in the arguments Bundle as a Serializable. onCreateView and
     * setUserVisibleHint both read it back under the same "hack" key.
     */
    public static HackTextFragment newInstance(HackModel hackModel) {
        HackTextFragment fragment = new HackTextFragment();
        Bundle args = new Bundle();
        args.putSerializable("hack", hackModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes every '[' and ']' from the stored URL before opening it in a custom tab, so "[abc]"
     * becomes "abc". It does nothing when the fragment is not attached to an activity.
     */
    private void openWebview() {


        if (getActivity() != null && getContext() != null) {

            CustomTabWebView customTabWebView = new CustomTabWebView();

            customTabWebView.loadCustomTabWebView(getActivity(), hackModel.getExternalLink().getUrl().replace("[", "").replace("]", ""));

        }

    }

    /**
     * Reads upvotesV3/<hackId>/count once and updates both UPVOTE_LIKE_COUNT, which like and
     * unlike wait for, and the count label. Exceptions are swallowed. The field is
     * assigned before formatting, so it can hold the new value even when the label keeps its old
     * text.
     */
    private void resetUpVoteCount(String hackId) {
        FirebaseHelper.INSTANCE.getRef()
                .child("upvotesV3")
                .child(hackId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            Long upvoteCount = dataSnapshot.child("count").getValue(Long.class);
                            UPVOTE_LIKE_COUNT = upvoteCount != null ? upvoteCount : 0L;
                            upVotecount.setText(String.valueOf(Constants.INSTANCE.withSuffix(upvoteCount)));
                            Logger.d("upvoteCount " + Constants.INSTANCE.withSuffix(upvoteCount));
                        } catch (Exception e) {
                        }
                    }

                    // When the read is cancelled, UPVOTE_LIKE_COUNT keeps its old value. If no
                    // read has succeeded yet, it stays null and liking stays blocked.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }


    /**
     * Reads the whole Hawk favourites list, appends the model only if contains (HackModel.equals)
     * finds no match, and writes the list back. A missing key starts a new one-element list. A
     * duplicate leaves storage untouched.
     */
    private void saveFavorite(HackModel hackModel) {
        List<HackModel> favoriteHackList = (List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES());
        if (favoriteHackList != null && !favoriteHackList.contains(hackModel)) {
            favoriteHackList.add(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), favoriteHackList);
            Logger.d(getFavoriteHackList());
        } else if (favoriteHackList == null) {
            List<HackModel> favoritePut = new ArrayList<>();
            favoritePut.add(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), favoritePut);
            Logger.d(getFavoriteHackList());
        }
    }

    /**
     * Writes back only when the list exists and contains the model. Otherwise nothing is stored,
     * so deleting a hack that is not in the list has no effect.
     */
    private void deleteFavorite(HackModel hackModel) {

        List<HackModel> favorite = (List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES());
        if (favorite != null && favorite.contains(hackModel)) {
            favorite.remove(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), favorite);
            Logger.d(getFavoriteHackList());
        }

    }

    /**
     * Returns the stored list as is, which is null when nothing has been saved. Here it is used
     * only for log output.
     */
    private List<HackModel> getFavoriteHackList() {
        return (((List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES())));
    }

    /**
     * Called once from onCreateView after all views are bound. It fills the author, count and
     * text, then wires the connectivity observer, the login overlay and the like listener.
     */
    private void setUpHackView(@NotNull HackModel hackModel) {
        if (hackModel.getAuthor().getName() != null) {
            author.setText(hackModel.getAuthor().getName());
        }
        // Shows the count carried by the model at first. The Firebase read started earlier in
        // onCreateView replaces this text when its callback runs.
        upVotecount.setText(String.valueOf(hackModel.getUpvotes()));
        Gson gson = new Gson();


        // Round-trips contentBody through Gson to turn whatever type it holds into Content[]. Only
        // the first element's text is shown. An empty or null array throws, the exception is
        // printed, and the layout's default text stays.
        Content[] value = gson.fromJson(gson.toJson(hackModel.getContentBody()), Content[].class);

        try {
            hackText.setText(value[0].getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The observer is tied to this fragment's view lifecycle. Liking is disabled while offline.
        Connectivity.INSTANCE.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (isConnected) {
                    upvote.setEnabled(true);
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                    upvote.setEnabled(false);
                }
            }
        });

        // A Room row for this hid means the user upvoted earlier, so the button opens liked. The
        // query runs on the calling thread.
        if (AppDataBase.getAppDatabase().hackDao().getUpvoted(hackModel.getHid()) != null) {
            upvote.setLiked(true);
        }



        // When not logged in, upVote_view is shown and its click opens the login sheet. When
        // logged in it is hidden, which leaves the LikeButton reachable. onResume repeats this
        // check after the user returns from logging in.
        if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
            upVote_view.setVisibility(View.VISIBLE);
        } else {
            upVote_view.setVisibility(View.GONE);
        }

        upVote_view.setOnClickListener(v->{
            if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                login_pop_up(getActivity());
            }
        });

        upvote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Needs an attached context and a live connection. Offline, the user only gets a
                // toast.
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    // No count has been read yet, so the like is undone and nothing is sent.
                    if (UPVOTE_LIKE_COUNT == null) {
                        likeButton.setLiked(false);
                        return;
                    }
                    try {

                        // Logs one event per hack and one event for likes in general.
                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_like", hackModel.getHid() + "_like", "hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_like", "card_like", "hack_attribute");
                        // The count is incremented on the server in a transaction, so it does not
                        // depend on the last count read.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), 1);

                        // local Room record
                        UpvoteHack upvoteHack = new UpvoteHack();

                        upvoteHack.setHackId(hackModel.getHid());

                        // The Room row lets the button open as liked the next time this hack is
                        // shown.
                        AppDataBase.getAppDatabase().hackDao().upVoteHack(upvoteHack);

                        //json
                        List<Bookmark> bookmarks = new ArrayList<>();
                        bookmarks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote rawUpvotes = new RawUpvote(bookmarks);
                        // The API result is only logged. Neither success nor failure changes the
                        // Firebase count or the Room row.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvotes, "add", gid).subscribe(new Action1<NormalResponse>() {
                            @Override
                            public void call(NormalResponse s) {
                                Logger.d(s);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                        // Re-reads the server count so the label reflects the change.
                        resetUpVoteCount(hackModel.getHid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    if (UPVOTE_LIKE_COUNT == null) {
                        // Restores the liked state while no count has been read, mirroring the
                        // guard in liked().
                        likeButton.setLiked(true);
                        return;
                    }
                    try {

                        // This mirrors liked(): the count is decremented on the server.
                        // Deleting the Room row means getUpvoted returns null next time, so the
                        // button opens unliked.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), -1);
                        AppDataBase.getAppDatabase().hackDao().deleteUpvote(hackModel.getHid());

                        //json
                        List<Bookmark> bookmarks = new ArrayList<>();
                        bookmarks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote rawUpvotes = new RawUpvote(bookmarks);
                        // Same request as in liked(), with the action set to "remove".
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvotes, "remove", gid).subscribe(new Action1<NormalResponse>() {
                            @Override
                            public void call(NormalResponse s) {
                                Logger.d(s);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });


                        // Refreshes the label from the server after the decrement.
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
     * Builds a single-choice dialog from the report reasons cached in Hawk. When OK is pressed,
     * the chosen reason's id either files the report directly or opens CustomDialog.
     */
    public void createReportingDialog() {

        reportsList = ((List<Reports>) Hawk.get(Constants.INSTANCE.getREPORTS()));
        // A one-element array lets the item listener store the chosen id while the OK listener
        // reads it, since anonymous classes can only capture effectively final locals.
        final String[] REPORT = new String[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reporting));

        CharSequence[] charSequence = new CharSequence[reportsList.size()];

        // With no cached reasons, no dialog is built or shown.
        if (reportsList.size() > 0) {
            for (int i = 0; i < charSequence.length; i++) {
                charSequence[i] = reportsList.get(i).getTitle();
            }
            // Passing -1 means no item is preselected, so REPORT[0] stays null until the user taps
            // one.
            builder.setSingleChoiceItems(charSequence, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    REPORT[0] = reportsList.get(which).getId();
                }
            })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Ids longer than two characters other than the fixed id are
                                // reported at once with "add". Any other chosen id goes to
                                // CustomDialog. Pressing OK with nothing chosen makes
                                // REPORT[0].length() throw a NullPointerException, which is caught
                                // and logged.
                                if (!(REPORT[0].length() <= 2) && !REPORT[0].contentEquals("5bd59b36649cc76148df1568")) {
                                    Constants.INSTANCE.reportHack(hackModel.getId(), REPORT[0], "add", null);
                                } else {
                                    new CustomDialog().showDialog(getContext(), hackModel.getId(), REPORT[0]);
                                }
                            } catch (NullPointerException e) {
                                Logger.d("Exception Occurred");
                            }
                            // Runs after either branch and after the caught exception, so OK
                            // always closes the dialog.
                            alertDialog1.dismiss();
                        }
                    });
            alertDialog1 = builder.create();
            alertDialog1.show();
        }
    }

    public CardView getmCardView() {
        return mCardView;
    }

    /**
     * Inflates the login sheet and wires three buttons: cancel, skip, and the Google login. The
     * BottomSheetDialog is created afterwards. The handlers use the field only when clicked, by
     * which time it has been assigned.
     */
    public void login_pop_up(final Activity activity) {
        view_root = activity.getLayoutInflater().inflate(R.layout.login_pop_up_foating_sheet, null);
        view_root.findViewById(R.id.pop_up_login_layout).setVisibility(View.VISIBLE);
        view_root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() fires the dismiss listener, which clears mBottomSheetDialog.
                mBottomSheetDialog.dismiss();
            }
        });
        view_root.findViewById(R.id.skip_login_pop_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip hides the sheet rather than dismissing it, so it can still be closed from
                // the confirmation alert. Any exception while building that alert is swallowed.
                mBottomSheetDialog.hide();
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    View alertLayout = getLayoutInflater().inflate(R.layout.alertbox_custom_skip_login_layout, null);
                    alertDialogBuilder.setView(alertLayout);
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    // dialog_title is the positive-button view and dialog_body the neutral one.
                    // Positive starts sign-in when online, and neutral closes both the alert and
                    // the sheet.
                    TextView dialog_title = alertLayout.findViewById(R.id.dialog_positive_btn);
                    TextView dialog_body = alertLayout.findViewById(R.id.dialog_neutral_btn);
                    dialog_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                                BookmarkLogin bookmarkLogin = new BookmarkLogin();
                                bookmarkLogin.signIn(getActivity());
                                // dismiss after hide fires the dismiss listener, which clears
                                // mBottomSheetDialog.
                                mBottomSheetDialog.hide();
                                mBottomSheetDialog.dismiss();
                            } else {
                                CustomToast.getInstance().setCustomToast("No Internet");
                            }
                            alertDialog.dismiss();
                        }
                    });
                    dialog_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        view_root.findViewById(R.id.gplus_login).setOnClickListener(new View.OnClickListener() {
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
        mBottomSheetDialog = new BottomSheetDialog(activity);
        // Touches outside the sheet do not close it, so only the buttons can.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view_root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds the translucent status bar flag on Lollipop and later.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // view_root has a parent only after setContentView has run, so this must follow it. The
        // container is made transparent so the layout's own background shows.
        View parent = (View) view_root.getParent();
        parent.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // The listener is set after show() and nulls the field on any dismissal, so the next
        // login_pop_up builds a fresh dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }

    /**
     * The bookmark icon is taken as menu item 0, and onOptionsItemSelected changes the same index.
     * When Room has no row for this hid, the inflated default icon stays.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hack_full, menu);
        FavoriteHack favoriteHack = AppDataBase.getAppDatabase().hackDao().getBookmarked(hackModel.getHid());
        this.menu = menu;
        if (favoriteHack != null) {
            isBookmark = true;
            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
        }
    }

    /**
     * The steps run in this order: enable the options menu, read the model and the stored data,
     * bind the views, start the count read, show the status badge, colour the card, log analytics,
     * set up the hack view, then wire read more, the stats panels and sharing. Later steps rely on
     * hackModel being set here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_hack_text, container, false);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            this.hackModel = (HackModel) getArguments().getSerializable("hack");
        }

        gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");

        // A single category object cached in Hawk is preferred. When it is absent, the cached
        // category list is searched by name further down.
        category_wise_details = (Category) Hawk.get(Constants.INSTANCE.getCATEGORY_DETAILS());

        category_details = (List<Category>) Hawk.get(Constants.INSTANCE.getCATEGORY_DATA());

        frameLayout_fragment_hackText = root.findViewById(R.id.frameLayout_fragment_hackText);
        firstLayout = root.findViewById(R.id.firstLayout);
        secondLayout = root.findViewById(R.id.secondLayout);
        included_layout_stats = root.findViewById(R.id.included_layout_stats);
        included_layout_status = root.findViewById(R.id.included_layout_status);
        firstLayout_stats_ll = root.findViewById(R.id.firstLayout_stats_ll);
        secondLayout_stats_ll = root.findViewById(R.id.secondLayout_stats_ll);
        user_contributedHackStatus = root.findViewById(R.id.status_txt);
        bottom_icons_on_cardLayout = root.findViewById(R.id.bottom_icons_on_cardLayout);
        shareLayout = root.findViewById(R.id.shareLayout);
        shareIcon = root.findViewById(R.id.shareIcon);
        categoryImageIcon = root.findViewById(R.id.categoryImageIcon);
        statusImageIcon = root.findViewById(R.id.status_ImageIcon);
        readMorebutton = root.findViewById(R.id.read_more_button);
        upvote = root.findViewById(R.id.upVote);
        mCardView = root.findViewById(R.id.cardView);
        // Lets the card's shadow grow to four times its current elevation.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 4);
        hackCategory = root.findViewById(R.id.hackCategory);
        hackText = root.findViewById(R.id.hackText);
        hackText.setTypeface(TypefaceUtil.INSTANCE.getLightFont());
        // Lets long hack text scroll inside the TextView itself.
        hackText.setMovementMethod(new ScrollingMovementMethod());
        author = root.findViewById(R.id.author);
        upVotecount = root.findViewById(R.id.upvoteCount);
        read_more_view = root.findViewById(R.id.read_more_view);
        upVote_view = root.findViewById(R.id.upVote_view);
        // Starts the asynchronous Firebase count read before setUpHackView writes the model's
        // provisional count, so the server value arrives later and replaces it.
        resetUpVoteCount(hackModel.getHid());

        // A badge appears only when the status is set, the author gid equals the stored user gid,
        // and the profile-context flag is true. Pending shows the reviewed icon and rejected shows
        // the rejected icon, both in the status panel. Accepted swaps in the stats panel. Any
        // exception, such as a null author, leaves the inflated visibility.
        try {
            // Status badge for the user's own contributed hacks, shown in profile context
            if (hackModel.getStatus() != null && (hackModel.getStatus().contentEquals(Constants.INSTANCE.getPENDING_APPROVAL()) &&
                    hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT()))) {
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_reviewed);
            } else if (hackModel.getStatus() != null && (hackModel.getStatus().contentEquals(Constants.INSTANCE.getREJECTED()) &&
                    hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT()))) {
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_rejected);
            } else if (hackModel.getStatus() != null && (hackModel.getStatus().contentEquals(Constants.INSTANCE.getACCEPTED())) &&
                    hackModel.getAuthor().getGid() != null && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.GONE);
                included_layout_stats.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_tick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (category_wise_details != null) {
            // A null or empty colour falls back to the fixed default colour. Otherwise the stored
            // string goes straight to Color.parseColor.
            if (category_wise_details.getColor() != null && !category_wise_details.getColor().isEmpty()) {
                frameLayout_fragment_hackText.setBackgroundColor(Color.parseColor(category_wise_details.getColor()));
            } else {
                frameLayout_fragment_hackText.setBackgroundColor(Color.parseColor("#ddbb52"));

            }
            ImageHelper.Companion.urlToImageView(categoryImageIcon, category_wise_details.getImage());
        } else {

            try {
                // The first loop paints the default colour whenever some category name differs.
                // The second loop then paints the matching category's colour and icon over it. For
                // categories [A, B] and a hack in B, the card ends with B's colour. An empty list
                // leaves the card untouched, and a null list throws into the catch.
                for (Category category : category_details) {
                    if (!category.getCategory().contentEquals(hackModel.getCategory().getName())) {
                        frameLayout_fragment_hackText.setBackgroundColor(Color.parseColor("#ddbb52"));
                    }
                }

                for (int i = 0; i < category_details.size(); i++) {
                    if (category_details.get(i).getCategory().contentEquals(hackModel.getCategory().getName())) {
                        frameLayout_fragment_hackText.setBackgroundColor(Color.parseColor(category_details.get(i).getColor()));
                        ImageHelper.Companion.urlToImageView(categoryImageIcon, category_details.get(i).getImage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Logs three events: the hack type, the category name and the author name.
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHackType(), hackModel.getHackType(), "hack_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getCategory().getName(), hackModel.getCategory().getName(), "category_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getAuthor().getName(), hackModel.getAuthor().getName(), "author_attribute");

        setUpHackView(hackModel);

        try {
            // A URL longer than five characters counts as a real link. The read-more button then
            // shows the link name and the two layouts get weights of 0.9 and 1.1. Shorter links
            // hide read more, and a null link throws into the catch, keeping the inflated layout.
            if (hackModel.getExternalLink().getUrl().length() > 5) {
                readMorebutton.setText(hackModel.getExternalLink().getName());
                readMorebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openWebview();

                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_readmore", hackModel.getHid() + "_readmore", "hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_readmore", "card_readmore", "hack_attribute");

                    }
                });
                LinearLayout.LayoutParams firstparam = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.9f
                );
                LinearLayout.LayoutParams secondparam = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.1f
                );
                firstLayout.setLayoutParams(firstparam);
                secondLayout.setLayoutParams(secondparam);
            } else {
                read_more_view.setVisibility(View.GONE);
                readMorebutton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The status panel and the first stats layout only post StatsOnClickEventHandler. Whatever
        // subscribes to that event on the EventBus decides what happens next.
        included_layout_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });

        firstLayout_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });

        secondLayout_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the stats panel, then triggers sharing. Sharing posts its first delayed
                // capture before this 100 ms task is posted, so the capture runs first and the
                // panel is restored after the bitmap is taken.
                included_layout_stats.setVisibility(View.GONE);
                shareIcon.performClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        included_layout_stats.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });

        // Sharing swaps the two layouts for shareLayout, waits 100 ms so a layout pass can apply
        // that change, and renders mCardView to a bitmap saved as a file. After another 100 ms it
        // shares the image with the dynamic link and restores the layouts.
        shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "share", hackModel.getHid() + "share", "hack_attribute");

                Uri uri = Uri.parse("https://app.example/");
                // Built once per click and captured by the delayed share task.
                String buildDynamicLink = new DynamicLinkClass().buildDynamicLink(uri, 62, getContext(), hackModel.getHid());

                SaveHackHelper saveHackHelper = new SaveHackHelper();
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                CustomToast.getInstance().setCustomToast("Sharing...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Bitmap bmDrawingCache = new SaveHackHelper().viewToBitmap(mCardView);
                        // The same saveHackHelper instance later calls shareImage1, so the save
                        // and the share go through one helper object.
                        saveHackHelper.getOutputMediaFile(bmDrawingCache);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveHackHelper.shareImage1(getContext(), buildDynamicLink);
                                firstLayout.setVisibility(View.VISIBLE);
                                secondLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                            }
                        }, 100);

                    }
                }, 100);
            }
        });

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bookmark item returns true. The report item breaks out and falls through to return
        // false.
        switch (item.getItemId()) {
            case R.id.bookmark:
                // Offline, the user gets only a toast. Online but not logged in, the login sheet
                // opens and no bookmark state changes.
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {

                    if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                        login_pop_up(getActivity());
                    } else {
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSAME_SESSION(), false);
                        // Removing deletes the Room row, resets the icon and the flag, drops the
                        // model from the Hawk list, and sends a request. Adding does the reverse
                        // and then shows a snackbar.
                        if (isBookmark) {
                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_UnBookmark",
                                    hackModel.getHid() + "_UnBookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark", "card_UnBookmark", "hack_attribute");

                            AppDataBase.getAppDatabase().hackDao().deleteHack(hackModel.getHid());
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.boookmark_icon));
                            isBookmark = false;
                            deleteFavorite(hackModel);
                            //json
                            List<Bookmark> bookmarkList = new ArrayList<>();
                            bookmarkList.add(new Bookmark(hackModel.getHid()));
                            RawBookMark bookmarks = new RawBookMark(bookmarkList);
                            // The request is sent only when a non-empty user gid is stored in
                            // Prefs, although the gid field is what the request carries.
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                ApiManager.INSTANCE.addOrRemoveBookmark(bookmarks, gid).subscribe(new Action1<NormalResponse>() {
                                    @Override
                                    public void call(NormalResponse s) {
                                        Logger.d(s);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                            }

                        } else {
                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_Bookmark",
                                    hackModel.getHid() + "_Bookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark", "card_Bookmark", "hack_attribute");
                            FavoriteHack favoriteHack = new FavoriteHack();
                            favoriteHack.setHackId(hackModel.getHid());

                            // insert returns the new row ids, and the first of them is logged.
                            long[] insert = AppDataBase.getAppDatabase().hackDao().insert(favoriteHack);
                            Logger.d("Insert" + insert[0]);
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
                            isBookmark = true;
                            saveFavorite(hackModel);
                            List<Bookmark> bookmarkList = new ArrayList<>();
                            bookmarkList.add(new Bookmark(hackModel.getHid()));
                            RawBookMark bookmarks = new RawBookMark(bookmarkList);
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                ApiManager.INSTANCE.addOrRemoveBookmark(bookmarks, gid).subscribe(new Action1<NormalResponse>() {
                                    @Override
                                    public void call(NormalResponse s) {
                                        Logger.d(s);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                            }


                            // Counts every bookmark row in Room after the insert and passes the
                            // total to the snackbar.
                            int hackCount = AppDataBase.getAppDatabase().hackDao().loadAll().size();
                            CustomBookMarkSnackBar.INSTANCE.showCustomViewSnackbar(getContext(), hackCount, getView());
                        }
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }

                return true;
            case R.id.report:
                // Reporting needs a connection. It logs two analytics events and then opens the
                // reason dialog.
                if (Constants.INSTANCE.checkInternetConnection()) {

                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_report", "icon_report", "Icons");
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_report", hackModel.getHid() + "_report", "hack_attribute");

                    createReportingDialog();
                } else {
                    CustomToast.getInstance().setCustomToast("Check Internet Connection");
                }
                break;

        }
        return false;

    }

    /**
     * Repeats the overlay check from setUpHackView so that returning after a login hides
     * upVote_view. It also reloads gid, defaulting to "". Nothing happens when the hack type is
     * null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hackModel.getHackType() != null) {
            if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                upVote_view.setVisibility(View.VISIBLE);
            } else {
                upVote_view.setVisibility(View.GONE);
                String user_gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");
                gid = user_gid;
            }
        }

    }

    /**
     * When the menu becomes visible, it publishes the hack's category id, first tag id and hid to
     * Constants after 500 ms. With no tags, get(0) throws after the category id is set, so the hid
     * is never published.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        Constants.INSTANCE.setCidCurrent(hackModel.getCategory().getCid());
                        Constants.INSTANCE.setTidCurrent(hackModel.getTags().get(0).getTid());
                        Constants.INSTANCE.setHidCurrent(hackModel.getHid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, 500);
        }
    }

    /**
     * Reads the model from the arguments rather than the hackModel field, so it does not depend on
     * onCreateView having run. It posts the category name as the toolbar title and the whole hack
     * for the bottom sheet heading.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            String title = ((HackModel) getArguments().getSerializable("hack")).getCategory().getName();
            Logger.d("Title" + title);

            EventBus.getDefault().post(new ToolbarTitleEvent(title));

            //BottomSheet EventBus

            EventBus.getDefault().post(new BottomSheetHeadingEvent((HackModel) getArguments().getSerializable("hack")));
        }
    }
}
