/*
 * Shows a pager of hack cards built from banners fetched from a remote API, opening at the page
 * index passed in the launching intent. onCreate reads that index and calls getBanner. getBanner
 * enqueues the request from a background thread, and each returned banner is matched against the
 * local hack store by hack id. A stored record is reused; otherwise a new one is built from the
 * banner's first hack and inserted. setUpViewPager then attaches the adapter and shadow
 * transformer and moves to the saved index. An interstitial ad is requested on create if none is
 * loaded, and it is shown, if loaded, when the user goes back.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.CardFragmentPagerAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.utils.InterstitialLoader;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.RetroBanner;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerActivity extends BaseActivity {

    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    /**
     * Page index to show first, read from the "position" extra; it is applied only after the
     * adapter is set.
     */
    int defaultPos = 0;
    /**
     * Filled in the order the server returns the banners; getBanner only appends to it.
     */
    private List<HacksModel> hacksModelList = new ArrayList<>();
    /**
     * Hidden in setUpViewPager or onFailure; otherwise it keeps spinning.
     */
    private CircularProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_hack);
        ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
        toolbarHelper.setToolbar(this, "");
        // The launching intent must carry an extras bundle; a missing "position" key falls back to
        // page 0.
        defaultPos = getIntent().getExtras().getInt("position",0);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        getBanner();
        // getInstance is called before the static mInterstitialAd is read; the returned instance
        // is not kept.
        InterstitialLoader.getInstance(this);
        // A new ad is requested only when none is already loaded, so a ready ad is not replaced.
        if (!InterstitialLoader.mInterstitialAd.isLoaded()) {
            InterstitialLoader.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void getBanner() {
        // The runnable only builds and enqueues the call; enqueue is itself asynchronous, so the
        // thread ends right after.
        @SuppressWarnings("TryWithIdenticalCatches") Runnable runnable = () -> {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // Sends the stored access token, or Constants.HEADER when none is saved.
            Call<List<RetroBanner>> call = apiService.getBanners(
                    Prefs.INSTANCE.getString("ACCESS_TOKEN",Constants.HEADER)
            );
            call.enqueue(new Callback<List<RetroBanner>>() {
                @Override
                public void onResponse(Call<List<RetroBanner>> call, Response<List<RetroBanner>> response) {
                    // Retrofit leaves the body null for unsuccessful responses; returning here
                    // shows no pager and leaves the spinner visible.
                    if (response.body() == null) {
                        return;
                    }
                    for (int i = 0; i < response.body().size(); i++) {
                        HacksModel hackV = null;
                        // Any exception while handling one banner, such as an empty hacks list,
                        // skips only that banner.
                        try {
                            // Reuse the stored hack if present, otherwise build it from the banner and store it
                            try {
                                // get(0) throws IndexOutOfBoundsException when no stored hack has
                                // this id, and catching it leaves hackV null for the create path.
                                hackV = GetDaoSession.getInstance().getHacksDao()
                                        .queryBuilder().where(HacksModelDao.Properties.HackId.eq(response.body().get(i).getHackId()))
                                        .limit(1).list().get(0);
                            } catch (IndexOutOfBoundsException e) {
                                PrettyLogger.d("Exception Occurred.");
                            }
                            if (hackV != null) {
                                hacksModelList.add(hackV);
                            } else {
                                // Only the banner's first hack is used. The user-specific flags
                                // start cleared and the record is marked new.
                                HacksModel hack = new HacksModel();
                                hack.setHackId(response.body().get(i).getHackId());
                                hack.setBody(response.body().get(i).getHacks().get(0).getBody());
                                hack.setHackOwner(response.body().get(i).getHacks().get(0).getAuthor());
                                hack.setCategory(ListData.getCategory(response.body().get(i).getHacks().get(0).getCategory()));
                                hack.setUpVotes(response.body().get(i).getHacks().get(0).getMeta().getUpvotes());
                                hack.setHackType(response.body().get(i).getHacks().get(0).getHackType());
                                hack.setTags("");
                                hack.setIsNew(true);
                                try {
                                    // A malformed images string throws JSONException, which the
                                    // inner catch does not handle. The outer catch then drops the
                                    // whole banner. A NullPointerException only leaves the images
                                    // unset.
                                    JSONArray jsonArray = new JSONArray(response.body().get(i).getHacks().get(0).getImages());
                                    hack.setImages(UrlsHelper.getInstance().getAllUrls(jsonArray));
                                    PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(jsonArray));
                                } catch (NullPointerException e) {
                                    PrettyLogger.d(e.getMessage());
                                }
                                hack.setExternalUrl(response.body().get(i).getHacks().get(0).getExternalUrl());
                                hack.setSavedImage(null);
                                hack.setIsBookmarked(false);
                                hack.setBookmarks(response.body().get(i).getHacks().get(0).getMeta().getBookmarks());
                                hack.setIsUpVoted(false);
                                // The hack is added for display before the insert, so a failed
                                // insert still shows the card but does not persist it.
                                hacksModelList.add(hack);
                                try {
                                    GetDaoSession.getInstance().getHacksDao().insert(hack);
                                } catch (Exception e) {
                                    PrettyLogger.d(e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    }
                    // With no hacks the pager is never set up and the spinner stays.
                    if (hacksModelList.size() > 0) {
                        setUpViewPager(hacksModelList);
                    }
                }

                @Override
                public void onFailure(Call<List<RetroBanner>> call, Throwable t) {
                    PrettyLogger.d(t.getMessage());
                    progressView.setVisibility(View.GONE);
                    CustomToast.getInstance().setCustomToast("Could not load hacks");
                }
            });
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    public void setUpViewPager(List<HacksModel> hacksModelList) {

        // The pager is made visible only now that there are cards to show.
        final ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);

        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2), hacksModelList);
        // The transformer is bound to both the pager and the adapter, and scaling is enabled
        // before it is installed as the page transformer.
        mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);

        vpPager.setAdapter(mFragmentCardAdapter);
        progressView.setVisibility(View.GONE);
        // Keeps up to five pages on each side of the current one alive.
        vpPager.setOffscreenPageLimit(5);
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // Moves to defaultPos after 100 ms, posted on the current thread's looper, rather than
        // straight after setAdapter.
        new Handler().postDelayed(() -> {
            vpPager.setCurrentItem(defaultPos);
        }, 100);
    }

    /**
     * Multiplies by the screen density; for example, 2 dp at density 3.0 gives 6.0 px. Resources
     * come from Base, so no activity is needed.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if loaded; the activity finishes through super either way.
        if (InterstitialLoader.mInterstitialAd.isLoaded()) {
            InterstitialLoader.mInterstitialAd.show();
        }
        super.onBackPressed();
    }
}
