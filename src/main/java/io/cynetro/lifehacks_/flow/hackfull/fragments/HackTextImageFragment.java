/*
 * Shows one hack as a card with an image, its first text block, an upvote button, a read-more link
 * and a share action, and handles the bookmark and report menu actions for it. newInstance puts
 * the hack into the arguments. onCreateView reads it back, binds the views, then calls
 * setUpHackView for content and upvote wiring and resetUpVoteCount to load the live count. An
 * upvote is written to a Room row, to Firebase through changeUpVote and to a remote API keyed by
 * the user gid. A bookmark is written to a Room row, to a Hawk favorites list and, when a gid is
 * stored, to the remote API. Logged-out users are sent to the login bottom sheet built by
 * login_pop_up. When the page becomes visible, EventBus events are posted and the current ids in
 * Constants are updated.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
 * Holds one hack per instance. Most view fields are bound once in onCreateView and are read later
 * by listeners set there and in setUpHackView, so those listeners expect the views to exist.
 */
public class HackTextImageFragment extends Fragment {
    private TextView hackText, readMorebutton;
    private CardView mCardView;
    private ImageView hackImageView;
    private LikeButton upvote;
    private TextView upVotecount;
    private HackModel hackModel;
    /**
     * Last count read from upvotesV3. It stays null until the first read succeeds, and liked and
     * unLiked refuse to act while it is null. Only whether it is null is checked, never its value.
     */
    private Long UPVOTE_LIKE_COUNT;
    private boolean isFav = false;
    private TextView user_contributedHackStatus;
    /**
     * Mirrors whether Room holds a bookmark row for this hid. It is set true in
     * onCreateOptionsMenu and flipped by each bookmark tap, and it decides between the remove and
     * add branches.
     */
    private boolean isBookmark = false;
    private LinearLayout firstLayout,secondLayout,included_layout_status,included_layout_stats,firstLayout_stats_ll,bottom_icons_on_cardLayout,shareLayout;
    /**
     * User gid sent with upvote and bookmark API calls. It is read with an empty default in
     * onCreateView and read again in onResume while logged in.
     */
    private String gid;
    /**
     * Report reasons, replaced from Hawk each time createReportingDialog runs.
     */
    private List<Reports> reportsList =new ArrayList<>();
    /**
     * Kept as a field so the OK handler, which is built before the dialog exists, can dismiss it.
     */
    private AlertDialog alertDialog1;
    private ImageView shareIcon,statusImageIcon;
    /**
     * Login sheet. login_pop_up sets it and its dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * upVote_view is shown only while logged out, and its click handler opens the login sheet.
     */
    View view_root,upVote_view,read_more_view;
    private FrameLayout shareView;

