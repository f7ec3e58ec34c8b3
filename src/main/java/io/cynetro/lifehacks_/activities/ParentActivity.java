/*
 * Hosts a four-tab bottom navigation bar and swaps the matching fragment into the R.id.content
 * container. onCreate chooses the starting tab from the launch intent. A "url" extra opens the
 * latest tab at a position computed from the local hacks table; other extras open the hacks tab
 * and may start HackOfDayActivity a second later. The first click on each tab shows a tap-target
 * highlight and swaps fragments only when the highlight is tapped; later clicks swap at once. A
 * local broadcast receiver badges the latest tab and refreshes the stored reports, and a launch
 * counter in preferences uploads the push token every third launch.
 */
package io.cynetro.lifehacks_.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.iid.FirebaseInstanceId;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.database.Reports;
import io.cynetro.lifehacks_.fragments.HacksFragment;
import io.cynetro.lifehacks_.fragments.LatestFragment;
import io.cynetro.lifehacks_.fragments.LoginFragment;
import io.cynetro.lifehacks_.fragments.TrendingFragment;
import io.cynetro.lifehacks_.helpers.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.helpers.RateMyApp;
import io.cynetro.lifehacks_.helpers.RemoteConfigCall;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.HackReports;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.retrofitmodels.UserTokeUpdate;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentActivity extends BaseActivity {
    private AHBottomNavigation bottomNavigation;
    private int failed = 0;
    /**
     * Public and static, so it outlives this activity instance; set true when launched with a
     * "url" extra or when a "CountLatestHacks" broadcast arrives, and never reset here.
     */
    public static boolean callMade = false;
    private List<RetrofitHacksModel> retrofitHacksModelList;
    /**
     * One-based index produced by getVpPosition; written only on the "url" launch path, otherwise
     * it keeps whatever value it last held in the process.
     */
    public static int VpPosition = 0;

    /**
     * Armed by the first back press on tab 0 and cleared by a posted runnable 2000 ms later; a
     * second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_actvity);
        RemoteConfigCall.initialisefirebaseConfig();
        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // Reset to false on every creation of this activity, before any tab is chosen.
        MyPref.putBoolean("same_session", false);
        // The order of addItem calls fixes the tab positions 0 to 3 that the listener's switch and
        // getViewAtPosition rely on.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.hacks_inactive, R.color.color_tab_1);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.latest_inactive, R.color.color_tab_2);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.discover_inactive, R.color.color_tab_3);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_4, R.drawable.user_inactive, R.color.color_tab_4);
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // The rating prompt is offered on each creation until the "rated_app" preference becomes
        // true.
        if (!MyPref.getBoolean("rated_app", false)) {
            RateMyApp.getInstance().RateMyAppL(ParentActivity.this);
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("url") != null) {
                callMade = true;
                // VpPosition is computed before LatestFragment is created, so it is already set
                // when that fragment is built.
                VpPosition = getVpPosition(getIntent().getStringExtra("url"));
                bottomNavigation.setCurrentItem(1);
                transactFragment(LatestFragment.newInstance());
                CustomToast.getInstance().setCustomToast(getIntent().getStringExtra("url"));
            } else {
                // For each extra key, tab 0 is selected and a new HacksFragment replaces the
                // content again, so with several extras the last replacement wins. Each key
                // schedules its own check, and only the key "AnotherActivity" with the string
                // value "True" starts HackOfDayActivity with showSnackbar set.
                MyPref.putBoolean("show_dot", false);
                for (String key : getIntent().getExtras().keySet()) {
                    final String value = getIntent().getExtras().getString(key);
                    bottomNavigation.setCurrentItem(0);
                    transactFragment(new HacksFragment());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (key.equals("AnotherActivity") && value.contentEquals("True")) {
                                startActivity(new Intent(ParentActivity.this, HackOfDayActivity.class).putExtra("showSnackbar", true));
                            }
                        }
                    }, 1000);
                }
            }
        } else {
            // With no extras at all, the launch defaults to the hacks tab.
            bottomNavigation.setCurrentItem(0);
            transactFragment(new HacksFragment());
        }
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));
        bottomNavigation.setTitleTypeface(TypefaceUtil.getGothamLight());
        // Paired with the unregister call in onDestroy; senders supply an int "count" extra under
        // the action "CountLatestHacks".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("CountLatestHacks"));
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                switch (position) {
                    case 0:
                        FireBaseAnalyticsHelper.getInstance().logEvent("1categories", "NavHackCategories", "bottomNav");
                        // Each tab has its own one-shot flag (firstClick to fourthClick). The flag
                        // is saved immediately, while the highlight is posted 200 ms later, and
                        // the fragment is swapped only when the user taps the highlighted target.
                        if (!MyPref.getBoolean("firstClick", false)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = bottomNavigation.getViewAtPosition(0);
                                    showView(view, HacksFragment.newInstance(), "Hacks", "Select hacks from multiple categories");
                                }
                            }, 200);
                            MyPref.putBoolean("firstClick", true);
                        } else {
                            transactFragment(HacksFragment.newInstance());
                        }
                        break;
                    case 1:
                        // findFragmentById returns whatever fragment is in the container; if it is
                        // not a LatestFragment, the cast or the null call throws, and the
                        // exception is only logged, so the tab switch continues.
                        try {
                            LatestFragment latestFragment = ((LatestFragment) getSupportFragmentManager().findFragmentById(R.id.content));
                            latestFragment.setFirstItem();
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                        FireBaseAnalyticsHelper.getInstance().logEvent("2latest", "NavLatest", "bottomNav");
                        if (!MyPref.getBoolean("secondClick", false)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = bottomNavigation.getViewAtPosition(1);
                                    showView(view, LatestFragment.newInstance(), "Latest Hacks", "Get daily updated latest hacks");
                                    // A notification with empty text replaces any count badge the
                                    // receiver put on tab 1, so visiting the latest tab clears the
                                    // count.
                                    AHNotification notification = new AHNotification.Builder()
                                            .setText("")
                                            .setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.colorPrimary))
                                            .setTextColor(ContextCompat.getColor(ParentActivity.this, R.color.white))
                                            .build();
                                    bottomNavigation.setNotification(notification, 1);
                                }
                            }, 200);
                            MyPref.putBoolean("secondClick", true);
                        } else {
                            transactFragment(LatestFragment.newInstance());
                            AHNotification notification = new AHNotification.Builder()
                                    .setText("")
                                    .setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.colorPrimary))
                                    .setTextColor(ContextCompat.getColor(ParentActivity.this, R.color.white))
                                    .build();
                            bottomNavigation.setNotification(notification, 1);
                        }
                        break;
                    case 2:
                        FireBaseAnalyticsHelper.getInstance().logEvent("3trending", "NavTrending", "bottomNav");
                        if (!MyPref.getBoolean("thirdClick", false)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = bottomNavigation.getViewAtPosition(2);
                                    showView(view, TrendingFragment.newInstance(), "Trending Hacks", "Hacks that are trending among users");
                                }
                            }, 200);
                            MyPref.putBoolean("thirdClick", true);
                        } else {
                            transactFragment(TrendingFragment.newInstance());
                        }
                        break;
                    case 3:
                        FireBaseAnalyticsHelper.getInstance().logEvent("4profile", "NavProfile", "bottomNav");
                        if (!MyPref.getBoolean("fourthClick", false)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View view = bottomNavigation.getViewAtPosition(3);
                                    showView(view, LoginFragment.newInstance(), "Profile", "Access all your personalized content here");
                                }
                            }, 200);
                            MyPref.putBoolean("fourthClick", true);
                        } else {
                            transactFragment(LoginFragment.newInstance());
                        }
                        break;
                    // Only four items are added, so positions 0 to 3 are the expected ones; any
                    // other position falls back to the hacks tab with the same analytics event as
                    // case 0.
                    default:
                        FireBaseAnalyticsHelper.getInstance().logEvent("1categories", "NavHackCategories", "bottomNav");
                        transactFragment(HacksFragment.newInstance());
                        break;


                }
                return true;
            }
        });
        // Launch counter incremented once per onCreate. Traced: values 1 and 2 do nothing, 3
        // uploads the token, 4 and 5 do nothing, 6 uploads again. The upload is skipped when
        // Constants.NOTIFY is false, and that key defaults to true.
        MyPref.putInt("firebase_ref", MyPref.getInt("firebase_ref", 0) + 1);
        PrettyLogger.d("Token " + MyPref.getInt("firebase_ref", 0));
        if (MyPref.getInt("firebase_ref", 0) != 0 && ((MyPref.getInt("firebase_ref", 0) % 3) == 0)) {
            if (MyPref.getBoolean(Constants.NOTIFY, true)) {
                PrettyLogger.d("Calling Token Update");
                updateTheToken();
            } else {
                PrettyLogger.d("Notifications turned off");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While "loadLatest" stays true, every resume forces the latest tab and a fresh
        // LatestFragment; nothing in this class clears the flag.
        if (MyPref.getBoolean("loadLatest", false)) {
            bottomNavigation.setCurrentItem(1);
            transactFragment(LatestFragment.newInstance());
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void updateTheToken() {
        // The thread only builds and enqueues the Retrofit call. enqueue is itself asynchronous,
        // and on Android Retrofit delivers the callbacks on the main thread. The access token
        // falls back to Constants.HEADER when none is stored.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<UserTokeUpdate> call = apiService.updateToken(MyPref.getString("ACCESS_TOKEN", Constants.HEADER), FirebaseInstanceId.getInstance().getToken());
                call.enqueue(new Callback<UserTokeUpdate>() {
                    @Override
                    public void onResponse(Call<UserTokeUpdate> call, Response<UserTokeUpdate> response) {
                        // A null body makes getFtoken throw; the exception is swallowed, and
                        // network failures are likewise ignored, so an upload that does not
                        // succeed leaves no trace.
                        try {
                            PrettyLogger.d("Token" + response.body().getFtoken());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<UserTokeUpdate> call, Throwable t) {

                    }
                });
            }
        });
        t.start();
    }


    /**
     * The target is not cancelable, so the user must tap it. The given fragment is committed only
     * from onTargetClick, and until then the previous content stays on screen under the selected
     * tab.
     */
    private void showView(View view, final Fragment fragment, String one, String two) {
        TapTargetView.showFor(this,
                TapTarget.forView(view, one, two).outerCircleColor(R.color.colorPrimary).outerCircleAlpha(0.96f).targetCircleColor(R.color.white).titleTextSize(20).titleTextColor(R.color.white).descriptionTextSize(14).descriptionTextColor(R.color.white_color).textColor(R.color.white_color).textTypeface(TypefaceUtil.getGothamLight()).dimColor(R.color.black).drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false).targetRadius(60),
                new TapTargetView.Listener() { // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        transactFragment(fragment);
                    }
                });
    }

    /**
     * Replaces the whole local Reports table with the server list. The table is cleared only after
     * a non-null body arrives, so a failed call or an empty response body leaves the old rows in
     * place.
     */
    private void getAllReports() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<List<HackReports>> call = apiService.getReports(MyPref.getString("ACCESS_TOKEN", Constants.HEADER));
                call.enqueue(new Callback<List<HackReports>>() {
                    @Override
                    public void onResponse(Call<List<HackReports>> call, Response<List<HackReports>> response) {
                        if (response.body() != null) {
                            PrettyLogger.d("Got Reports" + response.body().size());
                            GetDaoSession.getInstance().getReportsDao().deleteAll();
                            // Each report row is inserted separately; a row whose insert throws is
                            // logged and skipped, and the remaining rows are still stored.
                            for (int i = 0; i < response.body().size(); i++) {
                                Reports reports = new Reports();
                                reports.setReportId(response.body().get(i).getId());
                                reports.setReportName(response.body().get(i).getTitle());
                                try {
                                    GetDaoSession.getInstance().getReportsDao().insert(reports);
                                } catch (Exception e) {
                                    PrettyLogger.d(e.getMessage());
                                }
                            }
                        }
                    }


                    @Override
                    public void onFailure(Call<List<HackReports>> call, Throwable t) {
                    }
                });
            }
        });
        t.start();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. Only a positive count replaces the tab-1 badge, so a
            // zero count leaves any earlier badge unchanged.
            int count = intent.getIntExtra("count", 0);
            callMade = true;
            PrettyLogger.d(count + "Data From");
            if (count > 0) {
                AHNotification notification = new AHNotification.Builder()
                        .setText("" + count)
                        .setBackgroundColor(ContextCompat.getColor(ParentActivity.this, R.color.colorPrimary))
                        .setTextColor(ContextCompat.getColor(ParentActivity.this, R.color.white))
                        .build();
                bottomNavigation.setNotification(notification, 1);
            }
            // Reports are refreshed on every broadcast, but only while the device reports a
            // connection.
            if (Connectivity.isConnected(getApplicationContext())) {
                getAllReports();
            }

        }
    };

    /**
     * Every tab change goes through this single replace under the tag "fragment". commit()
     * schedules the swap rather than running it at once, and it must happen before the activity
     * saves its instance state.
     */
    private void transactFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment, "fragment");
        ft.commit();
    }

    @Override
    public void onBackPressed() {

        // Back on any tab other than 0 moves the selection to tab 0 instead of leaving, and only
        // tab 0 uses the press-twice-to-exit rule.
        if (bottomNavigation.getCurrentItem() < 1) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                CustomToast.getInstance().setCustomToast("Please click BACK again to exit");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            bottomNavigation.setCurrentItem(0);
        }

    }

    /**
     * Looks up the hack among at most 25 newest entries, ordered by descending S_no, that are
     * flagged IsNew and have type "HCK_IMG". It returns a one-based index. Traced: a match at
     * index 0 gives 1, and a match at index 4 gives 5. No match, or an empty result, also gives 1,
     * the same as the first entry.
     */
    private int getVpPosition(String hackId) {
        List<HacksModel> hacksModelList = new ArrayList<>();
        int position = 0;
        // The list created above is discarded here and replaced by the query result.
        hacksModelList = GetDaoSession.getInstance()
                .getHacksDao().queryBuilder()
                .where(HacksModelDao.Properties.IsNew.eq(true), HacksModelDao.Properties.HackType.eq("HCK_IMG")).
                        orderDesc(HacksModelDao.Properties.S_no).
                        limit(25).list();
        for (int i = 0; i < hacksModelList.size(); i++) {
            if (hacksModelList.get(i).getHackId().contentEquals(hackId)) {
                position = i;
                break;
            }

        }
        return position + 1;
    }

}
