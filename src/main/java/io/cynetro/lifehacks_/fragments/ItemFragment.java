/*
 * Shows one hack card in a carousel pager. Before inflating, it reads the bundled hacks.json asset
 * and keeps only the entries whose category matches the one the hosting CardsPagerActivity
 * reports. It then fills the card with the entry at the fragment's position and records that
 * position as the category's open count in PrefManager. The heart is shown filled when that
 * position and text appear among the stored favourites. The card's buttons copy the text, toggle
 * the favourite rows in DatabaseHandler, or render the card to a bitmap and share it, asking for
 * storage permission first when it is missing.
 */
package io.cynetro.lifehacks_.fragments;

import android.Manifest;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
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

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsPagerActivity;
import io.cynetro.lifehacks_.database.DatabaseHandler;
import io.cynetro.lifehacks_.database.UpvoteHandler;
import io.cynetro.lifehacks_.model.HackList;
import io.cynetro.lifehacks_.utility.CarouselLinearLayout;
import io.cynetro.lifehacks_.utility.CustomToast;
import io.cynetro.lifehacks_.utility.LayoutImage;
import io.cynetro.lifehacks_.utility.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    LinearLayout linearLayout;
    LayoutImage layout_to_image;

    private static final String DRAWABLE_RESOURE = "resource";
    static int permission = 0;
    private ImageView upvote;
    TextView upvoteId;
    private static boolean downvoted = true;
    private static boolean upvoted = true;
    private static boolean showingFirst = true;
    private ImageView share;
    private ImageView copy_text;
    private ImageView favourite;
    /**
     * Static, so every card shares it; each onCreateView overwrites it with the activity's current
     * category, and loadJson must run after that assignment because parseJson filters on it.
     */
    private static CharSequence CategoryClicked;
    /**
     * True while the card is not a favourite. onCreateView sets it false when the stored
     * favourites match, and each favourite tap flips it.
     */
    private boolean fun = true;
    private boolean mUpvoted = true;
    private boolean mShowingFirst = true;
    private String shareBody = "Hey i found this amazing hack for you, checkout more such tricks at https://play.google.com/store/apps/details?id=" + Base.getContext().getPackageName();
    /**
     * Parallel lists filled by parseJson: index i in both refers to the same matching hack, and
     * the fragment's position indexes into them.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private ArrayList<String> contentList = new ArrayList<>();
    /**
     * Column 1 of each row from getAllData, filled by likedHacks.
     */
    ArrayList<Integer> fav_list;
    /**
     * Column 1 of each row from getFavContent, filled by likedHacksCon.
     */
    private ArrayList<String> fav_list_cont;
    /**
     * Screen size in pixels, set by getWidthAndHeight during onCreate.
     */
    private int screenWidth;
    private int screenHeight;
    private static String LOG_TAG = "EXAMPLE";
    TextView titletextview,contenttextview;

    DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
    UpvoteHandler upvoteHandler = new UpvoteHandler(Base.getContext());
    List<HackList> favouriteList = new ArrayList<>();

    HashMap<Integer, String> map;
    NativeExpressAdView mAdView;
    VideoController mVideoController;
    int postion;
    int likedVote;
    Typeface tf;

    /**
     * Stores position and scale in the argument bundle rather than in fields. Arguments are kept
     * with the fragment's saved state, so a card re-created by the system gets the same values
     * back.
     */
    public static Fragment newInstance(CardsPagerActivity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);
        return Fragment.instantiate(context, ItemFragment.class.getName(), b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here because it needs getActivity(), which is already attached by onCreate.
        getWidthAndHeight();
    }


    private static final int REQUEST_WRITE_STORAGE = 112;


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no card view is built, and the fragment has no view.
        if (container == null) {
            return null;
        }
        // The host must be a CardsPagerActivity; any other activity makes this cast throw.
        CardsPagerActivity activity = (CardsPagerActivity) getActivity();
        CategoryClicked = activity.getMyData();
        postion = getArguments().getInt(POSITON);
        Log.e("catepostion", "" + postion);

        Log.e("catepostion", "position");

        float scale = getArguments().getFloat(SCALE);


        // Must follow the CategoryClicked assignment above, since the parsed lists depend on it.
        loadJson();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image_oldest, container, false);
        titletextview = (TextView) linearLayout.findViewById(R.id.titleTextView);
        contenttextview = (TextView) linearLayout.findViewById(R.id.contentTextView);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        copy_text = (ImageView) linearLayout.findViewById(R.id.copy_text);
        favourite = (ImageView) linearLayout.findViewById(R.id.favourite);
        share = (ImageView) linearLayout.findViewById(R.id.share);
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamRounded-Book.otf");

        favouriteList = databaseHandler.getFavouriteHacks();
        contenttextview.setTypeface(tf);

        // A position past the end of the filtered lists makes get throw. The catch then shows the
        // "more hacks" toast, and no open count is stored. For example, a category with 10 hacks
        // at position 10 fails on get(10).
        try {
            titletextview.setText(categoryList.get(postion));
            Log.e("title", String.valueOf(categoryList.size()));

            contenttextview.setText(contentList.get(postion));
            contenttextview.setMovementMethod(new ScrollingMovementMethod());
            Log.e("contentsize", contentList.size() + "");

            // Maps each category label to its own PrefManager setter and stores the position
            // itself, so opening card 4 of "Parenting" stores 4. A label not listed here stores
            // nothing.
            if (CategoryClicked.equals("Technology Tricks")) {
                PrefManager.setTechOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Food & Drinks")) {
                PrefManager.setFoodOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Health & Fitness")) {
                PrefManager.setHealthOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Parenting")) {
                PrefManager.setParentingOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Daily-life Solutions")) {
                PrefManager.setDailyOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Money Savers")) {
                PrefManager.setMoneyOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Life Tips")) {
                PrefManager.setLifeOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Relationship")) {
                PrefManager.setRelationshipOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Party Hacks")) {
                PrefManager.setPartyOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Survival")) {
                PrefManager.setSurvivalOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Study Boosters")) {
                PrefManager.setStudyOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Brainy")) {
                PrefManager.setBrainyOpenCount(Base.getContext(), postion);
            } else if (CategoryClicked.equals("Extras")) {
                PrefManager.setExtraOpenCount(Base.getContext(), postion);
            }
        }catch (Exception e){
            CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
            customToast.setCustomToast(ContextUtil.getApplicationContext(), "More hacks will be updated soon.");
        }

        // Both favourite lists are reloaded from the database before the matching loop below reads
        // them.
        likedHacks();
        likedHacksCon();

        // Position and text are matched independently: the card turns red when its position is
        // anywhere in fav_list and its text is anywhere in fav_list_cont. For example, fav_list
        // {3} plus card 3's text in fav_list_cont marks card 3. The size check keeps get in range
        // for empty cards.
        for (Integer favId : fav_list) {
            for (String content : fav_list_cont) {
                if (favId.equals(postion) && postion < contentList.size() && content.equals(contentList.get(postion))) {
                    favourite.setImageResource(R.drawable.ic_favorite_red_24px);
                    fun = false;
                }
            }
        }

        share.setOnClickListener(this);
        favourite.setOnClickListener(this);
        copy_text.setOnClickListener(this);
        // Applies the scale passed in newInstance to the carousel root, which sets the card's
        // displayed size.
        root.setScaleBoth(scale);
        return linearLayout;
    }

    /**
     * Reads the default display's metrics through the attached activity; it must be called after
     * attachment.
     */
    private void getWidthAndHeight() {
        //Getting width and height of the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }



    /**
     * Expects a top-level JSON array of objects with "categoryname" and "hack". Matching entries
     * are appended in file order, so position n is the nth hack of that category. A missing key or
     * malformed entry throws JSONException, which stops the loop and keeps only the entries added
     * so far.
     */
    public void parseJson(String buffer) {
        try {
            JSONArray json = new JSONArray(buffer);
            for (int i = 0; i < json.length(); i++) {
                map = new HashMap<>();
                JSONObject jsonObject = (JSONObject) json.getJSONObject(i);
                // contentEquals compares characters against any CharSequence, so the match works
                // whatever CharSequence type getMyData returns.
                if (jsonObject.getString("categoryname").contentEquals(CategoryClicked)) {
                    categoryList.add(jsonObject.getString("categoryname"));
                    contentList.add(jsonObject.getString("hack"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads the whole asset as UTF-8 through a 25000-character buffer and rejoins the lines with
     * "\n" before parsing. An IOException is swallowed and leaves the lists empty, which sends
     * onCreateView into its "more hacks" toast path.
     */
    public void loadJson() {

        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(Base.getAssets().open("hacks.json"), "UTF-8"), 25000);

            // read the whole asset line by line
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine).append("\n");
                mLine = reader.readLine();
            }
            sb.toString();
            String jsonString = sb.toString();
            parseJson(jsonString);
        } catch (IOException e) {
        } finally {
            // Closed in finally so the asset stream is released on both success and failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Copy and favourite both read contentList at this position, so on an empty card (position
        // past the list) those taps do nothing. Share still works because it only renders the
        // layout.
        if (v.getId() != R.id.share && postion >= contentList.size()) return;
        switch (v.getId()){
            case R.id.copy_text:
                ClipboardManager clipboard = (ClipboardManager) ContextUtil.getSystemService(Context.CLIPBOARD_SERVICE);
                // The empty-string prefix turns the list entry into a String before it becomes the
                // clip's plain text.
                ClipData clip = ClipData.newPlainText("label", "" + contentList.get(postion));
                clipboard.setPrimaryClip(clip);
                CustomToast customToast = new CustomToast(ContextUtil.getApplicationContext());
                customToast.setCustomToast(ContextUtil.getApplicationContext(), "Copied to Clipboard.");
                break;
            case R.id.favourite:
                // fun is false for a card already shown as a favourite, so the first tap there
                // removes it; otherwise the first tap adds.
                if (fun) {
                    CustomToast customToast1 = new CustomToast(ContextUtil.getApplicationContext());
                    customToast1.setCustomToast(ContextUtil.getApplicationContext(), "Added To Favourite.");
                    HackList hackList = new HackList();
                    hackList.setCategory(categoryList.get(postion));
                    hackList.setContent(contentList.get(postion));
                    // Records the hack object, its position and its text in three separate
                    // inserts. likedHacks and likedHacksCon read positions and texts back when
                    // cards are next created.
                    DatabaseHandler databaseHandler = new DatabaseHandler(Base.getContext());
                    databaseHandler.InsertFavHack(hackList);
                    databaseHandler.InsertFavHackCount(postion);
                    databaseHandler.InsertFavHackContent(contentList.get(postion));
                    favourite.setImageResource(R.drawable.ic_favorite_red_24px);
                    fun = false;
                } else {
                    fun = true;
                    favourite.setImageResource(R.drawable.ic_favorite_border_black_24px);
                    // Removal is keyed by the hack's text, not by position.
                    databaseHandler.DeleteFavHacks(contentList.get(postion));
                    databaseHandler.DeleteFavHacksCont(contentList.get(postion));
                    CustomToast customToast2 = new CustomToast(ContextUtil.getApplicationContext());
                    customToast2.setCustomToast(ContextUtil.getApplicationContext(), "Removed From Favourite.");
                }
                break;
            case R.id.share:
                // Writing the bitmap into MediaStore needs WRITE_EXTERNAL_STORAGE. insertImage
                // returns a content URI string for the saved image, which is attached as the share
                // stream alongside shareBody as text.
                if (ContextCompat.checkSelfPermission(Base.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    layout_to_image = new LayoutImage(Base.getContext());
                    Bitmap bitmap = layout_to_image.getViewBitmap(linearLayout);
                    String pathofBmp =
                            MediaStore.Images.Media.insertImage(ContextUtil.getContentResolver(), bitmap, ".hacks", null);
                    Uri bmpUri = Uri.parse(pathofBmp);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The activity is started from Base.getContext() rather than the fragment's
                    // activity, and NEW_TASK lets the start work when that context is not an
                    // Activity.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    Base.getContext().startActivity(shareIntent);
                } else {
                    // The dialog only requests the permission. After a grant nothing is shared
                    // until share is tapped again.
                    alertpopup();
                }
                break;
        }
    }


    /**
     * Rebuilds fav_list from scratch on each call. It reads column index 1 of every row and closes
     * the cursor afterwards.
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
     * Same pattern as likedHacks, but collects the text column from getFavContent into
     * fav_list_cont.
     */
    public void likedHacksCon() {
        Cursor res = databaseHandler.getFavContent();
        fav_list_cont = new ArrayList<>();
        while (res.moveToNext()) {
            fav_list_cont.add(res.getString(1));
        }
        res.close();
    }
    /**
     * Returns true when the permission is already held. Otherwise it starts the system request and
     * returns false; the answer arrives later in onRequestPermissionsResult with request code 112.
     */
    public boolean checkPermission() {
        boolean reply = false;

        if (ContextCompat.checkSelfPermission(Base.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            reply = true;
        }
        if (!reply){
            try {
                requestPermissions( new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            reply = true;
        }
        return reply;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 112 is REQUEST_WRITE_STORAGE and 0 is PackageManager.PERMISSION_GRANTED. Only the first
        // result is checked, matching the single permission requested. Any other request code, or
        // an empty result array, falls to the else branch and shows the denial toast.
        if(requestCode == 112 && grantResults.length > 0 && grantResults[0] ==0){
            new CustomToast(Base.getContext()).setCustomToast(Base.getContext(),getString(R.string.shareHack));



        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Toast.makeText(getContext(),"The app was not allowed to share a hack. Please consider allowing media access to share.",Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Explains the storage need before asking. "Ok, share" runs checkPermission, and "NO" only
     * dismisses the dialog without requesting anything.
     */
    public void alertpopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("Share a Hack card");
        alertDialog.setMessage("Allow Life Hacks to save hack to be shared. ");

        alertDialog.setPositiveButton("Ok, share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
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

}