    /**
     * Removes the hack from the Hawk favorites list and writes the list back. Matching uses
     * HackModel equality, and nothing is written when the list is absent or does not contain the
     * hack.
     */
    private void deleteFavorite(HackModel hackModel) {
        List<HackModel> favHackList = (List<HackModel>) getFavoriteHackList();
        if (favHackList != null && favHackList.contains(hackModel)) {
            favHackList.remove(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), favHackList);
            Logger.d(getFavoriteHackList());
        }
    }

    /**
     * Returns the stored favorites list, or null when the key has never been written; both callers
     * test for null.
     */
    private List<HackModel> getFavoriteHackList() {
        return Hawk.get(Constants.INSTANCE.getFAVORITES());
    }

    /**
     * The hack travels as a Serializable under the key "hack". onCreateView and setUserVisibleHint
     * both read that key, so all three places must use the same key.
     */
    public static HackTextImageFragment newInstance(HackModel hackModel) {
        HackTextImageFragment fragment = new HackTextImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("hack", hackModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Strips every '[' and ']' from the stored link before opening it, so "[x]" opens as "x".
     * Nothing happens while the fragment has no activity or context.
     */
    private void openWebview() {
        if (getActivity() != null && getContext() != null) {
            new CustomTabWebView().loadCustomTabWebView(getActivity(),hackModel.getExternalLink().getUrl().replace("[","").replace("]",""));
        }
    }

    /**
     * Reads upvotesV3/<hid>/count once and keeps it for the next like or unlike to wait for. Any
     * exception while reading or formatting is swallowed, so the label keeps its previous text.
     */
    private void resetUpVoteCount(String hid) {
        FirebaseHelper.INSTANCE.getRef().child("upvotesV3").child(hid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    Long upvoteCount= dataSnapshot.child("count").getValue(Long.class);

                    // A missing count node is stored as 0, so the like gates open. The label is
                    // formatted from the raw value read.
                    UPVOTE_LIKE_COUNT = upvoteCount != null ? upvoteCount : 0L;
                    upVotecount.setText(String.valueOf(Constants.INSTANCE.withSuffix(upvoteCount)));
                }
                catch (Exception e)
                {

                }
            }

            // Cancellation leaves UPVOTE_LIKE_COUNT as it was. If it was still null, the button
            // keeps undoing taps until a later read succeeds.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Appends the hack to the Hawk favorites list, or creates a one-item list when none is stored.
     * A hack already in the list is left alone, so repeated taps never add duplicates.
     */
    private void saveFavorite(HackModel hackModel)
    {

        List<HackModel> favHackList = (List<HackModel>) getFavoriteHackList();

        if (favHackList != null && !favHackList.contains(hackModel)) {
            favHackList.add(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(),favHackList);
            Logger.d(getFavoriteHackList());
        }
        else if (favHackList == null) {
            List<HackModel> hackModels=new ArrayList<>();
            hackModels.add(hackModel);
            Hawk.put(Constants.INSTANCE.getFAVORITES(),hackModels);
            Logger.d(getFavoriteHackList());
        }
    }


    /**
     * Fills the card from the model and wires connectivity, the stored upvote state and the
     * logged-out view. It is called once from onCreateView, after all views are bound.
     */
    private void setUpHackView(@NotNull final HackModel hackModel) {
        if (hackModel.getImages() != null && hackModel.getHackType() != null) {
            // Only the first image is loaded. Once the list is non-null it is expected to hold at
            // least one entry.
            ImageHelper.Companion.loadHackImage(hackImageView,hackModel.getImages().get(0).getUrl(),hackModel.getHackType());
        }

        if (hackModel.getContentBody() != null) {
            // The body has no fixed type here, so it is serialized back to JSON and parsed as a
            // Content array. Only element 0's text is shown, and an empty array gives an empty
            // label.
            Content[] content = new Gson().fromJson(new Gson().toJson(hackModel.getContentBody()),
                    Content[].class);

            hackText.setText(content.length > 0 ? content[0].getText() : "");
            hackText.setTypeface(TypefaceUtil.INSTANCE.getLightFont());
        }

        // The observer is bound to this fragment's view lifecycle. Every change to offline shows a
        // toast and disables upvoting until connectivity returns.
        Connectivity.INSTANCE.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (!isConnected) {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                    upvote.setEnabled(false);
                }
                else {
                        upvote.setEnabled(true);
                }
            }
        });

        // Restores the liked state from Room. This runs before setOnLikeListener, so restoring the
        // state does not go through liked().
        if(AppDataBase.getAppDatabase().hackDao().getUpvoted(hackModel.getHid())!=null)
        {
            upvote.setLiked(true);
        }
        // The logged-out view is visible only while the logged flag is false.
        if(!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED()))
        {
            upVote_view.setVisibility(View.VISIBLE);
        }
        else upVote_view.setVisibility(View.GONE);
        upVote_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the flag at click time, because it may have changed since the
                // visibility was set.
                if(!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED()))
                {
                    login_pop_up(getActivity());
                }
            }
        });
        upvote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // An offline or detached tap only shows a toast and writes nothing.
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {

                    // Until the first count read has arrived, the tap is undone and a read is
                    // started, so the user has to tap again. For example, a tap right after the
                    // view opens, before Firebase answers, leaves the button unliked.
                    if (UPVOTE_LIKE_COUNT == null) {
                        likeButton.setLiked(false);
                        resetUpVoteCount(hackModel.getHid());
                        return;
                    }
                    try {

                        // Logs two events: one named after the hid and one shared card_like event.
                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_like",hackModel.getHid()+"_like","hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_like","card_like","hack_attribute");

                        // The count is incremented on the server in a transaction, not from the
                        // last fetched count.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), 1);
                        // The Room row marks this hid as upvoted, and setUpHackView reads it the
                        // next time the view is created to restore the liked state.
                        UpvoteHack upvoteHack = new UpvoteHack();
                        upvoteHack.setHackId(hackModel.getHid());
                        AppDataBase.getAppDatabase().hackDao().upVoteHack(upvoteHack);
                        List<Bookmark> hacks = new ArrayList<>();
                        hacks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote  rawUpvote = new RawUpvote(hacks);
                        // Fire and forget: success only logs and failure prints the trace. Neither
                        // outcome changes the button or the Room row.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote,"add", gid).subscribe(new Action1<NormalResponse>() {
                            @Override
                            public void call(NormalResponse response) {
                                Logger.d(response);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                        // Re-reads the count so the label and UPVOTE_LIKE_COUNT are refreshed
                        // after the change.
                        resetUpVoteCount(hackModel.getHid());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                else {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {

                    // The same gate as in liked(), inverted: the button is set back to liked while
                    // the count is unknown.
                    if (UPVOTE_LIKE_COUNT == null) {
                        likeButton.setLiked(true);
                        resetUpVoteCount(hackModel.getHid());
                        return;
                    }
                    try {

                        // Mirrors liked(): the count is decremented on the server.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), -1);
                        // With the Room row removed, a recreated view shows this hack as not
                        // upvoted.
                        AppDataBase.getAppDatabase().hackDao().deleteUpvote(hackModel.getHid());
                        List<Bookmark> hacks = new ArrayList<>();
                        hacks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote  rawUpvote = new RawUpvote(hacks);
                        // The same request as in liked(), but with the "remove" action and without
                        // the analytics events.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawUpvote,"remove", gid).subscribe(new Action1<NormalResponse>() {
                            @Override
                            public void call(NormalResponse response) {
                               Logger.d(response);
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

                }
                else{
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }
        });
    }
    /**
     * Builds a single-choice list from the report reasons stored in Hawk. When that list is empty,
     * no dialog is shown at all.
     */
    public void createReportingDialog() {
        reportsList= (List<Reports>)  Hawk.get(Constants.INSTANCE.getREPORTS());
        // A one-slot array, so the choice listener can write the id that the OK listener later
        // reads. It starts as null.
        final String[] report = new String[1];
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.reporting));
        CharSequence reportReasons [] = new CharSequence[reportsList.size()];
        if(reportsList.size()>0) {
            for (int i = 0; i < reportReasons.length; i++) {
                reportReasons[i] = reportsList.get(i).getTitle();
            }
            alertDialog.setSingleChoiceItems(reportReasons, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the id is stored here; nothing is sent until OK is pressed.
                    report[0] = reportsList.get(which).getId();
                }
            });
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // An id longer than two characters, other than one listed id, is
                                // reported directly with the "add" action. Any other choice goes
                                // to CustomDialog with the hack id and the reason id. If OK is
                                // pressed with nothing chosen, report[0] is null, length() throws,
                                // and the catch logs it.
                                if (report[0].length() > 2 && !report[0].contentEquals("5bd59b36649cc76148df1568")) {
                                    Constants.INSTANCE.reportHack(hackModel.getId(), report[0], "add", null);
                                } else {
                                    new CustomDialog().showDialog(getContext(), hackModel.getId(), report[0]);
                                }
                            }
                            catch (NullPointerException e){
                                Logger.d("Exception Occurred");
                            }
                            // Runs after either path and after the caught exception.
                            alertDialog1.dismiss();
                        }
                    });
            alertDialog1 = alertDialog.create();
            alertDialog1.show();
        }
    }

    /**
     * Returns the card bound in onCreateView, or null before that.
     */
    public CardView getmCardView() {
        return mCardView;
    }

    /**
     * Inflates the login sheet with three actions and shows it. Cancel closes it, get started
     * signs in when online, and not really hides the sheet behind a confirmation dialog.
     */
    public void login_pop_up(Activity mContext){
        view_root = mContext.getLayoutInflater().inflate(R.layout.login_pop_up_foating_sheet, null);
        final Activity mContext1=mContext;
        view_root.findViewById(R.id.pop_up_login_layout).setVisibility(View.VISIBLE);
        view_root.findViewById(R.id.cancel_pop_up_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // dismiss() closes the dialog, and the dismiss listener clears
                    // mBottomSheetDialog.
                    mBottomSheetDialog.dismiss();
            }
        });
        // The sheet is only hidden, not dismissed, so mBottomSheetDialog stays non-null for the
        // dialog buttons below, which dismiss it.
        view_root.findViewById(R.id.not_really_pop_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.hide();
                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext1);
                    // This is the fragment's inflater, while the builder uses the activity passed
                    // in.
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.alertbox_custom_skip_login_layout, null);
                    dialog.setView(dialogLayout);
                    TextView button_ok = (TextView) dialogLayout.findViewById(R.id.dialog_positive_btn);
                    TextView button_cancel = (TextView) dialogLayout.findViewById(R.id.dialog_neutral_btn);
                    final AlertDialog d = dialog.create();
                    button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Signs in only when online. Offline it shows a toast and still closes
                            // the confirmation, leaving the hidden sheet undismissed.
                            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                                BookmarkLogin bookmarkLogin=new BookmarkLogin();
                                bookmarkLogin.signIn(getActivity());
                                // hide then dismiss closes the sheet and fires the dismiss
                                // listener, which sets the field to null.
                                mBottomSheetDialog.hide();
                                mBottomSheetDialog.dismiss();
                            }
                            else
                            {
                                CustomToast.getInstance().setCustomToast("No Internet");
                            }
                            d.dismiss();
                        }
                    });
                    button_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    d.show();
                }
                catch (Exception e)
                {
                    // Exceptions while building the confirmation are dropped, and the sheet stays
                    // hidden.
                    e.getMessage();
                }

            }
        });
        // The same sign-in path as the confirmation's OK button, but without the confirmation.
        view_root.findViewById(R.id.get_started_in_bottom_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                    BookmarkLogin bookmarkLogin=new BookmarkLogin();
                    bookmarkLogin.signIn(getActivity());
                    mBottomSheetDialog.hide();
                    mBottomSheetDialog.dismiss();
                }
                else
                {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }
            }
        });
        // Created after the listeners above, which read the field only when clicked, and by then
        // it has been set.
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        // Taps outside the sheet do not close it.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view_root);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view_root.getParent()).setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

        // Attached after show(). Because the field is cleared on dismiss, each call to
        // login_pop_up builds a fresh sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Held from onCreateOptionsMenu so bookmark taps can swap the icon of item 0.
     */
    private Menu menu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hack_full, menu);

        // Item 0 of menu_hack_full is treated as the bookmark item. Its icon switches to the
        // bookmarked drawable when Room already holds this hid.
        FavoriteHack favoriteHack = AppDataBase.getAppDatabase().hackDao().getBookmarked(hackModel.getHid());
        this.menu = menu;
        if(favoriteHack!=null) {
            isBookmark=true;
            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(),R.drawable.bookmarked));
        }
    }

    /**
     * Binds every view, then fills the content, loads the count, and applies the status, read-more
     * and share wiring. hackModel must be present in the arguments, because it is dereferenced
     * right after binding.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_text_image, container, false);
        // Turns on onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            hackModel = (HackModel) getArguments().getSerializable("hack");
        }
        gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(),"");
        shareView = (FrameLayout) root.findViewById(R.id.shareView);
        firstLayout = root.findViewById(R.id.firstLayout);
        secondLayout=root.findViewById(R.id.secondLayout);
        included_layout_stats = root.findViewById(R.id.included_layout_stats);
        included_layout_status = root.findViewById(R.id.included_layout_status);
        firstLayout_stats_ll=root.findViewById(R.id.firstLayout_stats_ll);
        user_contributedHackStatus=root.findViewById(R.id.status_txt);
        bottom_icons_on_cardLayout=root.findViewById(R.id.bottom_icons_on_cardLayout);
        shareLayout=root.findViewById(R.id.shareLayout);
        shareIcon=root.findViewById(R.id.shareIcon);
        statusImageIcon=root.findViewById(R.id.status_ImageIcon);
        readMorebutton=root.findViewById(R.id.read_more_button);

        upvote=root.findViewById(R.id.upVote);
        hackText = root.findViewById(R.id.hackText);
        hackText.setMovementMethod(new ScrollingMovementMethod());
        hackText.setTypeface(TypefaceUtil.INSTANCE.getLightFont());
        mCardView = root.findViewById(R.id.cardView);
        // Lets the elevation rise to four times its resting value; for example, a 2dp resting
        // elevation allows up to 8dp.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 4);


        hackImageView = root.findViewById(R.id.background_image);
        upVotecount= root.findViewById(R.id.upvoteCount);
        read_more_view=root.findViewById(R.id.read_more_view);
        upVote_view=root.findViewById(R.id.upVote_view);



        // Both calls need every view above to be bound, so they run after the bindings.
        setUpHackView(hackModel);
        resetUpVoteCount(hackModel.getHid());

        // Logs the hack type, category name and author name as separate events.
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHackType(), hackModel.getHackType(), "hack_attribute");

        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getCategory().getName(), hackModel.getCategory().getName(), "category_attribute");

        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getAuthor().getName(), hackModel.getAuthor().getName(), "author_attribute");

        // Status badges appear only on the user's own hack and only when the profile flag is set.
        // Pending and rejected swap the card icons for the status row, and accepted swaps them for
        // the stats row. Any exception, such as a null author gid in the first two tests, is
        // printed and leaves the default layout.
        try{
        if(hackModel.getStatus()!=null&&hackModel.getStatus().contentEquals(Constants.INSTANCE.getPENDING_APPROVAL())&&hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT()))
        {
            bottom_icons_on_cardLayout.setVisibility(View.GONE);
            included_layout_status.setVisibility(View.VISIBLE);
            user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
            statusImageIcon.setVisibility(View.VISIBLE);
            statusImageIcon.setImageResource(R.drawable.ic_stats_reviewed);
        }
        else if(hackModel.getStatus()!=null&&hackModel.getStatus().contentEquals(Constants.INSTANCE.getREJECTED())&&hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT()))
        {
            bottom_icons_on_cardLayout.setVisibility(View.GONE);
            included_layout_status.setVisibility(View.VISIBLE);

            user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
            statusImageIcon.setVisibility(View.VISIBLE);
            statusImageIcon.setImageResource(R.drawable.ic_stats_rejected);
        }
        else if(hackModel.getStatus()!=null&&hackModel.getStatus().contentEquals(Constants.INSTANCE.getACCEPTED())&&hackModel.getAuthor().getGid()!=null&&hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()))
                && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT()))
        {
            bottom_icons_on_cardLayout.setVisibility(View.GONE);
            included_layout_status.setVisibility(View.GONE);
            included_layout_stats.setVisibility(View.VISIBLE);
            user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
            statusImageIcon.setVisibility(View.VISIBLE);
            statusImageIcon.setImageResource(R.drawable.ic_tick);
        }}
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A url longer than five characters counts as present. A present link shows its name on
        // the button and splits the row 0.9 to 1.1; otherwise the button and its container are
        // hidden.
        if(hackModel.getExternalLink().getUrl().length()>5)
        {

            readMorebutton.setText(hackModel.getExternalLink().getName());
            readMorebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebview();
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_readmore",hackModel.getHid()+"_readmore","hack_attribute");
                    FireBaseAnalyticsHelper.getInstance().logEvent("card_readmore","card_readmore","hack_attribute");

                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.9f);
            LinearLayout.LayoutParams layoutParams2= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.1f);
            firstLayout.setLayoutParams(layoutParams);
            secondLayout.setLayoutParams(layoutParams2);
        }
        else {
            read_more_view.setVisibility(View.GONE);
            readMorebutton.setVisibility(View.GONE);
        }



        // Both stats areas post the same event for EventBus subscribers to handle.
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

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"share",hackModel.getHid()+"share","hack_attribute");

                // The share link is built at tap time so the delayed share below can use it.
                String  dynamicLinkPromo = new DynamicLinkClass().buildDynamicLink (Uri.parse("https://hacks.example/"),62,getContext(),hackModel.getHid()) ;
                SaveHackHelper saveHackHelper =new SaveHackHelper();

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                CustomToast.getInstance().setCustomToast("Sharing...");
                // Hide the card controls, snapshot the card, then restore the controls after sharing
              new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = new SaveHackHelper().viewToBitmap(mCardView);
                        // The bitmap is written out through saveHackHelper, the same instance that
                        // shares it below.
                        saveHackHelper.getOutputMediaFile(bitmap);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Sharing and restoring the rows happen about 200 ms after the
                                // tap, in the second posted runnable.
                                saveHackHelper.shareImage1(getContext(),dynamicLinkPromo);
                                firstLayout.setVisibility(View.VISIBLE);
                                secondLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                            }
                        },100);
                    }
                },100);
            }
        });

        return root;
    }

    /**
     * The bookmark case returns true as handled, while the report case breaks and returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark: {

                // A bookmark toggle needs both a connection and a login. Offline shows a toast,
                // logged out opens the login sheet, and neither changes any state.
                if(getContext()!=null && Connectivity.INSTANCE.isConnected(getContext()))
                {
                    if(!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED()))
                    {
                        login_pop_up(getActivity());
                    }else {
                    // Cleared on every bookmark toggle, in either direction.
                    Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSAME_SESSION(), false);
                    if (isBookmark) {
                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_UnBookmark",hackModel.getHid()+"_UnBookmark","hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark","card_UnBookmark","hack_attribute");
                        // Removal order: the Room row, the icon, the flag, the Hawk favorites, and
                        // then the API call only if a gid is stored.
                        AppDataBase.getAppDatabase().hackDao().deleteHack(hackModel.getHid());
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(),R.drawable.boookmark_icon));
                        isBookmark = false;

                        deleteFavorite(hackModel);
                        List<Bookmark> hacks = new ArrayList<>();
                        hacks.add(new Bookmark(hackModel.getHid()));
                        RawBookMark rawBookMark = new RawBookMark(hacks);
                        // When no gid is stored the API call is skipped, and the local removal
                        // above still stands.
                        if(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) !=null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                            // The same call and payload as in the add branch; no add or remove
                            // argument is passed.
                            ApiManager.INSTANCE.addOrRemoveBookmark(rawBookMark, gid).subscribe(new Action1<NormalResponse>() {
                                @Override
                                public void call(NormalResponse response) {
                                    Logger.d(response);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                        }
                    } else {

                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_Bookmark",hackModel.getHid()+"_Bookmark","hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark","card_Bookmark","hack_attribute");
                        FavoriteHack favoriteHack = new FavoriteHack();
                        favoriteHack.setHackId(hackModel.getHid());
                        // insert returns an array of row ids, and element 0 is logged.
                        Logger.d("Insert" + AppDataBase.getAppDatabase().hackDao().insert(favoriteHack)[0]);
                        menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(),R.drawable.bookmarked));
                        isBookmark = true;

                        saveFavorite(hackModel);
                        List<Bookmark> hacks = new ArrayList<>();
                        hacks.add(new Bookmark(hackModel.getHid()));
                        RawBookMark rawBookMark = new RawBookMark(hacks);
                        if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                            ApiManager.INSTANCE.addOrRemoveBookmark(rawBookMark, gid).subscribe(new Action1<NormalResponse>() {
                                @Override
                                public void call(NormalResponse response) {
                                    Logger.d(response);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                        }
                        // Counts the rows that hackDao().loadAll() returns after the insert and
                        // passes that count to the snackbar.
                        int count =AppDataBase.getAppDatabase().hackDao().loadAll().size();
                        CustomBookMarkSnackBar.INSTANCE.showCustomViewSnackbar(getContext(),count,getView());

                    }
                }}
                else
                {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
                return true;
            }
            case R.id.report: {

                // Report uses the connectivity check in Constants instead of the Connectivity
                // check used for bookmarks.
                if (Constants.INSTANCE.checkInternetConnection()) {
                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_report","icon_report","Icons");
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid()+"_report",hackModel.getHid()+"_report","hack_attribute");
                    createReportingDialog();
                }
                else {
                    CustomToast.getInstance().setCustomToast("Check Internet Connection");
                }
                break;
            }
        }
        return false;
    }
    /**
     * Refreshes the logged-out view and the gid on each resume, so a login finished while paused
     * takes effect. It is skipped when the hack has no type.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(hackModel.getHackType() != null) {
            if(!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED()))
            {
                upVote_view.setVisibility(View.VISIBLE);
            }
            else  {
                upVote_view.setVisibility(View.GONE);
                gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(),"");
            }
        }

    }
    /**
     * When this page's menu becomes visible, stores its category id, first tag id and hid in
     * Constants after 500 ms. These are set in that order, so an empty tag list throws after the
     * category id is set and before the tag id and hid are; the exception is printed.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        if (visible) {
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
            },500);
        }
    }
    /**
     * Reads the hack from the arguments rather than hackModel, so it works even before
     * onCreateView has assigned the field. It then posts the category name as the toolbar title
     * and posts the hack for the bottom sheet heading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            String title=((HackModel) getArguments().getSerializable("hack")).getCategory().getName();
            Logger.d("Title"+title);
            EventBus.getDefault().post(new ToolbarTitleEvent(title));
            EventBus.getDefault().post(new BottomSheetHeadingEvent(((HackModel) getArguments().getSerializable("hack"))));
        }

    }
}
