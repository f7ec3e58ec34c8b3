/*
 * Shows one recent hack as a card in a carousel page and lets the user share it as an image, mark
 * or unmark it as a favourite, or copy its text. newInstance stores the page position and scale in
 * the arguments, and onCreate records the screen size. onCreateView loads the hacks, fills
 * favouriteList and contentList in parseJson, and picks the entry at the position. It then reads
 * the stored favourites to decide the heart icon. Sharing needs the write-storage permission,
 * asked for through alertpopup, checkPermission and onRequestPermissionsResult; favourite changes
 * are written both to the hack row and to DatabaseHandler tables.
 */
package io.cynetro.lifehacks_.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.util.Log;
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
import io.cynetro.lifehacks_.activity.CardsRecentActivity;
import io.cynetro.lifehacks_.database.DatabaseHandler;
import io.cynetro.lifehacks_.model.HackList;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.HackModelDao;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;
import io.cynetro.lifehacks_.utility.CustomToast;
import io.cynetro.lifehacks_.utility.GetDaoSession;
import io.cynetro.lifehacks_.utility.LayoutImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ItemRecentFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the page index; read back in onCreateView.
     */
    private static final String POSITON = "position";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    int postion;
    private ImageView share;
    private ImageView favourite;
    private ImageView copy_text;
    TextView titletextview;
    TextView contenttextview;
    Typeface tf;
    LinearLayout linearLayout;
    private int screenHeight;
    private int screenWidth;
    String title;
    String content;
    LayoutImage layout_to_image;
    private static final String SCALE = "scale";

    private static final String DRAWABLE_RESOURE = "resource";

    HashMap<Integer, String> map;

    private boolean fun = true;
    /**
     * Text sent with the shared card image as EXTRA_TEXT.
     */
    private String shareBody = "Hey i found this amazing hack for you, checkout more such tricks at https://play.google.com/store/apps/details?id=" + Base.getContext().getPackageName();
    private List<HackModel> hack = new ArrayList<HackModel>();


    /**
     * Built in parseJson in the same order as hack, so index postion selects the same hack in
     * hack, favouriteList and contentList.
     */
    List<HackList> favouriteList = new ArrayList<>();
    private ArrayList<String> contentList = new ArrayList<String>();
    /**
     * Used for the favourite reads and deletes; adding a favourite uses a separate local handler.
     */
    DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
    ArrayList<Integer> fav_list;
    private ArrayList<String> fav_list_cont;


    /**
     * The position is an index into the reversed hack list, and the scale is applied to the card
     * root in onCreateView.
     */
    public static Fragment newInstance(CardsRecentActivity context, int pos,
                                       float scale) {

        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);

        return Fragment.instantiate(context, ItemRecentFragment.class.getName(),
                b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWidthAndHeight();


    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent container there is nothing to show, so no view is built.
        if (container == null) {
            return null;
        }
        postion = this.getArguments().getInt(POSITON);
        float scale = this.getArguments().getFloat(SCALE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth / 2, screenHeight / 2);

        linearLayout = (LinearLayout) inflater.inflate(
                R.layout.recent_image, container, false);

        // Recent hacks are the ones with an id above 1144, newest first
        hack = new GetDaoSession().getHacksDao().queryBuilder().where(HackModelDao.Properties.Id.gt(1144)).list();
        Collections.reverse(hack);
        // get(0) throws IndexOutOfBoundsException if the query returned no hacks.
        Log.d("Hacks", hack.get(0).getBody());
        titletextview = (TextView) linearLayout.findViewById(R.id.titleTextView);
        contenttextview = (TextView) linearLayout.findViewById(R.id.contentTextView);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        copy_text = (ImageView) linearLayout.findViewById(R.id.copy_text);
        favourite = (ImageView) linearLayout.findViewById(R.id.favourite);
        share = (ImageView) linearLayout.findViewById(R.id.share);

        tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/GothamRounded-Book.otf");

        // parseJson must run after hack is loaded, because it copies from that list and reads
        // postion.
        parseJson();
        contenttextview.setTypeface(tf);
        // Both favourite lists must be filled before the loop below, or iterating fav_list would
        // fail on null.
        likedHacks();
        likedHacksCon();
        // The heart turns red only if postion is among the stored favourite positions and this
        // hack's body is among the stored favourite contents; the two checks are made
        // independently, not as a matched pair.
        for (Integer str : fav_list) {
            for (String content : fav_list_cont) {
                if (str.equals(postion) && content.equals(contentList.get(postion))) {
                    favourite.setImageResource(R.drawable.ic_favorite_red_24px);
                }
            }
        }
        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        copy_text.setOnClickListener(this);

        titletextview.setText(title);
        contenttextview.setText(content);
        contenttextview.setMovementMethod(new ScrollingMovementMethod());
        // Applies the carousel scale passed through newInstance.
        root.setScaleBoth(scale);
        return linearLayout;
    }

    /**
     * Uses getActivity(), so it must run once the fragment is attached, as it is in onCreate.
     */
    private void getWidthAndHeight() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

    }

    /**
     * Each hack becomes a HackList with a 1-based id, so index 0 gets id 1, and its body is also
     * appended to contentList.
     */
    public void parseJson() {

        for (int i=0; i<hack.size(); i++){
            HackList hackList = new HackList();
            hackList.setCategory(hack.get(i).getCategory());
            hackList.setContent(hack.get(i).getBody());
            hackList.setId(i+1);

            favouriteList.add(hackList);
            contentList.add(hack.get(i).getBody());
        }

        // If postion is past the end of favouriteList, get throws IndexOutOfBoundsException, which
        // is caught and shown as a toast; title and content then keep their earlier values.
        try {
            for(int i=0;i<favouriteList.size();i++) {
                title = favouriteList.get(postion).getCategory();
                content = favouriteList.get(postion).getContent();

            }
        } catch (Exception e) {
            CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
            customToast.setCustomToast(ContextUtil.getApplicationContext(), "Soory No More Favourite Hacks");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Without the permission, only the explanation dialog is shown and nothing is
                // shared; the user must tap share again after granting.
                if (ContextCompat.checkSelfPermission(Base.getContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    alertpopup();

                } else {
                    layout_to_image = new LayoutImage(Base.getContext());
                    // Renders the whole inflated card layout, title and content included, into a
                    // bitmap.
                    Bitmap bitmap = layout_to_image.getViewBitmap(linearLayout);

                    // Stores the bitmap in the shared image store and gets back a content URI
                    // string for the share intent.
                    String pathofBmp =
                            MediaStore.Images.Media.insertImage(ContextUtil.getContentResolver(),
                                    bitmap, ".hacks", null);
                    Uri bmpUri = Uri.parse(pathofBmp);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // This flag is required when startActivity is called on a non-Activity
                    // context.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    Base.getContext().startActivity(shareIntent);
                }
                break;

            case R.id.favourite:
                // The toggle follows the stored isFavorite flag of the hack, not the icon
                // currently shown.
                if (!hack.get(postion).getIsFavorite()) {
                    CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                    customToast.setCustomToast(ContextUtil.getApplicationContext(), "Added To Favourite.");
                    HackList hackList = new HackList();
                    hackList.setCategory(hack.get(postion).getCategory());
                    hackList.setContent(contentList.get(postion));
                    hack.get(postion).setIsFavorite(true);

                    // Persists the flag on the hack row so the next toggle sees it as a favourite.
                    new GetDaoSession().getHacksDao().update(hack.get(postion));

                    DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
                    databaseHandler.InsertFavHack(hackList);
                    // Stores the list index, which the check in onCreateView later compares
                    // against postion.
                    databaseHandler.InsertFavHackCount(postion);
                    databaseHandler.InsertFavHackContent(contentList.get(postion));
                    favourite.setImageResource(R.drawable.ic_favorite_red_24px);
                    fun = false;

                } else {
                    fun = true;
                    hack.get(postion).setIsFavorite(false);
                    new GetDaoSession().getHacksDao().update(hack.get(postion));
                    favourite.setImageResource(R.drawable.ic_favorite_border_black_24px);
                    // Removal deletes the favourite rows by body text, not by position.
                    databaseHandler.DeleteFavHacks(contentList.get(postion));
                    databaseHandler.DeleteFavHacksCont(contentList.get(postion));
                    CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                    customToast.setCustomToast(ContextUtil.getApplicationContext(), "Removed From Favourite.");
                }
                break;

            case R.id.copy_text:
                ClipboardManager clipboard = (ClipboardManager) ContextUtil.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the body of the hack at postion, the same text that contentList holds.
                ClipData clip = ClipData.newPlainText("label",""+ favouriteList.get(postion).getContent());
                clipboard.setPrimaryClip(clip);
                CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                customToast.setCustomToast(ContextUtil.getApplicationContext(), "Copied to Clipboard.");
                break;
        }
    }

    /**
     * Explains why storage access is needed; only the positive button goes on to request the
     * permission.
     */
    public void alertpopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Share a Hack card");
        alertDialog.setMessage("Allow Life Hacks to save hack to be shared. ");
        alertDialog.setPositiveButton("Ok, share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    checkPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true if write storage is already granted; otherwise it starts the request and
     * returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        boolean permission;

        if (ContextCompat.checkSelfPermission(Base.getContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            permission = true;
        else
            permission = false;

        if (!permission) {
            try {
                // Requesting through the fragment routes the result to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant only shows a toast; the share is not retried automatically. A denial, an empty
        // result or any other request code goes to super and shows the long toast.
        if (requestCode == REQUEST_WRITE_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new CustomToast(Base.getContext()).setCustomToast(Base.getContext(), getString(R.string.shareHack));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Toast.makeText(getContext(), "The app was not allowed to share a hack. Please consider " +
                            "allowing media access to share.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces fav_list with the integer in column 1 of every row from getAllData and closes the
     * cursor afterwards.
     */
    public void likedHacks() {
        Cursor res = databaseHandler.getAllData();
        fav_list = new ArrayList<>();
        while (res.moveToNext()) {
            fav_list.add(res.getInt(1));
        }
        res.close();

    }

    /**
     * Replaces fav_list_cont with the string in column 1 of every row from getFavContent.
     */
    public void likedHacksCon() {
        Cursor res = databaseHandler.getFavContent();
        fav_list_cont = new ArrayList<>();
        while (res.moveToNext()) {
            fav_list_cont.add(res.getString(1));
        }
        res.close();

    }

}
