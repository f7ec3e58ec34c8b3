/*
 * Shows one video hack on a card, with a thumbnail, the first block of text, the author, and a
 * play button that opens YoutubeActivity for the first video. It also handles upvoting,
 * bookmarking, reporting and sharing. The model comes from the "hack" argument that newInstance
 * stores, and onCreateView reads it back before anything else uses hacksModel. Upvotes and
 * bookmarks are each recorded in up to three places: a local Room row, a remote API call and, for
 * bookmarks only, a Hawk favourites list. The local row is what restores the liked or bookmarked
 * state the next time the view or menu is built. When the user is not logged in, upvoting and
 * bookmarking route to a login bottom sheet instead.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import io.cynetro.lifehacks_.flow.youtube.YoutubeActivity;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.Bookmark;
import io.cynetro.lifehacks_.model.Content;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.NormalResponse;
import io.cynetro.lifehacks_.model.RawBookMark;
import io.cynetro.lifehacks_.model.RawUpvote;
import io.cynetro.lifehacks_.model.Reports;
import io.cynetro.lifehacks_.model.Videos;
import io.cynetro.lifehacks_.utils.BookmarkLogin;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.CustomBookMarkSnackBar;
import io.cynetro.lifehacks_.utils.DynamicLinkClass;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.utils.FirebaseHelper;
import io.cynetro.lifehacks_.utils.GlideApp;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.SettingHackModelForWittyfeed;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent;
import io.cynetro.lifehacks_.utils.events.StatsOnClickEventHandler;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Implements View.OnClickListener only for the play button; every other view gets its own
 * anonymous listener in onCreateView or setUpHackView.
 */
public class YoutubeFragment extends Fragment implements View.OnClickListener {

    private boolean isFav = false;
    /**
     * Assigned from the "hack" argument in onCreateView. Nearly every method dereferences it
     * without a null check, so the fragment needs to be created through newInstance.
     */
    private HackModel hacksModel;
    private TextView hackText;
    private ImageView hackImage;
    private TextView owner;
    private TextView upVotecount;
    private ProgressBar progressBar;
    private ImageView playbtn;
    private ImageView shareIcon;
    private LinearLayout secondLayout, firstLayout, bottom_icons_on_cardLayout;
    private LinearLayout shareLayout, included_layout_stats, included_layout_status, firstLayout_stats_ll;
    private CardView mCardView;
    /**
     * Tracks whether a bookmark row exists for this hid. onCreateOptionsMenu sets it when the row
     * is found, and the bookmark item flips it to choose between removing and adding.
     */
    private boolean isBookmark = false;
    /**
     * User id passed to the upvote and bookmark API calls. It is an empty string when Prefs holds
     * none, and onResume refreshes it after a login.
     */
    private String gid;
    private LikeButton upvote;
    /**
     * Content of the login bottom sheet, inflated again on each login_pop_up call.
     */
    View view_root;
    /**
     * View shown only while the user is logged out; its click listener opens the login sheet.
     */
    View upVote_view;
    /**
     * Set to null by its own dismiss listener, so the next login_pop_up call builds a fresh sheet.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private TextView user_contributedHackStatus;
    private ImageView statusImageIcon;
    /**
     * Kept in a field so the OK handler, which is created before the dialog itself, can dismiss
     * it.
     */
    private AlertDialog alertDialog1;
    /**
     * Replaced on each createReportingDialog call with the reasons cached in Hawk; a list position
     * indexes into it.
     */
    private List<Reports> reportsList = new ArrayList<>();
    /**
     * Saved in onCreateOptionsMenu so the bookmark action can change the icon of item 0 later.
     */
    private Menu menu;


