/*
 * Main screen with a toolbar, two tabs (the hacks list and the invite screen), and menu items for
 * recent and favourite hacks. On start, when online, getHacks asks the server for hacks past the
 * stored LastCount offset, inserts them as new local rows and records how many arrived.
 * FetchCountTask then reads that number back, and updateNotificationsBadge stores it and
 * invalidates the menu so onCreateOptionsMenu redraws the badge on the recent icon. Pressing
 * recent clears the badge the same way. Onboarding hints use FancyShowCaseView and are gated by
 * the "firstime" and "shown_recent" preferences.
 */
package io.cynetro.lifehacks_.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.badge.Utils;
import io.cynetro.lifehacks_.fragments.HacksFragment;
import io.cynetro.lifehacks_.fragments.LatestFragment;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.model.HackDetail;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.HackModelDao;
import io.cynetro.lifehacks_.model.HacksItem;
import io.cynetro.lifehacks_.utility.ApiClient;
import io.cynetro.lifehacks_.utility.Connectivity;
import io.cynetro.lifehacks_.utility.CustomToast;
import io.cynetro.lifehacks_.utility.GetDaoSession;
import io.cynetro.lifehacks_.utility.MyPref;

import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private Activity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; while it is set,
     * back exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    HacksItem hacksItem = new HacksItem();
    Typeface tf;
    private View menuView, recentView;
    private boolean value = true;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Badge number drawn by onCreateOptionsMenu; written only through updateNotificationsBadge.
     */
    int mNotificationsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        setToolbar(this);

        // Without a connection no request is made, so the badge is not refreshed on this launch.
        if (Connectivity.isConnected(this)) {
            getHacks();

        } else {
            Log.d("no internet", "No internet");
        }

        activity = this;
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/GothamRounded-Book.otf");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupviewpager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Initialises the Base helper; the menu handlers below read Base.getContext().
        Base.initialize(this);


    }



    /**
     * Tab order follows insertion order: HACKS first, INVITE FRIENDS second.
     */
    private void setupviewpager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HacksFragment(), "HACKS");
        adapter.addFragment(new LatestFragment(), "INVITE FRIENDS");
        viewPager.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.recent);
        // The recent icon must be a LayerDrawable, or this cast throws; Utils draws
        // mNotificationsCount into it.
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        Utils.setBadgeCount(this, icon, mNotificationsCount);

        // While "firstime" is unset, only the value flag changes here; the preference itself is
        // written in showDialogv.
        if (!MyPref.getBoolean("firstime", false)) {
            if (value) {
                if (value) {
                    value = false;
                }

            }
        }


        return true;
    }

    public void showDialogv(boolean b) {
        new MaterialStyledDialog.Builder(this)
                .setTitle("Cheers!")
                .setDescription("Your favorite Life Hacks app has a name now - Crumblyy")
                .setIcon(R.drawable.launcher)
                .setPositiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Waits 1000 ms after OK before spotlighting the favourites item, then
                        // sets "firstime" so the check in onCreateOptionsMenu treats the intro as
                        // done.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FancyShowCaseView.Builder builder=new FancyShowCaseView.Builder(activity);
                                builder.focusOn(findViewById(R.id.favorites)).title("Your Favorite Hacks").build().show();
                                MyPref.putBoolean("firstime", true);
                            }
                        }, 1000);

                    }
                }).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The badge is cleared on every press. The first press only shows the showcase and
            // sets "shown_recent". Later presses open recent hacks, but only when at least one
            // row has Id above 1144; none gets a toast.
            case R.id.recent:
                updateNotificationsBadge(0);
                if (MyPref.getBoolean("shown_recent", false)) {
                    // Rows with Id above 1144 are the ones counted as recent, the same query
                    // getHacks logs after inserting.
                    List<HackModel> hack = new GetDaoSession().getHacksDao().queryBuilder().where(HackModelDao.Properties.Id.gt(1144)).list();
                    if (!(hack.size() >= 1)) {
                        CustomToast t = new CustomToast(Base.getContext());
                        t.setCustomToast(Base.getContext(), "No Recent Hacks.");
                    } else {
                        Intent r = new Intent(Base.getContext(), io.cynetro.lifehacks_.activity.CardsRecentActivity.class);
                        startActivity(r);
                    }
                } else {
                    MyPref.putBoolean("shown_recent", true);
                    FancyShowCaseView.Builder builder=new FancyShowCaseView.Builder(activity);
                    builder.focusOn(findViewById(R.id.recent)).title("Read Recent Hacks").build().show();
                }
                return true;
            // Favourites always opens its screen directly, with no showcase step.
            case R.id.favorites:
                Intent in = new Intent(Base.getContext(), io.cynetro.lifehacks_.activity.CardsFavouriteActivity.class);
                startActivity(in);
                return true;

        }


        // Any other item id is still reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms; the first only sets the flag and shows the hint.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            CustomToast t = new CustomToast(getApplicationContext());
            t.setCustomToast(getApplicationContext(), "Please click back again to exit");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Takes a plain Activity but casts it to AppCompatActivity, so callers must pass one whose
     * layout has R.id.toolbar; the title is shown and the up arrow hidden.
     */
    public void setToolbar(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar); //setup
        // actionBar initialize
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();  // get it from activity
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

    }

    /**
     * Keeps two parallel lists in step: addFragment appends a fragment and its title together, so
     * index i yields both. setupviewpager adds every fragment before calling setAdapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The field is written before invalidateOptionsMenu, because the rebuilt menu reads it to draw
     * the badge; passing 0 clears the badge.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Reads the stored NOTIFI_COUNT on a worker thread and applies it on the main thread in
     * onPostExecute.
     */
    private class FetchCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Fetch the number of unread push notifications
            return MyPref.getInt("NOTIFI_COUNT", 0);
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }

    private void getHacks() {

        // Row count taken before the request; new rows are numbered on from it.
        long k = new GetDaoSession().getHacksDao().count();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // LastCount is the offset sent to the server; it reads as 0 on the first run.
        Call<HackDetail.HacksModel> call = apiService.getRecentHacks(MyPref.getInt("LastCount", 0));
        call.enqueue(new Callback<HackDetail.HacksModel>() {
            @Override
            public void onResponse(Call<HackDetail.HacksModel> call, Response<HackDetail.HacksModel> response) {

                List<HackDetail> hackDetails = new ArrayList<>();

                // A missing body or list leaves the empty list, which is handled as nothing
                // received.
                if (response.body() != null && response.body().getHackDetails() != null) {
                    hackDetails = response.body().getHackDetails();
                }


                if (hackDetails != null && hackDetails.size() > 0) {
                    // The badge number becomes the size of this batch, replacing any earlier
                    // value.
                    MyPref.putInt("NOTIFI_COUNT", hackDetails.size());
                    // The offset grows by the batch size plus one: with LastCount 10 and 3 hacks
                    // it becomes 14.
                    MyPref.putInt("LastCount", MyPref.getInt("LastCount", 0) + hackDetails.size() + 1);

                    for (int i = 0; i < hackDetails.size(); i++) {
                        HackModel hack = new HackModel();

                        // HackId continues from k: with 1144 rows and three hacks the ids are
                        // "1145", "1146" and "1147".
                        hack.setHackId(k + i + 1 + "");
                        // Only body and category come from the server; every other field gets a
                        // fixed default: text type, with no owner, tags, images or link.
                        hack.setBody(hackDetails.get(i).getBody());
                        hack.setHackOwner("");
                        hack.setCategory(hackDetails.get(i).getCategory());
                        hack.setUpVotes(0);
                        hack.setHackType("HCK_TXT");
                        hack.setTags("");
                        hack.setImages("");
                        hack.setExternalUrl("");
                        hack.setSavedImage(null);
                        hack.setIsFavorite(false);
                        hack.setIsBookmarked(false);
                        hack.setIsUpVoted(true);
                        Log.d("Inserted ", i + " " + hack.getBody());
                        new GetDaoSession().getHacksDao().insert(hack);
                    }

                    // Re-reads the rows above Id 1144 and logs their bodies.
                    List<HackModel> hack = new GetDaoSession().getHacksDao().queryBuilder().where(HackModelDao.Properties.Id.gt(1144)).list();

                    for (int i = 0; i < hack.size(); i++) {
                        Log.d("Hacks", hack.get(i).getBody());
                    }

                } else {
                    Log.d("Hacks", "No Hacks Received.");
                }

                // Runs after every response, even an empty one, so the badge shows the last stored
                // NOTIFI_COUNT.
                new FetchCountTask().execute();
            }

            @Override
            public void onFailure(Call<HackDetail.HacksModel> call, Throwable t) {
                try {
                    if (t.getMessage() != null) {
                        Log.d("Error", t.getMessage());
                    }


                } catch (NullPointerException e) {
                    Log.d("Error", e.getMessage());
                }

            }
        });
    }


}
