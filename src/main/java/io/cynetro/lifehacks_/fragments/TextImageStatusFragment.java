/*
 * Shows one submitted hack as a card in one of three layouts chosen by the hack-type argument (0
 * text with image, 1 image only, 2 text only), and lets the user copy, share, edit or delete it.
 * newInstance packs the model, type and position into the arguments; onCreate reads the type and
 * position, and onCreateView reads the model, inflates and fills the layout, and wires the swipe,
 * read-more and action buttons. Sharing renders the tagged card to a bitmap once write-storage
 * permission is held, asking for it through ShowDialog and onRequestPermissionsResult with request
 * code 1. Deleting goes through an options dialog, a confirmation and deleteHack, which on a 200
 * response removes the local row, broadcasts "loadSubmitted" and finishes the host activity.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.EditHackActivity;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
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
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the copy, share and report buttons itself, so onClick dispatches on the
 * clicked view's id.
 */
public class TextImageStatusFragment extends Fragment implements View.OnClickListener {


    /**
     * Argument key for the layout type, shared with Constants so callers and this fragment use the
     * same key.
     */
    private static final String ARG_HACK_TYPE = Constants.hackType;
    private static final String ARGS_POS = "positions";
    /**
     * Layout selector read in onCreate; if no arguments were set it stays 0, the text-with-image
     * layout.
     */
    private int getArgHackType;
    /**
     * Set in onCreateView from the serialized argument and read by every listener, the options
     * dialog and the copy action.
     */
    private HacksModel hacksModel;
    private CardView mCardView;
    /**
     * The view found by the card's tag; onClick renders it to the bitmap that gets shared.
     */
    private View viewToSave;
    private int Args_post;

    public TextImageStatusFragment() {
        // Required empty public constructor
    }

    /**
     * The model goes in as a Serializable under "key", so HacksModel must be serializable.
     * onCreateView reads it back each time the view is built.
     */
    public static TextImageStatusFragment newInstance(int hackTYpe, HacksModel hacksModel, int position) {
        TextImageStatusFragment fragment = new TextImageStatusFragment();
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
        // Both values keep their int default of 0 when no arguments exist.
        if (getArguments() != null) {
            getArgHackType = getArguments().getInt(ARG_HACK_TYPE);
            Args_post = getArguments().getInt(ARGS_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The model is read here rather than in onCreate, so it is set before any listener below
        // can run.
        hacksModel = (HacksModel) getArguments().getSerializable("key");

        // Only 0, 1 and 2 inflate a layout; any other type leaves view null.
        switch (getArgHackType) {
            case 0:
                PrettyLogger.d("Called text image");
                view = inflater.inflate(R.layout.fragment_text_image_older, container, false);
                CircularProgressView progressBar = view.findViewById(R.id.progress_view);
                mCardView = view.findViewById(R.id.cardView);
                // Lets the card grow its shadow up to five times its resting elevation; an
                // elevation of 4 gives a maximum of 20.
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5.0f);
                ImageView hackImage = view.findViewById(R.id.hack_image);
                TextView hackText = view.findViewById(R.id.hack_text);
                // Scrolling movement lets long hack bodies scroll inside the fixed-height text
                // view.
                hackText.setMovementMethod(new ScrollingMovementMethod());
                TextView owner = view.findViewById(R.id.owner);
                // Image loading runs through the shared GlideLoader, which is also given the
                // progress view for the load.
                GlideLoader.getInstance().LoadImage(hacksModel.getImages(), hackImage, progressBar, true);
                hackText.setTypeface(TypefaceUtil.getGothamLight());
                hackText.setText(hacksModel.getBody());
                ImageView swipe_up = view.findViewById(R.id.swipe_icon);

                owner.setTypeface(TypefaceUtil.getGothamLight());
                if (hacksModel.getHackOwner() != null)
                    owner.setText(hacksModel.getHackOwner());
                view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);
                ImageView imageView = view.findViewById(R.id.status);
                TextView textView = view.findViewById(R.id.text_status);
                textView.setTypeface(TypefaceUtil.getGothamLight());
                imageView.setVisibility(View.VISIBLE);
                // A link longer than 2 characters shows the swipe-up hint; otherwise the account
                // icon is shown.
                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 2) {
                    swipe_up.setImageResource(R.drawable.swipe_up);
                } else {
                    swipe_up.setImageResource(R.drawable.account);
                }
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                // The approval flag picks both the status icon and the label: approved shows the
                // accepted icon with "Approved", otherwise the progress icon with "Submitted".
                if (hacksModel.getIsApproved()) {
                    imageView.setImageResource(R.drawable.status_accepted);
                    textView.setText("Approved");
                } else {
                    imageView.setImageResource(R.drawable.status_progress);
                    textView.setText("Submitted");
                }
                break;

            case 1:
                PrettyLogger.d("Called image");
                view = inflater.inflate(R.layout.fragment_image, container, false);
                CircularProgressView progressBar1 = view.findViewById(R.id.progress_view);
                mCardView = view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5);
                ImageView hackImage1 = view.findViewById(R.id.hack_image);
                GlideLoader.getInstance().LoadImage(hacksModel.getImages(), hackImage1, progressBar1, true);
                TextView owner1 = view.findViewById(R.id.owner);
                ImageView swipe_up1 = view.findViewById(R.id.swipe_icon);

