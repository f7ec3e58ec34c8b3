/*
 * Shows one hack as a full card and lets the user upvote, bookmark, report and share it. The hack
 * arrives as a Serializable argument and is read into hackModel in onCreateView, and most later
 * steps depend on that field. Each upvote or bookmark change is written to the local database
 * through hackDao and sent to the backend through ApiManager. Upvotes also change the Firebase
 * count under upvotesV3, and bookmarks also update a Hawk-stored list of favourite models. When a
 * signed-out user tries to bookmark or taps upvote, a sign-in bottom sheet opens instead. When the
 * page becomes visible, it posts toolbar and heading events on EventBus and, 500 ms later, records
 * the current category, tag and hack ids in Constants.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent;
import io.cynetro.lifehacks_.utils.events.StatsOnClickEventHandler;
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

/**
 * One instance per hack. hackModel is assigned only in onCreateView from the arguments bundle, so
 * the menu, dialog and listener code below all rely on onCreateView having run with arguments
 * present.
 */
public class HackImageFragmentFull extends Fragment {

    /**
     * firstLayout and secondLayout are the card's two content panes; sharing hides both while the
     * share layout is captured. bottom_icons_on_cardLayout is hidden when the user views their own
     * hack that has a status.
     */
    private LinearLayout firstLayout, secondLayout, included_layout_stats, firstLayout_stats_ll, included_layout_status, bottom_icons_on_cardLayout;
    private ImageView hackImageView;
    private TextView author, upVotecount, readMorebutton, user_contributedHackStatus;
    private HackModel hackModel;
    private View read_more_view, upVote_view;
    /**
     * User id read from Prefs with a "" default, so it is never null. It is reloaded in onResume
     * only while logged in, and it is passed to every bookmark and upvote API call.
     */
    private String gid;
    private LikeButton upvote;
    private CardView mCardView;
    private FrameLayout shareView;
    private ImageView shareIcon, statusImageIcon;
    private LinearLayout shareLayout;
    /**
     * Replaced from Hawk each time the report dialog opens, so this initial empty list is only a
     * placeholder until then.
     */
    private List<Reports> reportsList = new ArrayList<>();
    /**
     * The report dialog most recently built; its own OK handler dismisses it.
     */
    private AlertDialog alertDialog1;
    private View view_root;
    /**
     * Assigned by login_pop_up and set back to null by that sheet's dismiss listener, so it is
     * non-null only while a sheet is alive.
     */
    private BottomSheetDialog mBottomSheetDialog;


