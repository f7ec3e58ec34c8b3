/*
 * Shows one hack as a card: its first image, owner and category, an optional pulsing read-more
 * link, and up-vote, bookmark, copy, share and report controls. newInstance puts the HacksModel,
 * hack type and position into the arguments. onCreate reads the type and position, and
 * onCreateView reads the model and attaches every listener. The listeners change the one shared
 * hacksModel in place, write it back through the greenDAO session, and send votes and bookmarks
 * through HackActivityHelper. Clicks on copy, share and report all go through the single onClick
 * switch. setUserVisibleHint shows a one-time tap-target hint, gated by the "multiple" preference
 * flag.
 */
package io.cynetro.lifehacks_.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.MultipleHacks;
import io.cynetro.lifehacks_.activities.YoutubeActivity;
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
import io.cynetro.lifehacks_.utils.SaveHackHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiHackFragment extends TextImageFragment implements View.OnClickListener {

    /**
     * Argument keys; the hack type is stored under the key named by Constants.hackType, and the
     * model itself goes under the literal "key".
     */
    private static final String ARG_HACK_TYPE = Constants.hackType;
    private static final String ARGS_POS = "positions";
    /**
     * Static, so it is shared by every instance of this fragment and holds whatever the most
     * recent setUserVisibleHint call passed in.
     */
    private static boolean m_iAmVisible;
    /**
     * Root of the inflated layout, null until onCreateView runs; onClick and the delayed runnables
     * reach their child views through it.
     */
    View view = null;
    /**
     * The card located by its tag in onCreateView; sharing renders this view to a bitmap.
     */
    private View viewToSave;

    private CardView mCardView;

    /**
     * Position argument read in onCreate, defaulting to 0 when no arguments were set.
     */
    private int Args_post;


    /**
     * Hack type argument; onClick allows copying only when it is 0 or 2, and it stays 0 when no
     * arguments exist.
     */
    private int getArgHackType;
    /**
     * Kept as a field so the OK button listener can dismiss the dialog that was built around it.
     */
    private AlertDialog alertDialog1;




    private HacksModel hacksModel;


    /**
     * putSerializable needs HacksModel to be Serializable; onCreateView reads it back under the
     * same "key".
     */
    public static MultiHackFragment newInstance(int hackTYpe, HacksModel hacksModel, int position) {
        MultiHackFragment fragment = new MultiHackFragment();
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
        if (getArguments() != null) {
            getArgHackType = getArguments().getInt(ARG_HACK_TYPE);
            Args_post = getArguments().getInt(ARGS_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false records the fragment as not visible and only logs, so no hint is scheduled
        // while the view is being built.
        setUserVisibleHint(false);

        // Unlike onCreate, this call does not check for null arguments, so the fragment must be
        // created through newInstance.
        hacksModel = (HacksModel) getArguments().getSerializable("key");
        view = inflater.inflate(R.layout.multi_hacks, container, false);
        CircularProgressView progressBar = (CircularProgressView) view.findViewById(R.id.progress_view);

        mCardView = (CardView) view.findViewById(R.id.cardView);
        // Allows the card to rise to five times its current elevation, for example 4 to 20.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5);
        ImageView hackImage = (ImageView) view.findViewById(R.id.hack_image);
        ImageView swipe_up = (ImageView) view.findViewById(R.id.swipe_icon);


        // The images field holds entries closed by "}", and only the first is loaded; for
        // "a.jpg}b.jpg}" the substring is "a.jpg". The field must contain at least one "}" for
        // substring to get a valid end index.
        int indexFirst = hacksModel.getImages().indexOf("}");
       GlideLoader.getInstance().LoadImage(hacksModel.getImages().substring(0, indexFirst), hackImage,progressBar,true);

        TextView owner = (TextView) view.findViewById(R.id.owner);
        owner.setTypeface(TypefaceUtil.getGothamLight());
        // When the owner is null the text view keeps whatever text the layout gives it.
        if (hacksModel.getHackOwner() != null) {
            owner.setText(hacksModel.getHackOwner());
        }


        TextView category2 = (TextView) view.findViewById(R.id.category);
        category2.setTypeface(TypefaceUtil.getGothamMedium());
        category2.setText(hacksModel.getCategory());
        category2.setVisibility(View.VISIBLE);


        view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);

        if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 4) {
            swipe_up.setImageResource(R.drawable.account_white);
        } else {
            swipe_up.setImageResource(R.drawable.account_white);

        }

        // Only hacks of type "HCK_MUL" react to a tap, opening MultipleHacks with the whole model;
        // on Lollipop and later the image is shared with the new activity through the named scene
        // transition.
        hackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hacksModel.getHackType().contentEquals("HCK_MUL")) {
                    Intent intent = new Intent(getActivity(), MultipleHacks.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", hacksModel);
                    intent.putExtras(bundle);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                hackImage,
                                getString(R.string.activity_image_trans));
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }

            }
        });


        // A link longer than one character shows the read-more button; otherwise both the button
        // and its spacer are hidden.
        if (hacksModel != null) {
            if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 1) {
                view.findViewById(R.id.read_more_button).setVisibility(View.VISIBLE);
                view.findViewById(R.id.read_more_space).setVisibility(View.VISIBLE);
                ImageView readButton = (ImageView) view.findViewById(R.id.read_more_button);

                // With a single target value each animator starts from the current scale of 1.0,
                // so the button shrinks to 0.9 over 500 ms and then reverses, pulsing without end.
                PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", .9f);
                PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", .9f);
                final ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(readButton, pvhX2, pvhY2);
                scaleDown.setDuration(500);
                scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
                scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
                scaleDown.start();


                readButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening needs more than five characters, so a link of two to five
                        // characters shows the button but a tap on it does nothing. Square
                        // brackets are removed before loading, so "[abc]" opens "abc".
                        if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 5) {
                            new FinestWebView.Builder(getActivity())
                                    .iconDefaultColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .urlColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .toolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                    .titleColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark))
                                    .show(hacksModel.getExternalUrl().replace("[", "").replace("]", ""));
                        }

                    }
                });


            } else {
                // If either view is missing from the layout, the exception is only logged and the
                // rest of the setup continues.
                try {
                    view.findViewById(R.id.read_more_button).setVisibility(View.GONE);
                    view.findViewById(R.id.read_more_space).setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    PrettyLogger.d(e.getMessage());
                }
            }
        }

        // The card is tagged and then looked up by that tag, so viewToSave is the card unless
        // another view earlier in the tree carries the same tag.
        mCardView.setTag(Base.getContext().getString(R.string.VIEW_TAG));
        if (view != null) {
            viewToSave = view.findViewWithTag(Base.getContext().getString(R.string.VIEW_TAG));
        }
        // The action buttons are wired only when the hack type is set; otherwise they keep no
        // listeners.
        if (view != null && hacksModel.getHackType() != null) {
            ImageView copyText = (ImageView) view.findViewById(R.id.copyText);
            final LikeButton upVote = (LikeButton) view.findViewById(R.id.upVote);
            final LikeButton bookmark = (LikeButton) view.findViewById(R.id.bookmark);
            final ImageView share = (ImageView) view.findViewById(R.id.share);
            ImageView report = (ImageView) view.findViewById(R.id.reportHack);

            final TextView upVotesCount = (TextView) view.findViewById(R.id.upvotesCount);
            final TextView bookMarksCount = (TextView) view.findViewById(R.id.bookmarkCount);
            upVotesCount.setTypeface(TypefaceUtil.getGothamLight());
            bookMarksCount.setTypeface(TypefaceUtil.getGothamLight());
            // Counts above 1000 are shown in thousands as a float, so 1500 shows "1.5k" and 1234
            // shows "1.234k". A count of exactly 1000 is shown as "1000".
            if (hacksModel.getUpVotes() > 1000) {
                float p = (float) hacksModel.getUpVotes() / 1000;
                upVotesCount.setText(String.valueOf(p + "k"));
            } else {
                upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));
            }
            if (hacksModel.getBookmarks() > 1000) {
                float p = (float) hacksModel.getBookmarks() / 1000;
                bookMarksCount.setText(String.valueOf(p + "k"));
            } else {
                bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));
            }

            // These three buttons share the fragment's onClick switch; the report button may be
            // absent from the layout, hence its null check.
            copyText.setOnClickListener(this);
            share.setOnClickListener(this);
            if (report != null) {
                report.setOnClickListener(this);
            }


            // Saved states are applied before any like listener is attached, so these calls never
            // run the vote or bookmark handlers below.
            if (hacksModel != null && hacksModel.getIsUpVoted()) {
                upVote.setLiked(true);
            }
            if (hacksModel != null && hacksModel.getIsBookmarked()) {
                bookmark.setLiked(true);

            }

            // Voting needs a connection. When offline, the button is flipped back and a toast is
            // shown, so the model and the count stay unchanged. After a vote the count is shown as
            // a plain number, even above 1000.
            upVote.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        hacksModel.setIsUpVoted(true);
                        hacksModel.setUpVotes(hacksModel.getUpVotes() + 1);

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

                    // Mirrors the up-vote path. Here the text is updated only after both the DAO
                    // update and the remote call succeed, so if either throws, the model is
                    // already decremented but the label keeps its old value.
                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        hacksModel.setIsUpVoted(false);
                        hacksModel.setUpVotes(hacksModel.getUpVotes()-1);

                        try {
                            GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                            HackActivityHelper.getInstance().DownVoteHack(hacksModel);
                            upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    } else {
                        likeButton.setLiked(true);
                        CustomToast.getInstance().setCustomToast("Connect to internet");
                    }


                }

            });


            // Bookmarking is recorded locally even when offline: the model and the count are
            // updated and a FavoriteHacks row is inserted. The server call is made only when a
            // connection exists.
            bookmark.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    hacksModel.setIsBookmarked(true);
                    hacksModel.setBookmarks((hacksModel.getBookmarks() + 1));
                    try {
                        GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                        bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }

                    FavoriteHacks favoriteHack = new FavoriteHacks();
                    // With a null hack id the favorite row is inserted without an id.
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
                    // The server is told first, and only when connected; the local decrement, the
                    // label update and the removal of the favorite row happen either way.
                    if (Connectivity.INSTANCE.isConnected(getContext())) {
                        HackActivityHelper.getInstance().UnBookMarkHack(hacksModel);
                    }
                    hacksModel.setIsBookmarked(false);
                    hacksModel.setBookmarks((hacksModel.getBookmarks() - 1));
                    bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));
                    try {
                        GetDaoSession.getInstance().getHacksDao().update(hacksModel);
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    try {
                        // limit(1) keeps unique() from meeting more than one row, so at most the
                        // first matching favorite is deleted; a null result means nothing is
                        // removed.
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


        return view;

    }

    /**
     * When the fragment becomes visible and the "multiple" flag has not been set, the hint appears
     * after 500 ms. The runnable checks view and activity again, because the fragment may have no
     * view yet or may be detached by the time it runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        m_iAmVisible = isVisibleToUser;

        if (m_iAmVisible) {

            if (!Prefs.INSTANCE.getBoolean("multiple", false)) {

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && getActivity() != null) {
                            showView(view.findViewById(R.id.multiHacks), "Introducing multi card hacks", "Tap to view all part of this hack.");
                        }
                    }
                }, 500);


            }


        } else {

            PrettyLogger.d("this fragment is now invisible");

        }


    }

    /**
     * Gives the host the card inflated in onCreateView; it is null before then.
     */
    @Override
    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Central handler for the copy, share, report and play buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyText:
                PrettyLogger.d(getArgHackType);

                // Only hack types 0 and 2 are copied to the clipboard; the analytics event is
                // logged whether or not anything was copied.
                if (getArgHackType == 2 || getArgHackType == 0) {
                    new CopyHackClipBoard().CopyHack(hacksModel, getContext());
                    CustomToast.getInstance().setCustomToast("Hack Copied");


                } else {
                    CustomToast.getInstance().setCustomToast("Nothing To Copy");
                }
                FireBaseAnalyticsHelper.getInstance().logEvent("copy_clicked", "Clicked Copy", "Hack");
                break;
            case R.id.share:
                // Sharing hides the controls, gradient, owner layout and category, and shows the
                // logo, so the captured image holds only the branded card. Without the permission,
                // a dialog asks for it instead, and the share event is still logged.
                if (checkWriteExternalPermission()) {
                    CustomToast.getInstance().setCustomToast("Sharing...");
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

                    // The 100 ms delay lets the visibility changes take effect before viewToSave
                    // is drawn into the bitmap.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Bitmap bitmap = new SaveHackHelper().viewToBitmap(viewToSave);
                            new SaveHackHelper().storeImageStartIntent(bitmap, true);

                            // One second later, the views hidden for the capture are shown again
                            // and the logo is hidden, restoring exactly the set changed above.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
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

                // A report needs both a connection and at least one stored report reason; if there
                // are no reasons, the same "Connect to internet" toast is shown.
                if (Connectivity.INSTANCE.isConnected(getContext()) && GetDaoSession.getInstance().getReportsDao().count() > 0) {
                    CreateAlertDialogWithRadioButtonGroup();
                } else {

                    CustomToast.getInstance().setCustomToast("Connect to internet");
                }
                break;

            // Opens YoutubeActivity with no extras; the hack is not passed along.
            case R.id.play_button:
                startActivity(new Intent(getContext(), YoutubeActivity.class));
                break;

        }
    }

    /**
     * The dialog lists every stored report reason as a single-choice item and sends the chosen
     * reason's id when OK is pressed.
     */
    @Override
    public void CreateAlertDialogWithRadioButtonGroup() {
        final String report[] = new String[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reporting));
        // The array is sized from count(), but the loop reads loadAll(), so the two must agree;
        // the loop expects the list to hold at least sizeR rows.
        final int sizeR = (int) GetDaoSession.getInstance().getReportsDao().count();
        CharSequence[] values = new CharSequence[sizeR];

        final List<Reports> reportsList = GetDaoSession.getInstance().getReportsDao().loadAll();
        if (reportsList.size() > 0) {
            for (int i = 0; i < sizeR; i++) {
                values[i] = reportsList.get(i).getReportName();
            }

            // -1 leaves nothing selected, and each tap overwrites report[0] with the chosen
            // reason's id.
            builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            report[0] = reportsList.get(item).getReportId();
                        }
                    }
            ).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // alertDialog1 is assigned before the dialog is shown, so it is set by the
                    // time OK can be pressed.
                    alertDialog1.dismiss();

                    try {
                        // Pressing OK with nothing selected leaves report[0] null; the resulting
                        // exception is caught and logged. Ids of two characters or fewer are not
                        // sent, so "ab" is skipped and "abc" is reported.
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
     * Sends the report asynchronously through Retrofit with the "add" action and the stored access
     * token, falling back to Constants.HEADER. Only a 200 response counts as success and shows a
     * toast; other codes and failures are only logged.
     */
    @Override
    public void reportHack(String reportId) {

        PrettyLogger.d(reportId + "   " + hacksModel.getHackId());
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);


        Call<Void> call = apiService.reportHack(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), hacksModel.getHackId(), "add", reportId);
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

    /**
     * Explains why the storage permission is needed. Yes requests WRITE_EXTERNAL_STORAGE with
     * request code 1, and No only shows a toast. The message and title views are looked up after
     * show, because the dialog creates them only then.
     */
    @Override
    public void ShowDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission Required")
                .setMessage(R.string.permission_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CustomToast.getInstance().setCustomToast("Permission is required to share Hack.");
                    }
                });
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
     * Returns whether this app itself holds WRITE_EXTERNAL_STORAGE, since the call is not made
     * while handling an incoming IPC.
     */
    private boolean checkWriteExternalPermission() {

        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * The flag is stored before the hint is shown, so the hint is not offered again even if the
     * user cancels it.
     */
    private void showView(View view, String one, String two) {

        Prefs.INSTANCE.putBoolean("multiple", true);

        TapTargetView.showFor(getActivity(), TapTarget.forView(view, one, two)
                .outerCircleColor(R.color.colorPrimary)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.white)
                .titleTextSize(20)
                .titleTextColor(R.color.white)
                .descriptionTextSize(14)
                .descriptionTextColor(R.color.white_color)
                .textColor(R.color.white_color)
                .textTypeface(TypefaceUtil.getGothamLight())
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(true)
                .transparentTarget(false)
                .targetRadius(25), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);

            }
        });
    }
}
