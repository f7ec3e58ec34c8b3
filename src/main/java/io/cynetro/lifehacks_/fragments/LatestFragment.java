/*
 * Shows the newest hacks as swipeable cards and keeps them in the local database. When the device
 * is online and no fetch has yet succeeded in this process, getRecentHacks asks the server for
 * hacks after a stored serial marker and saves each one flagged as new. The callback then reads
 * all new rows back and hands them to setUpViewPager, which also restores the last page saved in
 * onPause. Offline or on later visits, the same database query feeds the pager directly. After a
 * fetch attempt, getAllReports replaces the local report table with the server's list.
 */
package io.cynetro.lifehacks_.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;

import io.cynetro.lifehacks_.Global;
import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.CardFragmentPagerAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.database.Reports;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.interfaces.LatestCallback;
import io.cynetro.lifehacks_.retrofitmodels.HackReports;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestFragment extends Fragment {
    /** Set by the older ParentActivity, which the program's shell replaces: the tab page to open, and whether report reasons were fetched. */
    static boolean callMade = false;
    /**
     * Starting page, used only until the first onPause sets same_session; after that the saved
     * LatestPos takes over.
     */
    static int VpPosition = 0;

    /**
     * Last response body from getRecentHacks, replaced on each non-null response.
     */
    List<RetrofitHacksModel> retrofitHacksModelList;
    /**
     * Counts failed fetches for this instance and caps the retries in onFailure.
     */
    int failed = 0;
    private CircularProgressView progressBar;
    /**
     * Runs parallel to Constants.catArray: index i is true when catArray[i] is in itemsSelected.
     * It is passed to the dialog, so the checkboxes reopen as the user left them.
     */
    private boolean[] selectedFilters = new boolean[Constants.catArray.length];
    /**
     * Category names added and removed by value as boxes are toggled. They outlive a single
     * dialog, so filters persist until unchecked.
     */
    final List<String> itemsSelected = new ArrayList<>();
    /**
     * Root of the inflated layout. setUpViewPager and the snackbars look up views through it, so
     * they must not run before onCreateView.
     */
    private View view;
    /**
     * Stays null until setUpViewPager has run; onPause and setFirstItem both allow for that.
     */
    private ViewPager vpPager;

    public static LatestFragment newInstance() {

        return new LatestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        setHasOptionsMenu(true);
        // A ScreenUtils value below 5.4 picks the compact layout; both layouts must contain the
        // same view ids used below.
        if (ScreenUtils.getInstance().getWidthHeight() < 5.4) {
            view = inflater.inflate(R.layout.fragment_latest_small, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_latest, container, false);
        }
        progressBar = (CircularProgressView) view.findViewById(R.id.progress_view);
        // The spinner keeps running until a pager is built or there turns out to be nothing to
        // show.
        progressBar.startAnimation();
        ToolbarHelper.INSTANCE.setUpToolbar(view, (AppCompatActivity) getActivity(), "Latest Hacks");

        // callMade is static and set on the first non-null response, so later instances of this
        // fragment skip the network and take the database branch.
        if (Connectivity.INSTANCE.isConnected(ContextUtil.getApplicationContext()) && !callMade) {
            // The count is only logged. The decision re-queries every IsNew row, so hacks stored
            // by earlier fetches still show when this fetch added none.
            getRecentHacks(count -> {
                PrettyLogger.d("Got Hacks " + count);
                List<HacksModel> hacksModelList = GetDaoSession.getInstance()
                        .getHacksDao().queryBuilder().where(HacksModelDao.Properties
                                .IsNew.eq(true)).list();
                if (hacksModelList.size() > 0) {
                    setUpViewPager(hacksModelList);
                } else {
                    // Unlike the offline branch, this path stops the spinner without hiding it and
                    // does not show no_bookmarks_layout.
                    CustomToast.getInstance().setCustomToast("Connect to internet");
                    progressBar.stopAnimation();
                }
                // Report reasons are fetched after hacks, and only when still connected.
                if (Connectivity.INSTANCE.isConnected(ContextUtil.getApplicationContext())) {
                    getAllReports();
                }
            });
        } else {
            List<HacksModel> hacksModelList = GetDaoSession.getInstance().getHacksDao().queryBuilder()
                    .where(HacksModelDao.Properties.IsNew.eq(true)).list();

            if (hacksModelList.size() > 0) {
                setUpViewPager(hacksModelList);
            } else {
                progressBar.stopAnimation();
                progressBar.setVisibility(View.GONE);
                view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Scales by screen density: 2 dp at a density of 3.0 gives 6.0 px. setUpViewPager passes this
     * value for 2 dp to the card adapter.
     */
    public static float dpToPixels(int dp) {
        return dp * (Base.getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_recent_frag, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                Context context = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Filter Hacks :");

                // The listener keeps selectedFilters and itemsSelected in step, so both always
                // describe the same checked set.
                builder.setMultiChoiceItems(Constants.catArray, selectedFilters, (dialog, which, isChecked) -> {
                    if (isChecked) {
                        itemsSelected.add(Constants.catArray[which]);
                        selectedFilters[which] = true;
                    } else {
                        itemsSelected.remove(Constants.catArray[which]);
                        selectedFilters[which] = false;
                    }
                }).setPositiveButton("Apply Filters", (dialog, which) -> {
                    // More than one category uses an IN query, exactly one uses equality, and none
                    // falls back to all new hacks. Every branch also requires IsNew. With two
                    // boxes checked, only new hacks in either category are shown.
                    if (itemsSelected.size() > 1) {
                        List<HacksModel> hacksModelList = GetDaoSession.getInstance().getHacksDao()
                                .queryBuilder().where(HacksModelDao.Properties.Category.in(itemsSelected),
                                        HacksModelDao.Properties.IsNew.eq(true)).list();
                        // An empty result keeps the current pager and only shows a snackbar.
                        if (hacksModelList.isEmpty()) {
                            Snackbar.make(view, "No Hacks Found For Selected Category", Snackbar.LENGTH_LONG).show();
                        } else {
                            setUpViewPager(hacksModelList);
                        }
                    } else if (itemsSelected.size() == 1) {
                        PrettyLogger.d(itemsSelected.get(0));
                        String value = itemsSelected.get(0);
                        List<HacksModel> hacksModelList = GetDaoSession.getInstance().getHacksDao()
                                .queryBuilder().where(HacksModelDao.Properties.Category.eq(value), HacksModelDao
                                        .Properties.IsNew.eq(true)).list();
                        if (hacksModelList.isEmpty()) {
                            Snackbar.make(view, "No Hacks Found For Selected Category", Snackbar.LENGTH_LONG).show();
                        } else {
                            setUpViewPager(hacksModelList);
                        }
                    } else if (itemsSelected.size() == 0) {
                        List<HacksModel> hacksModelList = GetDaoSession.getInstance().getHacksDao()
                                .queryBuilder()
                                .where(HacksModelDao.Properties.IsNew.eq(true)).list();

                        if (hacksModelList.isEmpty()) {
                            Snackbar.make(view, "No Hacks Found For Selected Category", Snackbar.LENGTH_LONG).show();
                        } else {
                            setUpViewPager(hacksModelList);
                        }
                    }
                }).setNegativeButton("Remove Filters", (dialog, which) -> {
                    List<HacksModel> hacksModelList = GetDaoSession.getInstance()
                            .getHacksDao().queryBuilder().where(HacksModelDao.Properties.IsNew.eq
                                    (true)).list();
                    setUpViewPager(hacksModelList);

                });


                Dialog dialog = builder.create();
                dialog.show();

                break;
            case R.id.action_load:
                // Jumps back to the first card, which holds the last row of the query because
                // setUpViewPager reverses the list.
                setFirstItem();
                break;
            default:
                break;
        }
        // Returns false even for handled items, so other menu handlers still receive the
        // selection.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Written on every pause, after which setUpViewPager prefers LatestPos over VpPosition.
        Prefs.INSTANCE.putBoolean("same_session", true);
        // vpPager is null when no pager was ever built, for example with an empty database; the
        // exception is only logged.
        try {
            Prefs.INSTANCE.putInt("LatestPos", vpPager.getCurrentItem());
        } catch (NullPointerException e) {
            PrettyLogger.d(e.getMessage());
        }
    }

    /**
     * Changes the caller's list in place, removing rows and reversing their order, and builds a
     * new adapter on every call, so each filter change rebuilds the whole pager.
     */
    public void setUpViewPager(List<HacksModel> hacksModelList) {

        // Drop hacks without a type before showing them
        for (int i = 0; i < hacksModelList.size(); i++) {
            if (hacksModelList.get(i).getHackType() == null) {
                // Stepping i back re-checks the slot the next element shifts into. For [A(null),
                // B(null), C], removing A puts B at index 0; i returns to 0, B is removed, and C
                // is kept.
                hacksModelList.remove(i);
                i--;
            }
        }
        // Shows the rows in reverse of the order the query returned them.
        Collections.reverse(hacksModelList);
        vpPager = (ViewPager) view.findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);
        CardFragmentPagerAdapter mFragmentCardAdapter = new CardFragmentPagerAdapter(getFragmentManager(),
                dpToPixels(2), hacksModelList);
        ShadowTransformer mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);
        vpPager.setAdapter(mFragmentCardAdapter);
        // Keeps up to eight pages on each side of the current one alive, which keeps more card
        // fragments in memory.
        vpPager.setOffscreenPageLimit(8);
        mFragmentCardAdapter.notifyDataSetChanged();
        // same_session is set in onPause, so after the first pause the saved LatestPos wins over
        // VpPosition. ViewPager clamps an index that is too large to the last page.
        if (Prefs.INSTANCE.getBoolean("same_session", false)) {
            vpPager.setCurrentItem(Prefs.INSTANCE.getInt("LatestPos", 0));
        } else {
            vpPager.setCurrentItem(VpPosition);
        }
        // The spinner is hidden only once pages and the current item are set.
        progressBar.setVisibility(View.GONE);
        PrettyLogger.d(VpPosition + "Value" +
                vpPager.getCurrentItem());

        // The shadow transformer is attached after the adapter it was built with has been set.
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);

    }

    /**
     * Does nothing before setUpViewPager has created the pager.
     */
    public void setFirstItem() {
        if (vpPager != null) {
            vpPager.setCurrentItem(0);
        }

    }

    public void getRecentHacks(LatestCallback callback) {

        // The thread only builds and enqueues the call; enqueue is itself asynchronous, so the
        // thread ends right away.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);

                // Sends the stored access token, falling back to Constants.HEADER, a limit of
                // "50", and the last_updated2 marker with its literal default.
                Call<List<RetrofitHacksModel>> call = apiService.getRecentHacks(Prefs.INSTANCE.getString ("ACCESS_TOKEN",Constants.HEADER), "50",
                        Prefs.INSTANCE.getString("last_updated2", "1349"));

                call.enqueue(new Callback<List<RetrofitHacksModel>>() {
                    @Override
                    public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                        if (response.body() != null) {

                            // Set for any non-null body, even an empty list, which stops later
                            // fragment instances from fetching again.
                            callMade = true;
                            retrofitHacksModelList = response.body();
                            // A response of more than 45 items clears the image loader's disk and
                            // memory caches. Any failure there is only logged.
                            if (retrofitHacksModelList.size() > 45) {
                                try {
                                    ((Global) Base.getContext()).getLoader().clearDiskCache();
                                    ((Global) Base.getContext()).getLoader().clearMemoryCache();
                                } catch (Exception e) {
                                    PrettyLogger.d("Exception Occurred While Clearing Cache");
                                }
                            }

                            // An empty body still reports success with 0, so the caller shows
                            // whatever is already stored.
                            if (response.body().size() == 0) {

                                callback.onSuccess(0);

                            } else if (!retrofitHacksModelList.isEmpty()) {

                                for (int i = 0; i < response.body().size(); i++) {
                                    final HacksModel hack = new HacksModel();
                                    hack.setS_no(retrofitHacksModelList.get(i).getSerialNumber());
                                    hack.setHackId(retrofitHacksModelList.get(i).getId());
                                    hack.setBody(retrofitHacksModelList.get(i).getBody());
                                    hack.setHackOwner(retrofitHacksModelList.get(i).getAuthor());
                                    // The server category goes through ListData.getCategory before
                                    // storage. The filter dialog compares stored values with
                                    // Constants.catArray, so both must use the same names.
                                    hack.setCategory(ListData.getCategory(retrofitHacksModelList.get(i).getCategory()));
                                    hack.setUpVotes(retrofitHacksModelList.get(i).getMeta().getUpvotes());
                                    hack.setBookmarks(retrofitHacksModelList.get(i).getMeta().getBookmarks());
                                    hack.setHackType(retrofitHacksModelList.get(i).getHackType());
                                    hack.setTags("");
                                    // IsNew is the flag every query in this fragment selects on.
                                    hack.setIsNew(true);
                                    // Only a NullPointerException is caught. A hack with no type
                                    // throws at contentEquals and is stored without images, and
                                    // setUpViewPager later drops it for having no type.
                                    try {
                                        JSONArray mulHAcks;
                                        // HCK_VID hacks take their URLs from the videos field, and
                                        // every other type from images.
                                        if (retrofitHacksModelList.get(i).getHackType().contentEquals("HCK_VID")) {
                                            mulHAcks = new JSONArray(retrofitHacksModelList.get(i).getVideos());
                                        } else {
                                            mulHAcks = new JSONArray(retrofitHacksModelList.get(i).getImages());
                                        }
                                        hack.setImages(UrlsHelper.getInstance().getAllUrls(mulHAcks));
                                        PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(mulHAcks));
                                    } catch (NullPointerException e) {
                                        PrettyLogger.d(e.getMessage());
                                    }

                                    hack.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                                    hack.setSavedImage(null);
                                    hack.setIsFavorite(false);
                                    hack.setIsBookmarked(false);
                                    hack.setIsUpVoted(false);

                                    // Only the last item moves the marker, to its serial number
                                    // plus one. A last serial of 1400 stores "1401" both as
                                    // last_updated2 and as "latest" in the LatestCount
                                    // preferences, and the next request starts there.
                                    if (i == retrofitHacksModelList.size() - 1) {
                                        Prefs.INSTANCE.putString("last_updated2", "" + (retrofitHacksModelList.get
                                                (i).getSerialNumber() + 1));
                                        SharedPreferences sharedpreferences = ContextUtil.getSharedPreferences
                                                ("LatestCount", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString("latest", "" + (retrofitHacksModelList.get(i).getSerialNumber() + 1));
                                        editor.apply();
                                        PrettyLogger.d("Updated Time" + retrofitHacksModelList.get
                                                (i).getId());
                                    }
                                    // A failed insert is logged and the loop goes on with the next
                                    // hack.
                                    try {
                                        GetDaoSession.getInstance().getHacksDao().insert(hack);
                                    } catch (Exception e) {
                                        PrettyLogger.d(e.getMessage());
                                    }
                                    // Marks that at least one latest hack has been stored.
                                    Prefs.INSTANCE.putBoolean("gotLatest", true);
                                    callback.onSuccess(response.body().size());
                                }
                            }
                        } else {
                            // A null body, such as on an error status, also reports 0 and leaves
                            // callMade false, so the next fragment instance tries again.
                            callback.onSuccess(0);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                        PrettyLogger.d(t.getMessage());
                        // failed is never reset, so one fragment instance makes at most five
                        // attempts: failures one to four retry, the fifth stops. Retries pass on
                        // the original callback.
                        failed++;
                        if (failed < 5) {
                            getRecentHacks(callback);
                        }

                        // Even a failed fetch triggers the report download when the device is
                        // connected.
                        if (Connectivity.INSTANCE.isConnected(ContextUtil.getApplicationContext())) {
                            getAllReports();
                        }
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Replaces the whole local Reports table with the server's list. It is called from the
     * hack-fetch callback and from fetch failures.
     */
    final void getAllReports() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);

                Call<List<HackReports>> call = apiService.getReports(Prefs.INSTANCE.getString ("ACCESS_TOKEN",
                        Constants.HEADER));
                call.enqueue(new Callback<List<HackReports>>() {
                    @Override
                    public void onResponse(Call<List<HackReports>> call, Response<List<HackReports>> response) {
                        if (response.body() != null) {
                            PrettyLogger.d("Got Reports" + response.body().size());
                            // The old rows are deleted only when a non-null body arrived, so a
                            // failed or empty-bodied request keeps the previous reports.
                            GetDaoSession.getInstance().getReportsDao().deleteAll();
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
        thread.start();
    }

}