    /**
     * Removes the hack from the Hawk favourites list and writes the list back. Nothing changes
     * when no list is stored or the hack is not in it. Both the match and the removal go through
     * HackModel.equals.
     */
    private void deleteFavorite(HackModel hack) {

        List<HackModel> hackModelList = (List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES());
        if (hackModelList != null && hackModelList.contains(hack)) {
            hackModelList.remove(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
            Logger.d(getFavoriteHackList());
        }
    }

    /**
     * Raw Hawk read that can return null; here it feeds only the debug log.
     */
    private List<HackModel> getFavoriteHackList() {
        return (List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES());
    }

    /**
     * Stores the model as a Serializable under "hack", the key that onCreateView and
     * setUserVisibleHint read back.
     */
    public static YoutubeFragment newInstance(HackModel hacksModel) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putSerializable("hack", hacksModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is a one-shot read of upvotesV3/<hid>/count. It feeds the visible label, formatted by
     * withSuffix. A missing node or a failed read leaves it unchanged.
     */
    private void resetUpVoteCount(String hid) {
        FirebaseHelper.INSTANCE.getRef().child("upvotesV3").child(hid).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            Long count = dataSnapshot.child("count").getValue(Long.class);
                            upVotecount.setText(String.valueOf(Constants.INSTANCE
                                    .withSuffix(count)));
                        } catch (Exception w) {

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Adds the hack to the Hawk favourites list without duplicates, creating the list when none is
     * stored. For example, with [A] stored, saving A leaves [A] and saving B writes [A, B]. With
     * nothing stored, saving A writes [A].
     */
    private void saveFavorite(HackModel hack) {
        List<HackModel> hackModelList = (List<HackModel>) Hawk.get(Constants.INSTANCE.getFAVORITES());
        if (hackModelList != null && !hackModelList.contains(hack)) {
            hackModelList.add(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
            Logger.d(getFavoriteHackList());
        } else if (hackModelList == null) {
            hackModelList = new ArrayList<>();
            hackModelList.add(hack);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), hackModelList);
            Logger.d(getFavoriteHackList());
        }
    }

    /**
     * Wires the like button and the logged-out view. It must run after onCreateView has assigned
     * upvote and upVote_view, because it dereferences both right away.
     */
    private void setUpHackView() {
        // Connectivity is observed for the view's lifecycle. The like button is disabled while
        // offline, and the handlers below check connectivity again at tap time.
        Connectivity.INSTANCE.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean t) {
                if (!t) {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                    upvote.setEnabled(false);
                } else {
                    upvote.setEnabled(true);
                }
            }
        });
        // A row in the local upvote table means this hack was upvoted earlier, so the button
        // starts liked.
        if (AppDataBase.getAppDatabase().hackDao().getUpvoted(hacksModel.getHid()) != null) {
            upvote.setLiked(true);
        }
        if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
            upVote_view.setVisibility(View.VISIBLE);
        } else {
            upVote_view.setVisibility(View.GONE);
        }
        upVote_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks login again at tap time, because a login can complete while this view is
                // still showing.
                if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                    login_pop_up(getActivity());
                }
            }
        });
        upvote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    try {
                        // Logs two events: one keyed by this hack's hid and one shared by all
                        // cards.
                        FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHid() + "_like",
                                hacksModel.getHid() + "_like", "hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_like",
                                "card_like", "hack_attribute");

                        // The count is incremented on the server in a transaction, so it does not
                        // depend on the last count read.
                        FirebaseHelper.INSTANCE.changeUpVote(hacksModel.getHid(), 1);
                        UpvoteHack upvoteHack = new UpvoteHack();
                        upvoteHack.setHackId(hacksModel.getHid());
                        AppDataBase.getAppDatabase().hackDao().upVoteHack(upvoteHack);

                        // The API takes a list of Bookmark wrappers even for a single hid.
                        List<Bookmark> bookmarkList = new ArrayList<>();

                        bookmarkList.add(new Bookmark(hacksModel.getHid()));
                        RawUpvote rawUpvote = new RawUpvote(bookmarkList);
                        // The response is only logged and an error is only printed. The local row
                        // and the server count stay as set above either way.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote, "add", gid)
                                .subscribe(new Action1<NormalResponse>() {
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
                        // Reloads the label from the server so it shows the changed count.
                        resetUpVoteCount(hacksModel.getHid());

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

                    try {
                        // Mirrors liked(): the count is decremented on the server.
                        FirebaseHelper.INSTANCE.changeUpVote(hacksModel.getHid(), -1);
                        // Deletes the local row, so the button no longer starts liked on the next
                        // view.
                        AppDataBase.getAppDatabase().hackDao().deleteUpvote(hacksModel.getHid());

                        List<Bookmark> bookmarkList = new ArrayList<>();
                        bookmarkList.add(new Bookmark(hacksModel.getHid()));
                        RawUpvote rawUpvote = new RawUpvote(bookmarkList);

                        // Same request as in liked(), with the action "remove" in place of "add".
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote, "remove", gid)
                                .subscribe(new Action1<NormalResponse>() {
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
                        resetUpVoteCount(hacksModel.getHid());

                    } catch (Exception e4) {
                        e4.printStackTrace();

                    }

                } else {

                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }
        });

    }


    /**
     * Shows the report reasons cached in Hawk as a single-choice list and sends the chosen
     * reason's id on OK. When the cached list is empty, no dialog is shown at all.
     */
    public void createReportingDialog() {


        reportsList = (List<Reports>) Hawk.get(Constants.INSTANCE.getREPORTS());
        // A one-element array lets the anonymous choice listener record the selection, since
        // captured locals must be effectively final.
        final String[] report = new String[1];
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(getString(R.string.reporting));
        // Titles are copied in list order, so a clicked position maps straight back to
        // reportsList.
        CharSequence items[] = new CharSequence[reportsList.size()];
        if (reportsList.size() > 0) {
            for (int i = 0; i < items.length; i++) {
                items[i] = reportsList.get(i).getTitle();
            }


            // The -1 means nothing is preselected. If OK is pressed with no choice, report[0] is
            // still null, length() throws, and the catch below logs it, so nothing is reported.
            alertDialogBuilder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, final int position) {

                    report[0] = reportsList.get(position).getId();

                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // This report id needs extra input, so it opens the custom dialog instead
                        if (report[0].length() > 2 && !report[0].contentEquals("5bd59b36649cc76148df1568")) {
                            // Reports directly with the action "add" and no extra text. Ids of two
                            // characters or fewer take the CustomDialog branch instead.
                            Constants.INSTANCE.reportHack(hacksModel.getId(), report[0], "add", null);
                        } else {
                            new CustomDialog().showDialog(getContext(), hacksModel.getId(), report[0]);
                        }
                    } catch (NullPointerException e) {
                        Logger.d("Exception Occurred");
                    }

                    // Runs after either branch and after a caught exception, so OK always closes
                    // the list.
                    alertDialog1.dismiss();

                }
            });
            alertDialog1 = alertDialogBuilder.create();
            alertDialog1.show();

        }
    }

    /**
     * Returns the card found in onCreateView; it is null before that method runs.
     */
    public CardView getCardView() {
        return mCardView;
    }


    /**
     * Builds and shows a bottom sheet offering three actions: cancel, skip (which asks for
     * confirmation) and Google sign-in. Touches outside do not close it, and dismissing it clears
     * mBottomSheetDialog.
     */
    public void login_pop_up(final Activity activity) {


        view_root = activity.getLayoutInflater().inflate(R.layout.login_pop_up_foating_sheet, null);
        view_root.findViewById(R.id.pop_up_login_layout).setVisibility(View.VISIBLE);
        view_root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        view_root.findViewById(R.id.skipLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() rather than dismiss() keeps the dismiss listener from nulling the field,
                // so the confirmation buttons can still dismiss the sheet afterwards.
                mBottomSheetDialog.hide();
                try {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    View dialogView = getLayoutInflater().inflate(R.layout.alertbox_custom_skip_login_layout, null);
                    dialog.setView(dialogView);
                    TextView dialog_positive_btn = (TextView) dialogView.findViewById(R.id.dialog_positive_btn);
                    TextView dialog_neutral_btn = (TextView) dialogView.findViewById(R.id.dialog_neutral_btn);
                    final AlertDialog positiveAction = dialog.create();
                    dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When connected, this starts sign-in and closes the sheet. When
                            // offline, it shows a toast but leaves the sheet hidden, not
                            // dismissed; the confirmation dialog closes either way.
                            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                                new BookmarkLogin().signIn(getActivity());
                                mBottomSheetDialog.hide();
                                mBottomSheetDialog.dismiss();
                            } else {
                                CustomToast.getInstance().setCustomToast("No Internet");
                            }
                            positiveAction.dismiss();
                        }
                    });
                    dialog_neutral_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining closes both the confirmation and the hidden sheet.
                            positiveAction.dismiss();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    positiveAction.show();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        view_root.findViewById(R.id.btn_sign_in_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same connected check and sign-in as the confirmation's positive button, taken
                // directly from the sheet.
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                    new BookmarkLogin().signIn(getActivity());
                    mBottomSheetDialog.hide();
                    mBottomSheetDialog.dismiss();
                } else {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }
            }
        });


        // Created after the listeners are attached. That order works because the listeners read
        // the field only when clicked.
        mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view_root);
        // Adds a translucent status bar to the sheet's window on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view_root.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Attached after show(). Clearing the field on dismiss means every later login_pop_up call
        // starts from a new dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.play_button) {
            // Serialising getVideos() with Gson and parsing it again converts whatever that method
            // returns into a Videos array. The first entry's URL, passed through removeChar,
            // becomes the "Url" extra.
            Videos[] videos = new Gson().fromJson(new Gson().toJson(hacksModel.getVideos()), Videos[].class);
            Intent intent = new Intent(Base.getContext(), YoutubeActivity.class);
            intent.putExtra("Url", SettingHackModelForWittyfeed.removeChar(videos[0].getUrl()));
            startActivity(intent);
        }
    }

    /**
     * Inflates the hack menu and keeps a reference to it. If a local bookmark row exists for this
     * hid, it marks the hack as bookmarked and gives item 0 the filled icon. Without a row,
     * isBookmark keeps its false default.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hack_full, menu);

        FavoriteHack favoriteHack = AppDataBase.getAppDatabase().hackDao().getBookmarked(hacksModel.getHid());
        this.menu = menu;
        if (favoriteHack != null) {
            isBookmark = true;
            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));

        }

    }

    /**
     * Order matters here: the model is read first, then the count read starts, the views are
     * found, content is bound, setUpHackView runs, analytics are logged, the status section is
     * chosen, and finally the remaining listeners are attached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        // If there are no arguments, hacksModel stays null and the next few lines fail, so the
        // arguments from newInstance are required.
        if (getArguments() != null) {
            hacksModel = (HackModel) getArguments().getSerializable("hack");
        }

        gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");
        // The Firebase reply is delivered asynchronously on the main thread, so it arrives after
        // upVotecount has been assigned below.
        resetUpVoteCount(hacksModel.getHid());
        firstLayout = view.findViewById(R.id.firstLayout);
        secondLayout = view.findViewById(R.id.secondLayout);
        included_layout_stats = view.findViewById(R.id.included_layout_stats);
        included_layout_status = view.findViewById(R.id.included_layout_status);
        firstLayout_stats_ll = view.findViewById(R.id.firstLayout_stats_ll);
        user_contributedHackStatus = view.findViewById(R.id.status_txt);
        bottom_icons_on_cardLayout = view.findViewById(R.id.bottom_icons_on_cardLayout);
        shareLayout = view.findViewById(R.id.shareLayout);
        statusImageIcon = view.findViewById(R.id.status_ImageIcon);
        mCardView = view.findViewById(R.id.cardView);
        // Sets the maximum elevation to four times the current one; for example, 2dp becomes 8dp.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 4.0F);
        hackText = view.findViewById(R.id.hack_text);
        hackImage = view.findViewById(R.id.youtube_hackImageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_view);
        upvote = (LikeButton) view.findViewById(R.id.upVote);
        shareIcon = view.findViewById(R.id.shareIcon);
        upVotecount = view.findViewById(R.id.upvoteCount);
        upVote_view = view.findViewById(R.id.upVote_view);
        playbtn = (ImageView) view.findViewById(R.id.play_button);

        // Lets long hack text scroll inside its TextView instead of being cut off.
        hackText.setMovementMethod(new ScrollingMovementMethod());
        owner = view.findViewById(R.id.author);

        hackText.setTypeface(TypefaceUtil.INSTANCE.getLightFont());
        // Same Gson round trip as in onClick, turning the content body into a Content array.
        Content[] contents = new Gson().fromJson(new Gson().toJson(hacksModel.getContentBody()), Content[].class);

        try {
            Videos[] videos = new Gson().fromJson(new Gson().toJson(hacksModel.getVideos()), Videos[].class);
            // The thumbnail address is built from the first video's URL after removeChar.
            final String path = "https://img.youtube.com/vi/" + SettingHackModelForWittyfeed.removeChar(videos[0].getUrl()) + "/0.jpg";
            // Both listener callbacks return false, so Glide still handles the placeholder and
            // sets the image into the target itself.
            GlideApp.with(Base.getContext()).load(path)
                    .placeholder(R.drawable.placeholder_text).centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                                isFirstResource) {
                            return false;
                        }

                    })
                    .into(hackImage);

        } catch (Exception e) {
            // Any failure here, such as an empty video list, is printed, and the image view keeps
            // whatever it had.
            e.printStackTrace();
        }

        try {
            // Only the first content block is shown. A missing block is printed, and the text view
            // stays as inflated.
            hackText.setText(contents[0].getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.setTypeface(TypefaceUtil.INSTANCE.getLightFont());

        try {
            owner.setText(hacksModel.getAuthor().getName());
        } catch (Exception e) {
            // Reached when getAuthor() returns null and getName() throws, so an author-less hack
            // shows the app name.
            owner.setText(getString(R.string.app_name));
        }

        playbtn.setOnClickListener(this);

        // Placed after upvote and upVote_view are assigned, which setUpHackView needs.
        setUpHackView();

        FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHackType(),
                hacksModel.getHackType(), "hack_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getCategory().getName(),
                hacksModel.getCategory().getName(), "category_attribute");
        // A hack without an author logs no author event, as it shows the app name above.
        if (hacksModel.getAuthor() != null)
            FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getAuthor().getName(),
                    hacksModel.getAuthor().getName(), "author_attribute");

        // Applies only to the user's own hack viewed in the profile context, that is, when the
        // author gid equals the stored user gid and the profile flag is set. Pending and rejected
        // hacks hide the icon row and show the status strip with their own icon. Accepted hacks
        // show the stats row instead. Any other hack leaves the layout untouched, and a null
        // author is caught below.
        try {
            if (hacksModel.getStatus() != null && hacksModel.getStatus().contentEquals(Constants.INSTANCE.getPENDING_APPROVAL()) && hacksModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                // The status string is shown in upper case, for example "pending" becomes
                // "PENDING".
                user_contributedHackStatus.setText(hacksModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_reviewed);


            } else if (hacksModel.getStatus() != null && hacksModel.getStatus().contentEquals(Constants.INSTANCE.getREJECTED())
                    && hacksModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hacksModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_rejected);


            } else if (hacksModel.getStatus() != null && hacksModel.getStatus().contentEquals(Constants.INSTANCE.getACCEPTED()) && hacksModel.getAuthor().getGid() != null && hacksModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                    && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {

                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.GONE);
                // For accepted hacks the status strip is hidden, and the stats row takes its
                // place. The status text is still set even though its strip is gone.
                included_layout_stats.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hacksModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_tick);


            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The status strip and the stats row post the same event, so both taps reach whichever
        // subscriber handles StatsOnClickEventHandler.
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

        // Logs the share, builds a dynamic link, and swaps the card into its share layout. It then
        // captures the card as a bitmap and saves it, and finally opens the share flow and
        // restores the normal layout.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHid() + "share",
                        hacksModel.getHid() + "share", "hack_attribute");
                final String deepLink = new DynamicLinkClass().buildDynamicLink(Uri.parse("https://hacks.example/"), 62, getContext(), hacksModel.getHid());
                final SaveHackHelper saveHackHelper = new SaveHackHelper();
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                CustomToast.getInstance().setCustomToast("Sharing...");

                // Capture the card as an image once the share layout is shown, then restore it
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A separate helper instance renders the bitmap, while saveHackHelper
                        // saves it and later shares it.
                        Bitmap bitmap = new SaveHackHelper().viewToBitmap(mCardView);
                        saveHackHelper.getOutputMediaFile(bitmap);

                        // Sharing and restoring run a further 100 ms later, about 200 ms after the
                        // tap.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                saveHackHelper.shareImage1(getContext(), deepLink);
                                firstLayout.setVisibility(View.VISIBLE);
                                secondLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);

                            }
                        }, 100);
                    }
                }, 100);

            }
        });
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the report and bookmark items. The report case breaks out and returns false, while
     * the bookmark case returns true whatever branch it took. Every other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.report:


                // Uses Constants.checkInternetConnection, unlike the bookmark case, which asks
                // Connectivity with the current context.
                if (Constants.INSTANCE.checkInternetConnection()) {

                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_report",
                            "icon_report", "Icons");
                    FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHid() + "_report",
                            hacksModel.getHid() + "_report", "hack_attribute");

                    createReportingDialog();

                } else {

                    CustomToast.getInstance().setCustomToast("Check Internet Connection");
                }

                break;
            case R.id.bookmark:
                // Bookmarking needs both a connection and a login; without a login, the login
                // sheet opens instead.
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                        login_pop_up(getActivity());
                    } else {
                        // Clears the SAME_SESSION flag before the bookmark state changes.
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSAME_SESSION(), false);
                        if(isBookmark==true) {
                            FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHid() + "_UnBookmark",
                                    hacksModel.getHid() + "_UnBookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark",
                                    "card_UnBookmark", "hack_attribute");
                            // Removing a bookmark undoes every store: the Room row, the filled
                            // icon, the flag, the Hawk list and, when a user gid exists, the
                            // server copy.
                            AppDataBase.getAppDatabase().hackDao().deleteHack(hacksModel.getHid());
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.boookmark_icon));
                            isBookmark = false;
                            deleteFavorite(hacksModel);
                            List<Bookmark> bookmarksList = new ArrayList<>();
                            bookmarksList.add(new Bookmark(hacksModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(bookmarksList);
                            // The server is updated only when a non-empty user gid is stored. The
                            // same addOrRemoveBookmark call serves both removal and addition and,
                            // unlike the upvote call, takes no action string.
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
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
                        }else {
                            FireBaseAnalyticsHelper.getInstance().logEvent(hacksModel.getHid() + "_Bookmark",
                                    hacksModel.getHid() + "_Bookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark",
                                    "card_Bookmark", "hack_attribute");


                            FavoriteHack favoriteHack = new FavoriteHack();
                            favoriteHack.setHackId(hacksModel.getHid());
                            // insert returns one row id per entity; only the first is logged.
                            long[] favoriteHackId = AppDataBase.getAppDatabase().hackDao().insert(favoriteHack);

                            Logger.d("Insert" + favoriteHackId[0]);
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
                            isBookmark = true;
                            saveFavorite(hacksModel);
                            List<Bookmark> bookmarksList = new ArrayList<>();

                            bookmarksList.add(new Bookmark(hacksModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(bookmarksList);
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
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
                            // The snackbar receives the total number of locally bookmarked hacks.
                            int size = AppDataBase.getAppDatabase().hackDao().loadAll().size();
                            CustomBookMarkSnackBar.INSTANCE.showCustomViewSnackbar(getContext(), size, getView());

                        }
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
                return true;




        }
        return false;
    }


    /**
     * Runs on each return to the fragment, for example after sign-in. It shows or hides the
     * logged-out view and reloads gid once the user is logged in. This happens only when the hack
     * has a type.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (hacksModel.getHackType() != null) {

            if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                upVote_view.setVisibility(View.VISIBLE);
            } else {
                upVote_view.setVisibility(View.GONE);
                gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");
            }

        }
    }

    /**
     * When the fragment's menu becomes visible, this records the current category id, first tag id
     * and hid in Constants after 500 ms. If the hack has no tags, get(0) throws before the hid is
     * set, so the previous hid stays recorded.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Constants.INSTANCE.setCidCurrent(hacksModel.getCategory().getCid());
                        Constants.INSTANCE.setTidCurrent(hacksModel.getTags().get(0).getTid());
                        Constants.INSTANCE.setHidCurrent(hacksModel.getHid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
    }

    /**
     * Reads the model from the arguments rather than hacksModel, because a pager can call this
     * before onCreateView has assigned the field. When the fragment is visible, it posts the
     * category name as the toolbar title and the whole model for the bottom-sheet heading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (isVisibleToUser) {
            String category = ((HackModel) getArguments().getSerializable("hack")).getCategory().getName();
            Logger.d("Title" + ((HackModel) getArguments().getSerializable("hack")).getHid());
            EventBus.getDefault().post(new ToolbarTitleEvent(category));
            EventBus.getDefault().post(new BottomSheetHeadingEvent(((HackModel) getArguments().getSerializable("hack"))));
        }

    }
}