                owner1.setTypeface(TypefaceUtil.getGothamLight());
                if (hacksModel.getHackOwner() != null)
                    owner1.setText(hacksModel.getHackOwner());
                view.findViewById(R.id.gradient).setVisibility(View.VISIBLE);
                ImageView imageView1 = view.findViewById(R.id.status);
                TextView textView1 = view.findViewById(R.id.text_status);
                textView1.setTypeface(TypefaceUtil.getGothamLight());
                imageView1.setVisibility(View.VISIBLE);

                // In the image-only layout, tapping the status icon only logs the hack id.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrettyLogger.d(hacksModel.getHackId());
                    }
                });


                if (hacksModel.getIsApproved()) {
                    imageView1.setImageResource(R.drawable.status_accepted);
                    textView1.setText("Approved");
                } else {
                    imageView1.setImageResource(R.drawable.status_progress);
                    textView1.setText("Submitted");
                }

                textView1.setTextColor(Color.parseColor("#FFFFFF"));
                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 4) {
                    swipe_up1.setImageResource(R.drawable.account_white);
                } else {
                    swipe_up1.setImageResource(R.drawable.account_white);
                }
                break;

            case 2:
                view = inflater.inflate(R.layout.fragment_text_only, container, false);
                mCardView = view.findViewById(R.id.cardView);
                mCardView.setMaxCardElevation(mCardView.getCardElevation() * 5);
                TextView owner2 = view.findViewById(R.id.owner);
                owner2.setTypeface(TypefaceUtil.getGothamLight());
                if (hacksModel.getHackOwner() != null)
                    owner2.setText(hacksModel.getHackOwner());

                TextView titleTextView = view.findViewById(R.id.titleTextView);
                TextView contentTextView = view.findViewById(R.id.contentTextView);
                // The text-only layout shows the category as its title and the body as scrollable
                // content.
                titleTextView.setText(hacksModel.getCategory());
                contentTextView.setText(hacksModel.getBody());
                contentTextView.setMovementMethod(new ScrollingMovementMethod());

                titleTextView.setTypeface(TypefaceUtil.getGothamMedium());
                contentTextView.setTypeface(TypefaceUtil.getGothamLight());
                ImageView swipe_up2 = view.findViewById(R.id.swipe_icon);

                ImageView imageView2 = view.findViewById(R.id.status);
                TextView textView2 = view.findViewById(R.id.text_status);
                textView2.setTypeface(TypefaceUtil.getGothamLight());
                imageView2.setVisibility(View.VISIBLE);

                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 2) {
                    swipe_up2.setImageResource(R.drawable.swipe_up);
                } else {
                    swipe_up2.setImageResource(R.drawable.account);
                }

                if (hacksModel.getIsApproved()) {
                    imageView2.setImageResource(R.drawable.status_accepted);
                    textView2.setText("Approved");
                } else {
                    imageView2.setImageResource(R.drawable.status_progress);
                    textView2.setText("Submitted");
                }
                break;
        }

        // The read-more button appears only for a link longer than 1 character. Layouts without
        // the button throw NullPointerException from findViewById(...).setVisibility, which is
        // logged.
        if (hacksModel != null) {
            if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 1) {
                try {
                    // The spacer is shown along with the button so that the row keeps its spacing.
                    view.findViewById(R.id.read_more_button).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.read_more_space).setVisibility(View.VISIBLE);
                    ImageView readButton = view.findViewById(R.id.read_more_button);
                    // Pulses the button: it scales from its current size down to 0.9 over 500 ms,
                    // then back in reverse, forever. With a starting scale of 1 each cycle is 1.0
                    // to 0.9 to 1.0 in 1000 ms.
                    ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(readButton,
                            PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.9f));
                    scaleDown.setDuration(500);

                    // INFINITE with REVERSE keeps the pulse running for as long as the view
                    // exists.
                    scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleDown.start();

                } catch (NullPointerException e) {
                    PrettyLogger.d(e.getMessage());
                }
            } else {
                try {
                    view.findViewById(R.id.read_more_button).setVisibility(View.GONE);
                    view.findViewById(R.id.read_more_space).setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    PrettyLogger.d(e.getMessage());
                }
            }
        }

        // The card is tagged so the view to share can be looked up by that tag.
        mCardView.setTag(Base.getContext().getString(R.string.VIEW_TAG));
        // findViewWithTag searches from the root, so it returns the card unless the layout holds
        // an earlier view with the same tag.
        if (view != null)
            viewToSave = view.findViewWithTag(Base.getContext().getString(R.string.VIEW_TAG));

        // Swiping up on the card opens the hack's link; swiping down does nothing.
        mCardView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeTop() {
                // Two length thresholds apply. A link longer than 1 character passes the outer
                // check, but the web view opens only above 5 characters. A 3-character link
                // therefore neither opens anything nor logs "No Link Available".
                if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 1) {

                    if (hacksModel.getExternalUrl() != null && hacksModel.getExternalUrl().length() > 5) {
                        // Square brackets are stripped before the URL is opened, so a value stored
                        // as "[abc]" is shown as "abc".
                        new FinestWebView.Builder(getActivity())
                                .iconDefaultColor(ContextCompat.getColor(getContext(), R.color.white))
                                .urlColor(ContextCompat.getColor(getContext(), R.color.white))
                                .toolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                                .titleColor(ContextCompat.getColor(getContext(), R.color.white))
                                .statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark))
                                .show(hacksModel.getExternalUrl().replace("[", "").replace("]", ""));
                    }

                } else {
                    PrettyLogger.d("No Link Available");
                }
            }

            @Override
            public void onSwipeBottom() {

            }

        });


        // Wires the shared action row that each inflated layout provides. It reads counts from the
        // model, so a model must be present here.
        if (view != null) {

            ImageView copyText = view.findViewById(R.id.copyText);
            LikeButton upVote = view.findViewById(R.id.upVote);
            LikeButton bookmark = view.findViewById(R.id.bookmark);
            ImageView share = view.findViewById(R.id.share);
            ImageView report = view.findViewById(R.id.reportHack);
            TextView upVotesCount = view.findViewById(R.id.upvotesCount);
            TextView bookMarksCount = view.findViewById(R.id.bookmarkCount);

            upVotesCount.setTypeface(TypefaceUtil.getGothamLight());
            bookMarksCount.setTypeface(TypefaceUtil.getGothamLight());
            // The counts are shown as plain numbers from the model.
            upVotesCount.setText(String.valueOf(hacksModel.getUpVotes()));
            bookMarksCount.setText(String.valueOf(hacksModel.getBookmarks()));

            copyText.setOnClickListener(this);
            share.setOnClickListener(this);
            report.setOnClickListener(this);

            // The buttons reflect the stored up-vote and bookmark state.
            if (hacksModel != null && hacksModel.getIsUpVoted()) {
                upVote.setLiked(true);
            }
            if (hacksModel != null && hacksModel.getIsBookmarked()) {
                bookmark.setLiked(true);
            }
            // Both buttons are disabled, so they only display the state; their like listeners are
            // empty.
            upVote.setEnabled(false);
            bookmark.setEnabled(false);
            upVote.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                }
            });
            bookmark.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                }
            });

        }

        if (view == null) {
            return null;
        } else {
            return view;
        }
    }

    /**
     * Gives the host access to the card, for example for elevation effects.
     */
    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Replaces the container with the given fragment using slide-up animations. It adds the change
     * to the back stack under "tag" so that Back returns here.
     */
    private void transactFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
                .replace(R.id.container, fragment)
                .addToBackStack("tag")
                .commit();
    }

    /**
     * Option labels for the options dialog; index 0 is edit and index 1 is delete, matching the
     * switch in its listener.
     */
    CharSequence[] values = {" Edit Hack ", " Delete Hack "};
    private AlertDialog alertDialog1;

    /**
     * Opens a single-choice dialog that closes itself after any pick. It then either starts
     * editing or asks to confirm deletion.
     */
    public void CreateAlertDialogWithRadioButtonGroup() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.hack_options));

        // A checked index of -1 means no option is preselected.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        // Approved hacks cannot be edited, so only a toast is shown.
                        if (hacksModel.getIsApproved()) {
                            CustomToast.getInstance().setCustomToast("Can't edit it's already approved");

                        } else {
                            // The model is passed to the edit screen as a serializable extra under
                            // "obj". The host activity is then finished, so the user does not
                            // return to this fragment.
                            startActivity(new Intent(Base.getContext(), EditHackActivity.class).putExtra("obj", hacksModel));
                            getActivity().finish();
                        }

                        break;

                    case 1:
                        // The confirm listener serves both buttons; only the positive button acts,
                        // and only when the device is connected.
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        if (Connectivity.INSTANCE.isConnected(getContext())) {
                                            // The request is queued asynchronously, and the local
                                            // row is removed only after the server confirms.
                                            deleteHack(hacksModel.getHackId());

                                        } else {
                                            CustomToast.getInstance().setCustomToast("Connect To Internet");
                                        }

                                        //Yes button clicked
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };

                        // The confirmation is a separate dialog that stays up after the options
                        // dialog is dismissed below.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                        break;
                }
                // alertDialog1 is assigned by builder.create() before show, so it is set by the
                // time any option can be clicked.
                alertDialog1.dismiss();
            }
        });

        // The dialog is kept in a field so the item listener above can dismiss it.
        alertDialog1 = builder.create();

        alertDialog1.show();
    }

    /**
     * Sends the delete request with the stored access token. The local row is removed and the
     * screen closed only on a 200 response.
     */
    public void deleteHack(String hackId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // When no token is stored, Constants.HEADER is sent instead.
        Call<Void> call = apiService.deleteHack(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), hackId, true);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only status 200 counts as success; any other code, 204 included, shows the error
                // toast.
                if (response.code() == 200) {
                    PrettyLogger.d("Hack Reported");
                    CustomToast.getInstance().setCustomToast("Hack Deleted.");
                    //remove from database as well
                    HacksModel bookmarkModel = new HacksModel();
                    // The model passed to the DAO carries only the id, so the delete identifies
                    // the row by that id alone.
                    bookmarkModel.setHackId(hackId);
                    try {
                        // Any exception from the local delete is logged and swallowed.
                        GetDaoSession.getInstance().getHacksDao().delete(bookmarkModel);
                    } catch (Exception e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    // Broadcasts "loadSubmitted" so that listeners can reload their submitted list
                    // after the delete.
                    LocalBroadcastManager.getInstance(Base.getContext()).sendBroadcast(new Intent("loadSubmitted"));
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // returns null, so finish is guarded.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    PrettyLogger.d("Error Deleting Hack");
                    CustomToast.getInstance().setCustomToast("Error Deleting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
                CustomToast.getInstance().setCustomToast("Error Deleting Hack");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the copy, share or options action.
        switch (v.getId()) {
            case R.id.copyText:
                PrettyLogger.d(getArgHackType);
                // Only types 0 and 2 have body text, so the image-only type 1 shows "Nothing to
                // copy".
                if (getArgHackType == 2 || getArgHackType == 0) {
                    new CopyHackClipBoard().CopyHack(hacksModel, getContext());
                    CustomToast.getInstance().setCustomToast("Hack Copied");

                } else {
                    CustomToast.getInstance().setCustomToast("Nothing to copy");
                }

                break;
            case R.id.share:

                // Sharing needs write-storage permission to save the rendered image; without it
                // the user is asked first.
                if (checkWriteExternalPermission()) {
                    CustomToast.getInstance().setCustomToast("Sharing...");
                    // Renders the tagged card found in onCreateView into a bitmap and hands it to
                    // SaveHackHelper to store and share.
                    Bitmap bitmap = new SaveHackHelper().viewToBitmap(viewToSave);
                    new SaveHackHelper().storeImageStartIntent(bitmap, true);
                } else {
                    // No permission request starts here; the dialog asks for it only when the user
                    // accepts, and the user must tap share again after granting.
                    ShowDialog(getActivity());
                }


                break;
            case R.id.reportHack:
                CreateAlertDialogWithRadioButtonGroup();
                break;
        }
    }

    /**
     * Handles the result of the request made from ShowDialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the code used in ShowDialog; any other code is ignored.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The toast is delayed by 800 ms, which places it after the system permission
                    // dialog has closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.getInstance().setCustomToast("Now you can share the Hack.");
                        }
                    }, 800);

                } else {
                    CustomToast.getInstance().setCustomToast("Permission denied to read your External storage.");
                }
                return;
            }
        }
    }

    /**
     * Explains why the permission is needed before the system prompt. Accepting calls the
     * fragment's requestPermissions, so the result reaches onRequestPermissionsResult here.
     */
    public void ShowDialog(Activity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Permission Required").setMessage(R.string.permission_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 1 is what onRequestPermissionsResult checks for.
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CustomToast.getInstance().setCustomToast("Permission is required to share Hack.");
                    }
                });

        // show() returns the dialog, so its text views exist and can be looked up for styling.
        AlertDialog alertDialog = builder.show();

        // These lookups can return null depending on the dialog's layout; the dialog is styled
        // only when both views are found.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView titleView = (TextView) alertDialog.findViewById(android.R.id.title);

        if (textView != null && titleView != null) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_text));
            textView.setTypeface(TypefaceUtil.getGothamLight());
            titleView.setTypeface(TypefaceUtil.getGothamLight());

        }
    }

    /**
     * Reports whether write-storage permission is currently granted to this app.
     */
    private boolean checkWriteExternalPermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Requires the fragment to be attached, since it goes through getActivity().
        int res = getActivity().checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