    //..Code to check the permission to write on external storage
    private boolean checkWriteExternalPermission() {
        // checkCallingOrSelfPermission also accepts the app's own process, so this returns true
        // whenever the app itself holds the permission.
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * The hack is stored under the key "hack". onCreateView and setUserVisibleHint both read that
     * same key, so all three must stay in step.
     */
    public static HackImageFragmentFull newInstance(HackModel hackModel) {
        HackImageFragmentFull f = new HackImageFragmentFull();
        Bundle args = new Bundle();
        args.putSerializable("hack", hackModel);
        f.setArguments(args);
        return f;
    }

    private void openWebview() {
        // Returns early when the fragment is detached, since the custom tab needs an activity to
        // launch from.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        CustomTabWebView customTabWebView = new CustomTabWebView();
        // Every '[' and ']' is stripped from the stored URL before it is opened, so a value stored
        // as [x] opens as x.
        customTabWebView.loadCustomTabWebView(getActivity(), hackModel.getExternalLink().getUrl().replace("[", "").replace("]", ""));
    }


    /**
     * isBookmark tracks whether menu item 0 shows the bookmarked icon. It is set from the database
     * in onCreateOptionsMenu and flipped by the bookmark handler. menu is kept so that handler can
     * swap the icon later.
     */
    private boolean isUpvote = false, isBookmark = false;
    private Menu menu;

    /**
     * Does a single read of upvotesV3/<hid>/count for the label. The like and unlike handlers
     * change the count in a transaction. Any exception while reading or formatting is swallowed,
     * so the label keeps its earlier text.
     */
    private void resetUpVoteCount(String hid) {
        // A single read rather than a lasting listener, so the label changes only when this is
        // called: once at view creation and again after each like or unlike.
        FirebaseHelper.INSTANCE.getRef().child("upvotesV3").child(hid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    Long upvoteCount = dataSnapshot.child("count").getValue(Long.class);
                    // Concatenating with "" makes the argument a String whatever type withSuffix
                    // returns.
                    upVotecount.setText("" + Constants.INSTANCE.withSuffix(upvoteCount));
                    Logger.d("upvoteCount" + " " + Constants.INSTANCE.withSuffix(upvoteCount));

                } catch (Exception ignored) {

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        // The menu is inflated before the lookup so that getItem(0), the bookmark item, exists
        // when its icon is changed.
        inflater.inflate(R.menu.menu_hack_full, m);
        // A local row for this hid means the hack is bookmarked. With no row, isBookmark stays
        // false and the icon comes from the menu resource.
        FavoriteHack favoriteHack = AppDataBase.getAppDatabase().hackDao().getBookmarked(hackModel.getHid());
        menu = m;

        if (favoriteHack != null) {
            isBookmark = true;
            m.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The report case ends with break and falls through to return false; the bookmark case
        // returns true.
        switch (item.getItemId()) {
            case R.id.report:
                // With no connection only a toast is shown and the dialog is never built.
                if (Constants.INSTANCE.checkInternetConnection()) {
                    createReportingDialog();
                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_report", "icon_report", "Icons");
                    // The event name embeds the hid; for hid h42 it logs h42_report.
                    FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_report", hackModel.getHid() + "_report", "hack_attribute");
                } else {
                    CustomToast.getInstance().setCustomToast("Check Internet Connection");
                }
                break;

            // Needs a context and a live connection. A signed-out user gets the sign-in sheet and
            // nothing is stored. A signed-in user toggles between removing and adding.
            case R.id.bookmark:

                if (getContext() != null && Connectivity.INSTANCE.isConnected(getContext())) {
                    if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) { // user is not logged in
                        login_pop_up(getActivity());
                    } else {

                        // Cleared on every bookmark toggle by a signed-in user, before either
                        // branch runs.
                        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getSAME_SESSION(), false);
                        // Removal order: analytics, delete the local row, swap the icon, clear the
                        // flag, drop the model from the Hawk list, then notify the backend.
                        if (isBookmark) { // user is logged in removing from Profile
                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_UnBookmark", hackModel.getHid() + "_UnBookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark", "card_UnBookmark", "hack_attribute");
                            AppDataBase.getAppDatabase().hackDao().deleteHack(hackModel.getHid());
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.boookmark_icon));
                            isBookmark = false;
                            deleteFavorite(hackModel);

                            // The backend gets a one-item list holding this hid. No add or remove
                            // flag is passed to addOrRemoveBookmark, unlike the upvote calls
                            // below.
                            List<Bookmark> bookmarks = new ArrayList<>();
                            bookmarks.add(new Bookmark(hackModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(bookmarks);
                            // The call is made only when a non-empty USER_GID is stored, but the
                            // id sent is the field gid, last loaded in onCreateView or onResume.
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                // The response is only logged and errors are only printed; the
                                // local changes made above stay in place whatever the result.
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
                        } else { // user is logged in and adding to Profile
                            FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_Bookmark", hackModel.getHid() + "_Bookmark", "hack_attribute");
                            FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark", "card_Bookmark", "hack_attribute");
                            FavoriteHack favoriteHack = new FavoriteHack();
                            favoriteHack.setHackId(hackModel.getHid());
                            // insert returns the new row ids, one per entity passed; here only one
                            // entity is passed, so id[0] is the row for this hack.
                            long[] id = AppDataBase.getAppDatabase().hackDao().insert(favoriteHack);
                            Logger.d("Insert" + id[0]);
                            menu.getItem(0).setIcon(ContextCompat.getDrawable(Base.getContext(), R.drawable.bookmarked));
                            isBookmark = true;
                            // The full model is added to the Hawk favourites list unless an equal
                            // model is already there.
                            saveFavorite(hackModel);

                            List<Bookmark> bookmarks = new ArrayList<>();
                            bookmarks.add(new Bookmark(hackModel.getHid()));
                            RawBookMark rawBookMark = new RawBookMark(bookmarks);
                            if (Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()) != null && !Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID()).isEmpty()) {
                                // Same call and payload shape as the removal branch; again, only
                                // logging happens on either outcome.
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

                            // Counted after the insert, so the new bookmark is included: with 3
                            // stored before, the snackbar gets 4.
                            int count = AppDataBase.getAppDatabase().hackDao().loadAll().size();
                            CustomBookMarkSnackBar.INSTANCE.showCustomViewSnackbar(getContext(), count, getView());
                        }
                    }
                } else {
                    // Offline taps change nothing and show only this toast.
                    CustomToast.getInstance().setCustomToast("No Internet Connection");
                }

                // The bookmark item reports itself handled even when sign-in was shown or the
                // device was offline.
                return true;
        }
        // Items this fragment does not own are left unconsumed.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_hack, container, false);
        // Without this, onCreateOptionsMenu is not called and the report and bookmark items never
        // appear.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // With no arguments hackModel stays null, and the hackModel calls below would throw a
            // NullPointerException.
            hackModel = (HackModel) getArguments().getSerializable("hack");
        }

        gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");
        shareView = (FrameLayout) rootView.findViewById(R.id.shareView);
        firstLayout = rootView.findViewById(R.id.firstLayout);
        secondLayout = rootView.findViewById(R.id.secondLayout);
        included_layout_stats = (LinearLayout) rootView.findViewById(R.id.included_layout_stats);
        included_layout_status = (LinearLayout) rootView.findViewById(R.id.included_layout_status);
        firstLayout_stats_ll = (LinearLayout) rootView.findViewById(R.id.firstLayout_stats_ll);
        user_contributedHackStatus = rootView.findViewById(R.id.status_txt);
        bottom_icons_on_cardLayout = (LinearLayout) rootView.findViewById(R.id.bottom_icons_on_cardLayout);
        shareLayout = rootView.findViewById(R.id.shareLayout);
        shareIcon = rootView.findViewById(R.id.shareIcon);
        statusImageIcon = rootView.findViewById(R.id.status_ImageIcon);

        readMorebutton = rootView.findViewById(R.id.read_more_button);
        upvote = (LikeButton) rootView.findViewById(R.id.upVote);
        mCardView = (CardView) rootView.findViewById(R.id.cardView);
        // Maximum elevation is four times the current one; an elevation of 2 gives a maximum of 8.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 4.0f);
        hackImageView = rootView.findViewById(R.id.hackImageView);
        author = rootView.findViewById(R.id.author);
        upVotecount = rootView.findViewById(R.id.upvoteCount);
        read_more_view = rootView.findViewById(R.id.read_more_view);
        upVote_view = rootView.findViewById(R.id.upVote_view);
        //Fetching upvote count from firebase

