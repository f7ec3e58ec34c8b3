/*
 * Shows one favourite hack as a card in a scaling carousel, picking it by the position passed in.
 * newInstance packs the position and scale into arguments. onCreate reads the screen size, and
 * onCreateView reloads all favourites through DatabaseHandler, takes the entry at that position,
 * and fills the title and content views. Clicks copy the text, remove the hack from the favourite
 * tables, or save the card as an image and share it. Sharing needs write-storage permission, which
 * a dialog offers to request.
 */
package io.cynetro.lifehacks_.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsFavouriteActivity;
import io.cynetro.lifehacks_.database.DatabaseHandler;
import io.cynetro.lifehacks_.model.HackList;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;
import io.cynetro.lifehacks_.utility.CustomToast;
import io.cynetro.lifehacks_.utility.LayoutImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemFavouriteFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";
    /**
     * Index into favouriteList, read from the arguments in onCreateView and used by both parseJson
     * and onClick.
     */
    int postion;
    LinearLayout linearLayout;
    TextView titletextview;
    TextView contenttextview;
    private ImageView copy_text;
    private ImageView share;
    private ImageView favourite;
    /**
     * Request code that onRequestPermissionsResult checks to recognise the storage permission
     * answer.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private int screenWidth;
    private int screenHeight;
    /**
     * Sent as EXTRA_TEXT with the shared image, with the app's package name appended.
     */
    private String shareBody = "Hey i found this amazing hack for you, checkout more such tricks at https://play.google.com/store/apps/details?id="
            + Base.getContext().getPackageName();
    LayoutImage layout_to_image;

    /**
     * Fragment.instantiate attaches the bundle as the fragment's arguments, so position and scale
     * are still available when the framework re-creates the fragment.
     */
    public static Fragment newInstance(CardsFavouriteActivity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);

        return Fragment.instantiate(context, ItemFavouriteFragment.class.getName(), b);
    }


    /**
     * Filled by parseJson with favourites newest first; onClick indexes it with postion.
     */
    List<HackList> favouriteList = new ArrayList<>();
    private ArrayList<String> contentList = new ArrayList<>();
    Typeface tf;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getActivity(), which is available because onCreate runs after the fragment is
        // attached.
        getWidthAndHeight();
    }

    String title;
    String content;
    HashMap<Integer, String> map;
    /**
     * Used by onClick to delete favourites; parseJson builds its own local handler for reading.
     */
    DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // With no parent container, no card view is built.
        if (container == null) {
            return null;
        }


        postion = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        linearLayout
                = (LinearLayout) inflater.inflate(R.layout.favourite_image, container, false);
        titletextview = (TextView) linearLayout.findViewById(R.id.titleTextView);
        contenttextview = (TextView) linearLayout.findViewById(R.id.contentTextView);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.fav_root_container);
        copy_text = (ImageView) linearLayout.findViewById(R.id.copy_text);
        favourite = (ImageView) linearLayout.findViewById(R.id.favourite);
        share = (ImageView) linearLayout.findViewById(R.id.share);
        // Typeface.createFromAsset throws if the font file is missing from assets.
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamRounded-Book.otf");
        // Must run before the setText calls below, since it is what assigns title and content.
        parseJson();
        contenttextview.setTypeface(tf);


        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        copy_text.setOnClickListener(this);
        titletextview.setText(title);
        contenttextview.setText(content);
        // Lets content longer than the view scroll inside the TextView.
        contenttextview.setMovementMethod(new ScrollingMovementMethod());


        // Applies the carousel scale passed through newInstance to the card's root layout.
        root.setScaleBoth(scale);
        return linearLayout;
    }


    /**
     * Stores the display size in pixels from the activity's default display.
     */
    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

    }


    /**
     * Reloads the favourites and copies the entry at postion into title and content. Each loop
     * pass assigns the same entry, so with three favourites and postion 1 the result is the second
     * newest. An empty list skips the loop and leaves both fields null. With postion 5, get
     * throws, and the catch shows a toast instead.
     */
    public void parseJson() {
        int i=0;

        DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
        favouriteList = databaseHandler.getFavouriteHacks();

        try {
            for ( i = 0; i < favouriteList.size(); i++) {
                title = favouriteList.get(postion).getCategory();
                content = favouriteList.get(postion).getContent();
            }
        }catch (Exception ex){
           CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
            customToast.setCustomToast(ContextUtil.getApplicationContext(), "Soory No More Favourite Hacks");

        }


    }


    @Override
    public void onClick(View v) {

        // Copy and favourite both index favouriteList, so a position past its end returns early
        // instead of throwing IndexOutOfBoundsException. Share reads only the layout and is let
        // through.
        if ((v.getId() == R.id.copy_text || v.getId() == R.id.favourite) && postion >= favouriteList.size()) {
            return;
        }
        switch (v.getId()) {

            case R.id.copy_text:
                ClipboardManager clipboard = (ClipboardManager) ContextUtil.getSystemService(Base.getContext().CLIPBOARD_SERVICE);
                // Puts the hack text on the system clipboard as plain text.
                ClipData clip = ClipData.newPlainText("label", "" + favouriteList.get(postion).getContent());
                clipboard.setPrimaryClip(clip);
                CustomToast customToast2 = new CustomToast(ContextUtil.getApplicationContext());
                customToast2.setCustomToast(ContextUtil.getApplicationContext(), "Copied to Clipboard.");
                break;

            case R.id.favourite:
                // Switches the heart to its outlined icon to show the hack is no longer a
                // favourite.
                v.setBackgroundResource(R.drawable.ic_favorite_border_black_24px);
                // Both deletes match on the hack text. favouriteList is not reloaded, so the card
                // keeps its text until parseJson runs again.
                databaseHandler.DeleteFavHacks(favouriteList.get(postion).getContent());
                databaseHandler.DeleteFavHacksCont(favouriteList.get(postion).getContent());
                CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                customToast.setCustomToast(ContextUtil.getApplicationContext(), "Deleted From Favourite.");
                break;

            case R.id.share:
                // MediaStore.insertImage writes to shared storage, so the write permission is
                // checked before the card is rendered.
                if (ContextCompat.checkSelfPermission(Base.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    layout_to_image = new LayoutImage(Base.getContext());
                    // layout is inflated, we get the bitmap image
                    Bitmap bitmap = layout_to_image.getViewBitmap(linearLayout);

                    // Saves the card bitmap to the device's image store and returns its content
                    // URI as a string, which becomes the share stream.
                    String pathofBmp = MediaStore.Images.Media.insertImage(ContextUtil.getContentResolver(), bitmap, ".hacks", null);
                    Uri bmpUri = Uri.parse(pathofBmp);

                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an Activity.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    Base.getContext().startActivity(shareIntent);
                } else {
                    // Without permission, a dialog explains why it is needed before asking.
                    alertpopup();
                }
                break;
        }
    }

    /**
     * The positive button leads to checkPermission, which starts the system request; the negative
     * button only dismisses the dialog.
     */
    public void alertpopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle("Share a Hack card");

        // Setting Dialog Message
        alertDialog.setMessage("Allow Life Hacks to save hack to be shared. ");

        // On pressing share button
        alertDialog.setPositiveButton("Ok, share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    checkPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Returns true at once when permission is already held. Otherwise it starts an asynchronous
     * request and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        boolean hasPermission = false;

        if (ContextCompat.checkSelfPermission(Base.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
        if (!hasPermission) {

            try {
                // Calling the fragment's own requestPermissions sends the answer to this
                // fragment's onRequestPermissionsResult under REQUEST_WRITE_STORAGE.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true; //we already have permission
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant only shows a message, so the user must tap share again. A denial, an empty
        // result or any other request code goes to super and shows the long explanation toast.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CustomToast customToast = new CustomToast(Base.getContext());
            customToast.setCustomToast(Base.getContext(), getString(R.string.shareHack));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Toast.makeText(getContext(), "The app was not allowed to share a hack. Please consider allowing media access to share.", Toast.LENGTH_LONG).show();
        }
    }
}
