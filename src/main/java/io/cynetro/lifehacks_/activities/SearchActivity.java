/*
 * Searches hacks by tag: the user types a query, picks a suggestion or taps a tag in a
 * three-column grid, and getTaggedHacks asks the server for matching hacks. Each result is looked
 * up in the local DAO by hack id, with stored rows reused and new ones built from the response.
 * setUpViewPager then shows the list as swipeable cards. While a request runs, the tag grid and
 * the trending label are hidden behind a progress view; empty results, failures and the first back
 * press bring the grid back. The search item is bound in onCreateOptionsMenu, and the search view
 * opens itself once, the first time the menu is prepared.
 */
package io.cynetro.lifehacks_.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.Global;
import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.SearchFragmentPagerAdapter;
import io.cynetro.lifehacks_.adapters.TagsAdapter;
import io.cynetro.lifehacks_.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    private MaterialSearchView searchView;
    /**
     * Holds the body of the latest response and is overwritten on every reply.
     */
    private List<RetrofitHacksModel> retrofitHacksModelList;
    private SearchFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private Activity activity;
    private CircularProgressView progressView;
    /**
     * Lets onPrepareOptionsMenu open the search view only the first time it runs, even though the
     * framework may call it many times.
     */
    private boolean isShown = false;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Assigned in onCreateOptionsMenu; the no-results branch and onBackPressed call setVisible on
     * it, so they depend on the menu having been created first.
     */
    private MenuItem item;
    private RecyclerView recyclerView;
    private TextView trendingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        // Shown while tag suggestions load synchronously below, then hidden again once they are
        // set.
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);

        activity = this;
        ToolbarHelper helper = new ToolbarHelper();
        helper.setToolbar(this);


        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        // Any exception here, including a failed cast of the application context to Global, is
        // swallowed, and the search view simply has no suggestions.
        try {
            searchView.setSuggestions(((Global)Base.getContext()).getAllTags());
        } catch (Exception e) {
            //no need to handle this
        }

        progressView.setVisibility(View.GONE);


        // Picking a suggestion runs the same search as submitting its text, then closes the search
        // overlay.
        searchView.setOnItemClickListener((parent, view, position, id) -> {
            String query = (String) parent.getItemAtPosition(position);
            getTaggedHacks(query);
            searchView.closeSearch();
        });

        trendingText = (TextView) findViewById(R.id.trending_tags);
        trendingText.setTypeface(TypefaceUtil.getGothamLight());
        recyclerView = (RecyclerView) findViewById(R.id.tags_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        TagsAdapter tagsAdapter = new TagsAdapter(getApplicationContext());
        recyclerView.setAdapter(tagsAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        // Submitting a query starts the request and returns false, so the search view's own submit
        // handling still runs; typing alone triggers nothing.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getTaggedHacks(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Only clicks whose view is a TextView start a search, using that view's visible text as
        // the tag query.
        tagsAdapter.setOnItemClickListener((position, view) -> {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                PrettyLogger.d(textView.getText().toString());
                getTaggedHacks(textView.getText().toString());
                searchView.closeSearch();
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        item = menu.findItem(R.id.action_search);

        // Binding the menu item lets the search view control that action item when it opens and
        // closes.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (!isShown) {
            searchView.showSearch(true);
            isShown = true;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every menu selection without doing anything.
        return true;
    }

    /**
     * Hides the tag grid, shows the progress view and enqueues an asynchronous request for tagged
     * hacks, passing the stored access token, the string "100" and the query. Retrofit on Android
     * delivers the callbacks on the main thread, so they can update the views directly.
     */
    private void getTaggedHacks(String query) {
        trendingText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.progress_view).setVisibility(View.VISIBLE);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<RetrofitHacksModel>> call = apiService.getTaggedHacks(
                MyPref.getString("ACCESS_TOKEN", Constants.HEADER), "100", query);

        call.enqueue(new Callback<List<RetrofitHacksModel>>() {
            @Override
            public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                retrofitHacksModelList = response.body();
                List<HacksModel> hacksModels = new ArrayList<>();
                // A null body or an empty list both go to the no-results branch below.
                if (retrofitHacksModelList != null && retrofitHacksModelList.size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {

                        // unique() yields the single stored row with this hack id, or null; a
                        // stored row is used as is, so its bookmark and upvote state are kept
                        // instead of being reset.
                        HacksModel hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(retrofitHacksModelList.get(i).getId())).unique();

                        if (hackV != null) {
                            hacksModels.add(hackV);
                        } else {
                            // Builds a new model from the response, with flags defaulting to not
                            // bookmarked and not upvoted and isNew set; this method never inserts
                            // it into the database.
                            HacksModel hack = new HacksModel();

                            hack.setHackId(retrofitHacksModelList.get(i).getId());
                            hack.setBody(retrofitHacksModelList.get(i).getBody());
                            if (retrofitHacksModelList.get(i).getAuthor() != null)
                                hack.setHackOwner(retrofitHacksModelList.get(i).getAuthor());
                            else
                                hack.setHackOwner("Sample Studio");
                            hack.setCategory(retrofitHacksModelList.get(i).getCategory());
                            // getMeta() and getTags() are called without null checks, so every
                            // response item must carry both.
                            hack.setUpVotes(retrofitHacksModelList.get(i).getMeta().getUpvotes());
                            hack.setHackType(retrofitHacksModelList.get(i).getHackType());
                            hack.setTags(retrofitHacksModelList.get(i).getTags().toString());
                            hack.setIsNew(true);
                            // Only a NullPointerException is caught here; when one occurs the hack
                            // keeps no images but is still added to the list.
                            try {
                                JSONArray jsonArray = new JSONArray(retrofitHacksModelList.get(i).getImages());
                                hack.setImages(UrlsHelper.getInstance().getAllUrls(jsonArray));
                                PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(jsonArray));
                            } catch (NullPointerException e) {
                                PrettyLogger.d(e.getMessage());
                            }
                            hack.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                            hack.setSavedImage(null);
                            hack.setIsBookmarked(false);
                            hack.setIsUpVoted(false);
                            hacksModels.add(hack);
                        }
                    }

                    // Each response item adds exactly one model, so this holds whenever the
                    // response list was non-empty.
                    if (!hacksModels.isEmpty()) {
                        findViewById(R.id.progress_view).setVisibility(View.GONE);
                        setUpViewPager(hacksModels, query);
                    }
                } else {
                    // Restores the tag grid, shows the search action item, hides any earlier
                    // results pager and resets the toolbar title to the app name.
                    findViewById(R.id.progress_view).setVisibility(View.GONE);
                    trendingText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    item.setVisible(true);
                    CustomToast.getInstance().setCustomToast("No Hacks Found");
                    findViewById(R.id.viewPager).setVisibility(View.GONE);
                    ToolbarHelper helper = new ToolbarHelper();
                    helper.setToolbar(activity, Base.getResources().getString(R.string.app_name));
                }
            }


            @Override
            public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                // On failure only the grid and label come back; the pager, the search item and the
                // toolbar title stay as they were.
                findViewById(R.id.progress_view).setVisibility(View.GONE);
                trendingText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                CustomToast.getInstance().setCustomToast("Could not load hacks");
            }
        });
    }

    /**
     * Scales dp by the display density; for example, 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Each call builds a new adapter and shadow transformer for the given list, replacing whatever
     * the pager showed before.
     */
    public void setUpViewPager(List<HacksModel> hacksModelList, String query_search) {

        ViewPager vpPager = (ViewPager) findViewById(R.id.viewPager);
        vpPager.setVisibility(View.VISIBLE);

        mFragmentCardAdapter = new SearchFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2),
                hacksModelList);

        mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);

        try {
            // Keeps up to 8 pages on each side of the current one alive, so nearby card fragments
            // are not recreated while swiping.
            vpPager.setOffscreenPageLimit(8);
            vpPager.setAdapter(mFragmentCardAdapter);
            mFragmentCardAdapter.notifyDataSetChanged();
            vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);

            // The toolbar title changes to the query after a 200 ms delay; any exception from this
            // whole block is swallowed.
            new Handler().postDelayed(() -> {
                ToolbarHelper helper = new ToolbarHelper();
                helper.setToolbar(SearchActivity.this, query_search);
            }, 200);
        } catch (Exception e) {
            //no need to handle this
        }
    }

    /**
     * The first press does not leave: it swaps the results pager back for the tag grid and resets
     * the toolbar title. A second press within 2000 ms exits. No toast is shown, unlike the
     * bottom-navigation activity.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;

            trendingText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            item.setVisible(true);
            findViewById(R.id.viewPager).setVisibility(View.GONE);
            ToolbarHelper helper = new ToolbarHelper();
            helper.setToolbar(activity, Base.getResources().getString(R.string.app_name));

            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }
}