        resetUpVoteCount(hackModel.getHid());
        // Must run after the views above are found, since it fills author, the image and the
        // upvote button.
        setUpHackView(hackModel);
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHackType(), hackModel.getHackType(), "hack_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getCategory().getName(), hackModel.getCategory().getName(), "category_attribute");
        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getAuthor().getName(), hackModel.getAuthor().getName(), "author_attribute");
        //Check Hack status for own user contributed hack (Pending/Rejected/Accepted)
        try {
            // The status row appears only when all three hold: the status matches, the author's
            // gid equals the stored user gid, and the GET_PROFILE_CONTEXT flag is true. Any
            // exception here, such as a null author gid in the first two branches, is caught
            // below, and the views keep their inflated state.
            if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getPENDING_APPROVAL()) && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {
                //For PENDING Hacks
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_reviewed);
            } else if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getREJECTED()) && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {
                //For REJECTED Hacks
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                included_layout_status.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_stats_rejected);
            } else if (hackModel.getStatus() != null && hackModel.getStatus().contentEquals(Constants.INSTANCE.getACCEPTED()) && hackModel.getAuthor().getGid() != null && hackModel.getAuthor().getGid().equals(Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID())) && Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getGET_PROFILE_CONTEXT())) {
                //For ACCEPTED Hacks
                bottom_icons_on_cardLayout.setVisibility(View.GONE);
                // For accepted hacks the stats row replaces the status row. The status text and
                // icon are still set, though their row stays hidden.
                included_layout_status.setVisibility(View.GONE);
                included_layout_stats.setVisibility(View.VISIBLE);
                user_contributedHackStatus.setText(hackModel.getStatus().toUpperCase());
                statusImageIcon.setVisibility(View.VISIBLE);
                statusImageIcon.setImageResource(R.drawable.ic_tick);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // A URL longer than 5 characters counts as a link; a stored "[]" has length 2, so it hides
        // the read-more button and its view.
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

            // With width 0, the weights alone split the row: 0.9 and 1.1 out of 2.0 give 45% and
            // 55%.
            LinearLayout.LayoutParams firstLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
            LinearLayout.LayoutParams secondLayoutPAram = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f);
            firstLayout.setLayoutParams(firstLayoutParam);
            secondLayout.setLayoutParams(secondLayoutPAram);

        } else {
            read_more_view.setVisibility(View.GONE);
            readMorebutton.setVisibility(View.GONE);
        }

        // Both the status row and the stats row post the same event; the reaction lies with
        // whatever subscribes to StatsOnClickEventHandler.
        included_layout_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handling Onclicks to Pop Up
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });
        firstLayout_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handling Onclicks to Pop Up
                EventBus.getDefault().post(new StatsOnClickEventHandler());
            }
        });


        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "share", hackModel.getHid() + "share", "hack_attribute");

                DynamicLinkClass dynamicLinkClass = new DynamicLinkClass();
                String link = "https://app-host.example/";
                // final so the delayed runnables can read it. The link is built with this hack's
                // hid before the layout is swapped.
                final String deepLink = dynamicLinkClass.buildDynamicLink(Uri.parse(link), 62, getContext(), hackModel.getHid());

                // This instance writes the image file and then shares it; a second instance below
                // only renders the bitmap.
                final SaveHackHelper saveHackHelper = new SaveHackHelper();

                // The content panes are swapped for shareLayout so the captured bitmap shows the
                // share layout, not the normal card.
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);

                CustomToast.getInstance().setCustomToast("Sharing...");

                // The first 100 ms delay lets the visibility change be laid out before shareView
                // is rendered to a bitmap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SaveHackHelper saveHackHelper1 = new SaveHackHelper();
                        Bitmap bitmap = saveHackHelper1.viewToBitmap(shareView);
                        // The file is written before the second delay, so it exists by the time
                        // shareImage1 runs.
                        saveHackHelper.getOutputMediaFile(bitmap);
                        Handler handler = new Handler();
                        // The share and the restore of the panes run 200 ms after the click in
                        // total.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("deepLink", "DeepLink :" + deepLink);
                                saveHackHelper.shareImage1(getContext(), deepLink);

                                // The panes are restored and shareLayout hidden after sharing,
                                // leaving the card as it was before the click.
                                firstLayout.setVisibility(View.VISIBLE);
                                secondLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                }, 100);

            }
        });
        return rootView;
    }


    public void createReportingDialog() {

        // Report reasons are reloaded from Hawk on every open rather than cached in the field.
        reportsList = Hawk.get(Constants.INSTANCE.getREPORTS());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reporting));

        // A one-element array, so the anonymous choice listener can record the selected id.
        final String[] report = new String[1];
        CharSequence[] cs = new CharSequence[reportsList.size()];

        // With no stored reasons, nothing is built or shown.
        if (reportsList.size() > 0) {
            for (int i = 0; i < cs.length; i++) cs[i] = reportsList.get(i).getTitle();

            // -1 means no row starts selected. Pressing OK before choosing leaves report[0] null;
            // the resulting NullPointerException is caught and only logged.
            builder.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    report[0] = reportsList.get(which).getId();
                }
            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // An id longer than 2 characters, other than this one fixed id, is sent
                        // straight to reportHack with action "add". That fixed id, or any id of 2
                        // characters or fewer, opens CustomDialog instead.
                        if (report[0].length() > 2 && !report[0].contentEquals("5bd59b36649cc76148df1568")) {
                            Constants.INSTANCE.reportHack(hackModel.getId(), report[0], "add", null);
                        } else {
                            CustomDialog customDialog = new CustomDialog();
                            customDialog.showDialog(getContext(), hackModel.getId(), report[0]);
                        }
                    } catch (NullPointerException e) {
                        Logger.d("Exception Occurred");
                    }
                    // Reached after either path, including after the caught exception, so OK
                    // always closes the list dialog.
                    alertDialog1.dismiss();
                }
            });

            alertDialog1 = builder.create();
            alertDialog1.show();
        }
    }


    private void setUpHackView(@NotNull HackModel hack) {

        // A null author name leaves whatever text the layout gave the view.
        if (hack.getAuthor().getName() != null) {
            author.setText(hack.getAuthor().getName());
        }

        // A tap on the author only logs the category.
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(hack.getCategory());
            }
        });

        // Only the first image is loaded, and only when a hack type is set and the list is
        // non-empty; otherwise the view keeps its layout content.
        if (hack.getHackType() != null && hack.getImages() != null && hack.getImages().size() > 0) {
            ImageHelper.Companion.loadFullCard(hackImageView, hack.getImages().get(0).getUrl(), hack.getHackType());
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // The hid is used as the transition name so shared-element transitions can match this
            // image. The API check is needed because setTransitionName exists only from API 21.
            hackImageView.setTransitionName(hackModel.getHid());
        }

        // The liked state is restored from the local database before setOnLikeListener is attached
        // below, so restoring it does not go through liked().
        UpvoteHack upvoteHack = AppDataBase.getAppDatabase().hackDao().getUpvoted(hackModel.getHid());
        if (upvoteHack != null) {
            upvote.setLiked(true);
        }

        // Observed with this fragment's view as lifecycle owner, so updates stop with the view.
        // Upvoting is disabled while offline.
        Connectivity.INSTANCE.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connectivity) {
                if (!connectivity) {
                    CustomToast.getInstance().setCustomToast("No internet connection");
                    upvote.setEnabled(false);

                } else {
                    upvote.setEnabled(true);
                }
            }
        });
        // For guests upVote_view is visible and its click opens the sign-in sheet. onResume
        // repeats this check after sign-in.
        if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
            upVote_view.setVisibility(View.VISIBLE);
        } else {
            upVote_view.setVisibility(View.GONE);
        }

        upVote_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-checked at click time because the user may have signed in since the view was
                // built.
                if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                    login_pop_up(getActivity());
                }
            }
        });

        upvote.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Order when liked online: analytics, Firebase count +1, local row, backend "add",
                // then a fresh count read. If any step throws, the steps after it are skipped and
                // the error is only printed.
                if (getContext()!=null && Connectivity.INSTANCE.isConnected(getContext())){

                    try {
                        FireBaseAnalyticsHelper.getInstance().logEvent(hackModel.getHid() + "_like", hackModel.getHid() + "_like", "hack_attribute");
                        FireBaseAnalyticsHelper.getInstance().logEvent("card_like", "card_like", "hack_attribute");
                        // The count is incremented on the server in a transaction, so it does not
                        // depend on the cached count. The count is then read again from Firebase,
                        // which refreshes both the label and the cache.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), 1);

                        // This row, keyed by hid, is what getUpvoted finds the next time the view
                        // is built.
                        UpvoteHack hack = new UpvoteHack();
                        hack.setHackId(hackModel.getHid());
                        AppDataBase.getAppDatabase().hackDao().upVoteHack(hack);
                        List<Bookmark> bookmarks = new ArrayList<>();
                        bookmarks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote rawBookMark = new RawUpvote(bookmarks);

                        // The "add" action here and "remove" in unLiked are the only difference
                        // between the two backend calls.
                        ApiManager.INSTANCE.addOrRemoveUpvote(rawBookMark, "add", gid).subscribe(new Action1<NormalResponse>() {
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
                }else{
                    // Offline likes record nothing anywhere; only the toast is shown.
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Mirrors liked: Firebase count -1, delete the local row, backend "remove", then a
                // fresh count read; there is no analytics event here.
                if (getContext()!=null && Connectivity.INSTANCE.isConnected(getContext())){
                    try {
                        // The count is decremented on the server in a transaction. The count is
                        // then read again through resetUpVoteCount.
                        FirebaseHelper.INSTANCE.changeUpVote(hackModel.getHid(), -1);
                        // Deleting by hid means the next view build shows the button unliked.
                        AppDataBase.getAppDatabase().hackDao().deleteUpvote(hackModel.getHid());
                        List<Bookmark> bookmarks = new ArrayList<>();
                        bookmarks.add(new Bookmark(hackModel.getHid()));
                        RawUpvote rawBookMark = new RawUpvote(bookmarks);

                        ApiManager.INSTANCE.addOrRemoveUpvote(rawBookMark, "remove", gid).subscribe(new Action1<NormalResponse>() {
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
                }else{
                    CustomToast.getInstance().setCustomToast("No internet connection");
                }

            }
        });
    }


    /**
     * contains relies on HackModel.equals, so a duplicate is not added again. With no stored list,
     * a new one-item list is saved. With [a, b] stored, saving c stores [a, b, c], and saving a
     * changes nothing.
     */
    private void saveFavorite(HackModel model) {
        List<HackModel> models = getFavoriteHackList();
        if (models != null && !models.contains(model)) {
            models.add(model);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), models);
        } else if (models == null) {
            List<HackModel> models1 = new ArrayList<>();
            models1.add(model);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), models1);
        }
    }


    /**
     * Only rewrites the stored list when it exists and contains an equal model; otherwise nothing
     * is stored.
     */
    private void deleteFavorite(HackModel model) {
        List<HackModel> models = getFavoriteHackList();
        if (models != null && models.contains(model)) {
            models.remove(model);
            Hawk.put(Constants.INSTANCE.getFAVORITES(), models);
        }
    }

    /**
     * Callers treat a null result as no list saved yet.
     */
    private List<HackModel> getFavoriteHackList() {
        return Hawk.get(Constants.INSTANCE.getFAVORITES());
    }


    public CardView getmCardView() {
        return mCardView;
    }


    /**
     * Builds a new sign-in bottom sheet on each call. Close dismisses it and skip only hides it. Skip opens a
     * confirm dialog where OK starts sign-in and cancel dismisses both.
     */
    public void login_pop_up(Activity activity) {
        // view_root is replaced on every call, so it always holds the most recent sheet's layout.
        view_root = activity.getLayoutInflater().inflate(R.layout.login_pop_up_foating_sheet, null);
        View rl_signIn = view_root.findViewById(R.id.pop_up_login_layout);
        rl_signIn.setVisibility(View.VISIBLE);
        View signIn = view_root.findViewById(R.id.signInButton);
        View skip = view_root.findViewById(R.id.txt_skip);
        // Dismissing triggers the dismiss listener below, which clears mBottomSheetDialog.
        view_root.findViewById(R.id.img_bottom_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide rather than dismiss keeps the sheet alive, so the confirm dialog's buttons
                // can still dismiss it later.
                mBottomSheetDialog.hide();
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    View dialogView = getLayoutInflater().inflate(R.layout.alertbox_custom_skip_login_layout, null);
                    alertDialog.setView(dialogView);
                    TextView btnOk = dialogView.findViewById(R.id.dialog_positive_btn);
                    TextView btnCancel = dialogView.findViewById(R.id.dialog_neutral_btn);
                    final AlertDialog dialog = alertDialog.create();
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same as the sign-in button: needs a connection, starts sign-in, then
                            // closes the sheet. The confirm dialog is dismissed in both cases.
                            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                                BookmarkLogin customView = new BookmarkLogin();
                                customView.signIn(getActivity());
                                mBottomSheetDialog.hide();
                                mBottomSheetDialog.dismiss();
                            } else {
                                CustomToast.getInstance().setCustomToast("No Internet");
                            }
                            dialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel closes the confirm dialog and the hidden sheet together.
                            dialog.dismiss();
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    // Any failure while building the confirm dialog is swallowed, and the sheet
                    // stays hidden.
                    e.getMessage();
                }
            }
        });
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps leave the sheet open and show a toast.
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                    BookmarkLogin customView = new BookmarkLogin();
                    customView.signIn(getActivity());
                    mBottomSheetDialog.hide();
                    mBottomSheetDialog.dismiss();
                } else {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }

            }
        });
        // Built after the listeners are wired; they read mBottomSheetDialog when clicked, so they
        // act on whichever sheet the field holds at that time.
        mBottomSheetDialog = new BottomSheetDialog(activity);
        // Touches outside the sheet do not close it; only close, skip or sign-in do.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setContentView(view_root);

        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view_root.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();

        // Clearing the field on dismiss means the next login_pop_up call builds a fresh sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a hack type is set. It updates the upvote overlay after a possible
        // sign-in, and reloads gid when signed in so API calls carry the new id.
        if (hackModel.getHackType()!=null){
            if (!Prefs.INSTANCE.getBoolean(Constants.INSTANCE.getLOGGED())) {
                upVote_view.setVisibility(View.VISIBLE);
            } else {
                upVote_view.setVisibility(View.GONE);
                gid = Prefs.INSTANCE.getString(Constants.INSTANCE.getUSER_GID(), "");
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // 500 ms after the page becomes visible, it records the category cid, the first tag's tid
        // and the hid. With an empty tags list, get(0) throws: cid is set, but tid and hid are
        // left as they were, and the error is printed.
        if (menuVisible) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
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


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Reads the arguments directly instead of hackModel, so it works even when called
            // before onCreateView has set the field.
            String category = ((HackModel) getArguments().getSerializable("hack")).getCategory().getName();
            Logger.d("Title" + category);
            // Posts the category name as the toolbar title, then the whole hack for the bottom
            // sheet heading.
            EventBus.getDefault().post(new ToolbarTitleEvent(category));
            EventBus.getDefault().post(new BottomSheetHeadingEvent(((HackModel) getArguments().getSerializable("hack"))));
        }
    }
}
