/*
 * Shows the "hack of the day" cards. On creation it sets up the screen and starts an asynchronous
 * request. Each returned item is matched by hack id against the local database: stored rows are
 * reused, and unseen ones are built from the item's first nested hack, marked new and inserted.
 * The merged list then feeds a pager of scaled, shadowed cards. A missing or empty body, or a
 * network failure, shows a toast and closes the screen after 300 ms. An interstitial ad is
 * requested on create if none is ready, and it is shown on back press when loaded.
 */
package io.cynetro.lifehacks_.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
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
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HackOfDayActivity extends BaseActivity {
    /**
     * Holds the last response body; it is assigned and read only inside onResponse.
     */
    List<RetroBanner> retrofitHacksModelList;
    /**
     * Hidden once the cards are set up, or before the screen closes on an empty or failed
     * response.
     */
    CircularProgressView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack_of_day);
        Prefs.INSTANCE.putBoolean("show_dot",false);
        progressBar=(CircularProgressView) findViewById(R.id.progress_view);
        ToolbarHelper.INSTANCE.setToolbar(this,"Hack of the day");
        // The request starts before the intent is read, so the snackbar below can appear while the
        // cards are still loading.
        getHackOfDay();
        Intent startingIntent = getIntent();
        if (startingIntent != null) {
            PrettyLogger.d(startingIntent.getStringExtra("hack_id")+" "+startingIntent.getStringExtra("body"));
            // The snackbar appears only when the launching intent has showSnackbar set to true,
            // and it stays until dismissed.
            if(startingIntent.getBooleanExtra("showSnackbar",false))
            {
                PrettyLogger.d("TestFeatureNow you can show the SnackBar");
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.main_hack), "Check Today's Hacks", Snackbar.LENGTH_INDEFINITE)
                        .setAction("VIEW", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                              // Tapping VIEW stores loadLatest as true and closes this screen,
                              // leaving the screen underneath to act on that flag.
                              Prefs.INSTANCE.putBoolean("loadLatest",true);
                              finish();
                            }
                        });
                snackbar.show();
            }
        }
        // This call comes before the static mInterstitialAd is read on the next line and in
        // onBackPressed.
        InterstitialLoader.getInstance(this);
        // An ad is requested only when none is loaded, so a ready ad is kept across visits.
        if (!InterstitialLoader.mInterstitialAd.isLoaded()){
            InterstitialLoader.mInterstitialAd.loadAd(new AdRequest.Builder()
                    .build());
        }
    }

    public void getHackOfDay() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Uses the stored access token, or Constants.HEADER when none has been saved.
        Call<List<RetroBanner>> call = apiService.getHackOfDay(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<List<RetroBanner>>() {
            @Override
            public void onResponse(Call<List<RetroBanner>> call, Response<List<RetroBanner>> response) {
                retrofitHacksModelList = response.body();
                List<HacksModel> hacksModels = new ArrayList<>();
                // Retrofit gives a null body for unsuccessful responses, so both a null body and
                // an empty list take the "No Hack Found" path.
                if (retrofitHacksModelList != null && !retrofitHacksModelList.isEmpty()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // unique() gives the single row with this hack id, or null when there is
                        // none.
                        HacksModel hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(retrofitHacksModelList.get(i).getHackId())).unique();
                        // A stored row is used as it is, so its local bookmark and upvote flags
                        // are kept and the server copy is ignored.
                        if (hackV != null) {
                            hacksModels.add(hackV);
                        } else {
                            HacksModel hack = new HacksModel();
                            hack.setHackId(retrofitHacksModelList.get(i).getHackId());
                            // Only the first entry of the item's hacks list is read, for every
                            // field below.
                            hack.setBody(retrofitHacksModelList.get(i).getHacks().get(0).getBody());
                            hack.setHackOwner(retrofitHacksModelList.get(i).getHacks().get(0).getAuthor());
                            hack.setCategory(retrofitHacksModelList.get(i).getHacks().get(0).getCategory());
                            hack.setUpVotes(retrofitHacksModelList.get(i).getHacks().get(0).getMeta().getUpvotes());
                            hack.setHackType(retrofitHacksModelList.get(i).getHacks().get(0).getHackType());
                            hack.setTags("");
                            hack.setBookmarks(retrofitHacksModelList.get(i).getHacks().get(0).getMeta().getBookmarks());
                            // New rows are flagged as new, with bookmark and upvote cleared
                            // further down.
                            hack.setIsNew(true);
                            // If reading the images throws a NullPointerException, the hack keeps
                            // no images but is still shown and stored.
                            try {
                                JSONArray jsonArray = new JSONArray((response.body().get(i).getHacks().get(0).getImages()));
                                hack.setImages(UrlsHelper.getInstance().getAllUrls(jsonArray));
                                PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(jsonArray));
                            } catch (NullPointerException e) {
                                PrettyLogger.d(e.getMessage());
                            }
                            hack.setExternalUrl(retrofitHacksModelList.get(i).getHacks().get(0).getExternalUrl());
                            hack.setSavedImage(null);
                            hack.setIsBookmarked(false);
                            hack.setIsUpVoted(false);
                            hacksModels.add(hack);
                            // A failed insert is only logged, and the hack still appears from the
                            // in-memory list.
                            try {
                                GetDaoSession.getInstance().getHacksDao().insert(hack);
                            } catch (Exception e) {
                                PrettyLogger.d(e.getMessage());
                            }
                        }
                    }
                    // Each item adds exactly one model, so this list is as long as the non-empty
                    // response.
                    if (hacksModels.size() > 0) {
                        setUpViewPager(hacksModels);
                    } else {
                        CustomToast.getInstance().setCustomToast("No Hack Found");
                    }
                }
                else {
                    CustomToast.getInstance().setCustomToast("No Hack Found");
                    progressBar.setVisibility(View.GONE);
                    Handler handler=new Handler();
                    // The 300 ms delay lets the toast start showing before the activity finishes.
                    handler.postDelayed(() -> finish(),300);

                }

            }

            // A network failure is logged, a message is shown, the spinner is hidden and the
            // screen closes 300 ms later.
            @Override
            public void onFailure(Call<List<RetroBanner>> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
                CustomToast.getInstance().setCustomToast("Could not load hacks");
                progressBar.setVisibility(View.GONE);
                Handler handler=new Handler();
                handler.postDelayed(() -> finish(),300);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The ad is shown first, and the back press then goes through the normal handling.
        if(InterstitialLoader.mInterstitialAd.isLoaded()){
            InterstitialLoader.mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Converts density-independent pixels using the app-wide context. For example, 2 dp at a
     * density of 2.0 gives 4.0 px.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getContext().getResources().getDisplayMetrics().density;
    }

    public void setUpViewPager(List<HacksModel> hacksModelList) {
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);
        CardFragmentPagerAdapter mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2), hacksModelList);
        // The transformer is given both the pager and the adapter, so it can scale and shadow the
        // cards as pages scroll.
        ShadowTransformer mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);
        vpPager.setAdapter(mFragmentCardAdapter);
        mFragmentCardAdapter.notifyDataSetChanged();
        // The spinner is hidden only after the adapter is attached.
        progressBar.setVisibility(View.GONE);
        // Passing false keeps the default drawing order, with later pages drawn over earlier ones.
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);
    }
}
