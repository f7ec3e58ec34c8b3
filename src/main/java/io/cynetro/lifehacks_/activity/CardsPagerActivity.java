/*
 * Shows one category of hacks as a swipeable card carousel. onCreate reads the category index and
 * label from the launching intent. The index picks a background and a card total. It then wires a
 * CarouselPagerAdapter to the pager and jumps to a position taken from that category's saved count
 * in PrefManager. The options menu leads to the disclaimer screen or the store listing.
 * checkPermission and onRequestPermissionsResult form a two-step storage permission flow: the
 * check requests the permission when it is missing, and the answer arrives later in the callback,
 * which acts only on a refusal.
 */
package io.cynetro.lifehacks_.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapter.CarouselPagerAdapter;
import io.cynetro.lifehacks_.utility.PrefManager;

public class CardsPagerActivity extends AppCompatActivity {

    public static final int LOOPS = 1;
    public static int FIRST_PAGE = 1;
    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Static, so the card total set in onCreate is shared by every instance and outlives this
     * activity; it keeps its previous value when the index matches no branch.
     */
    public static int count;
    public ViewPager pager;
    public CarouselPagerAdapter adapter;
    /**
     * Category label from the intent; it selects the saved position in onCreate and is handed out
     * by getMyData.
     */
    String CategoryClicked;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager = (ViewPager) findViewById(R.id.myviewpager);

        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_main_layout);
        // The launching intent must carry extras, or getExtras() returns null; a missing
        // "position" key reads as 0, which selects the first branch below.
        position = getIntent().getExtras().getInt("position");
        CategoryClicked = getIntent().getExtras().getString("category");
        Log.e("posg", position + CategoryClicked);
        // Index 0 to 12 picks both the background and the card total; any other index leaves the
        // layout's own background and count unchanged.
        if (position == 0) {
            layout.setBackgroundResource(R.drawable.tech);
            count = 95;
        } else if (position == 1) {
            layout.setBackgroundResource(R.drawable.food);
            count = 74;
        } else if (position == 2) {
            layout.setBackgroundResource(R.drawable.health);
            count = 133;
        } else if (position == 3) {
            layout.setBackgroundResource(R.drawable.parentingbg);
            count = 27;
        } else if (position == 4) {
            layout.setBackgroundResource(R.drawable.daily);
            count = 150;
        } else if (position == 5) {
            layout.setBackgroundResource(R.drawable.money);
            count = 80;
        } else if (position == 6) {
            layout.setBackgroundResource(R.drawable.life);
            count = 226;
        } else if (position == 7) {
            layout.setBackgroundResource(R.drawable.relationshipbg);
            count = 45;
        } else if (position == 8) {
            layout.setBackgroundResource(R.drawable.party);
            count = 38;
        } else if (position == 9) {
            layout.setBackgroundResource(R.drawable.survival);
            count = 48;
        } else if (position == 10) {
            layout.setBackgroundResource(R.drawable.studybg);
            count = 36;
        } else if (position == 11) {
            layout.setBackgroundResource(R.drawable.brainy);
            count = 111;
        } else if (position == 12) {
            layout.setBackgroundResource(R.drawable.extras);
            count = 81;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 8 = 135, times 2 =
        // 270.
        int pageMargin = metrics.widthPixels / 8 * 2;

        // A negative margin makes pages overlap, so with 270 pixels the neighbouring cards reach
        // into view beside the current one.
        pager.setPageMargin(-pageMargin);
        adapter = new CarouselPagerAdapter(CardsPagerActivity.this, getSupportFragmentManager());

        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter is also registered for page-change callbacks, so it hears every scroll and
        // selection.
        pager.addOnPageChangeListener(adapter);
        // Keeps three pages on each side of the current one alive, more than the default of one.
        pager.setOffscreenPageLimit(3);


        // Labels must match exactly; each branch reads its category's saved count and opens three
        // cards before it, so a saved 10 opens item 7. A count below 3 gives a negative index,
        // which ViewPager clamps to the first page; an unknown label leaves the pager on item 0.
        if (CategoryClicked.equals("Technology Tricks")) {
            int pos = PrefManager.getTechOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Food & Drinks")) {
            int pos = PrefManager.getFoodOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Health & Fitness")) {
            int pos = PrefManager.getHealthOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Parenting")) {
            int pos = PrefManager.getParentingOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Daily-life Solutions")) {
            int pos = PrefManager.getDailyOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Money Savers")) {
            int pos = PrefManager.getMoneyOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Life Tips")) {
            int pos = PrefManager.getLifeOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Relationship")) {
            int pos = PrefManager.getRelationshipOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Party Hacks")) {
            int pos = PrefManager.getPartyOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Survival")) {
            int pos = PrefManager.getSurvivalOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Study Boosters")) {
            int pos = PrefManager.getStudyOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Brainy")) {
            int pos = PrefManager.getBrainyOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        } else if (CategoryClicked.equals("Extras")) {
            int pos = PrefManager.getExtraOpenCount(Base.getContext());
            pager.setCurrentItem(pos - 3);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here removes this screen from the back stack, so leaving the disclaimer does
        // not return to this carousel.
        if (item.getItemId() == R.id.disclaimer) {
            Intent i = new Intent(Base.getContext(), Disclaimer.class);
            startActivity(i);
            finish();
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.rate_app) {
            String appPackageName = Base.getContext().getPackageName();
            // Tries the store app's market scheme first; when no app can handle it,
            // ActivityNotFoundException falls back to the web listing for the same package name.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (
                    ActivityNotFoundException anfe
                    ) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        return true;
    }

    public String getMyData() {
        return CategoryClicked;
    }

    /**
     * Returns true only if storage write access is already granted. Otherwise it starts the system
     * request and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult with REQUEST_WRITE_STORAGE. An exception thrown by the request is
     * printed and also yields false.
     */
    public boolean checkPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(Base.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            hasPermission = true;
        }
        return hasPermission;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("re", "reached" + requestCode);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                Log.e("re", "Pack0");
                // A grant needs no action here; an empty grantResults, as when the request is
                // interrupted, is treated the same as a refusal and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // permission denied
                    Toast.makeText(this, "The app was not allowed to share a hack. Please consider allowing media access to share.",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


}
