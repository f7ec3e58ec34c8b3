/*
 * Shows the hacks of one category as swipeable cards, with a search box that filters that same
 * category by body text. onCreate resolves the category from the "name" extra, picks a layout by
 * screen ratio, makes sure an interstitial ad is loading and calls parseJson. parseJson asks
 * HackActivityHelper for "Humour" or "Photography" when connected, and otherwise reads the local
 * database directly. Either way it ends in setUpViewPager after a delay, and that method restores
 * the last card index that onPause and onBackPressed save in Prefs under the category name. A
 * successful search swaps in a SearchFragmentPagerAdapter and sets hasSearched, which stops any
 * further saving of the position.
 */
package io.cynetro.lifehacks_.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.thefinestartist.Base;

import io.presage.ads.PresageInterstitial;
import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.CardFragmentPagerAdapter;
import io.cynetro.lifehacks_.adapters.SearchFragmentPagerAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.helpers.HackActivityHelper;
import io.cynetro.lifehacks_.utils.InterstitialLoader;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

public class HacksFullActivity extends BaseActivity {

  /**
   * Stays null until setUpViewPager or setupSearchViewpager runs, which is why onPause and
   * onBackPressed catch NullPointerException around it.
   */
  ViewPager mViewPager;
  /**
   * Category used to filter searches and as the Prefs key for the saved page; it is never null
   * once onCreate has run.
   */
  String categoryName;
  private CardFragmentPagerAdapter mCardAdapter;
  CircularProgressView progressBar;
  private MaterialSearchView searchView;
  /**
   * Category used by parseJson for loading; it ends up equal to categoryName because both come
   * from the same extra with the same fallback.
   */
  private String getCategoryName;
  private SearchFragmentPagerAdapter searchFragmentPagerAdapter;
  String query_search;
  private PresageInterstitial adUnit;
  /**
   * Assigned only by a search that finds results; an empty search dismisses it, and the
   * NullPointerException raised when no search has found anything yet is caught.
   */
  Snackbar snackbar;
  private RelativeLayout parentLayout;
  /**
   * Once set by a search that finds results it stays true for the rest of this activity's life, so
   * the index within the results never overwrites the category's saved page.
   */
  boolean hasSearched = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getCategoryName is left unset here when the intent has no extras or no "name"; a missing
    // bundle's NullPointerException is swallowed and categoryName is used below instead.
    try {
      if (getIntent().getExtras().getString("name") != null) {
        getCategoryName = getIntent().getExtras().getString("name");
      }
    } catch (NullPointerException ignore) {

    }

    // Pick the layout by screen aspect: small, medium or full
    if (ScreenUtils.getInstance().getWidthHeight() < 4) {
      setContentView(R.layout.activity_hack_full_small);
    } else if (
        ScreenUtils.getInstance().getWidthHeight() > 4 && ScreenUtils.getInstance().getWidthHeight() < 5.4) {
      setContentView(R.layout.activity_hack_medium);
    } else {
      setContentView(R.layout.activity_hack_full_older);
    }

    // The fallback applies when there are no extras at all or the bundle has no "name".
    try {
      categoryName = getIntent().getExtras().getString("name");
    } catch (NullPointerException e) {
      categoryName = "Technology Tricks";
    }
    if (categoryName == null) {
      categoryName = "Technology Tricks";
    }
    if (getCategoryName == null) {
      getCategoryName = categoryName;
    }

    parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
    progressBar = (CircularProgressView) findViewById(R.id.progress_view);

    InterstitialLoader.getInstance(HacksFullActivity.this);

    // An ad is requested only when none is already loaded, so onBackPressed can show it later.
    if (!InterstitialLoader.mInterstitialAd.isLoaded()) {
      AdRequest adRequest =
          new AdRequest.Builder().build();
      InterstitialLoader.mInterstitialAd.loadAd(adRequest);
    }

    ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
    toolbarHelper.setToolbar(this, "");
    // The first load uses no delay; an empty search reuses this path with a 1200 ms delay.
    parseJson(0);

    searchView = (MaterialSearchView) findViewById(R.id.search_view);
    setSearchView(searchView);
  }

  private void setSearchView(MaterialSearchView searchView) {

    searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        PrettyLogger.d("On Submit " + query);
        if (mViewPager != null) {
          // The card pager is hidden while results load and becomes visible again when either
          // pager is rebuilt.
          mViewPager.setVisibility(View.GONE);
        }
        query_search = query;
        HacksModelDao hacksModelDao = GetDaoSession.getInstance().getHacksDao();
        // LIKE with "%query%" on both sides matches the query anywhere in the body, limited to the
        // current category.
        List<HacksModel> hacksModels = hacksModelDao.queryBuilder()
                                                    .where(HacksModelDao.Properties.Body.like("%" + query + "%"),
                                                        HacksModelDao.Properties.Category.eq(categoryName))
                                                    .list();
        // With no matches, the spinner shows, a toast appears after 1.2 s, the full category is
        // rebuilt after the same delay and any results snackbar is dismissed.
        if (hacksModels.isEmpty()) {
          progressBar.setVisibility(View.VISIBLE);
          PrettyLogger.d("Data " + hacksModels.toString());

          new Handler().postDelayed(() -> CustomToast.getInstance()
                                                     .setCustomToast("No Hacks Found For Search"), 1200);
          parseJson(1200);
          try {
            snackbar.dismiss();
          } catch (NullPointerException e) {
            PrettyLogger.d(e.getMessage());
          }
        } else {
          progressBar.setVisibility(View.VISIBLE);
          setSearchHackAdapter(hacksModels);
          hasSearched = true;
          PrettyLogger.d("Data " + hacksModels.toString());
        }
        // Returning false reports that this listener did not consume the submit.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        PrettyLogger.d("On change " + newText);
        return false;
      }
    });
  }

  /**
   * time is the delay in milliseconds before the pager is built. In the connected Humour and
   * Photography branches, the database is queried only once the helper's callback runs, and the
   * callback's data argument is not used.
   */
  public void parseJson(long time) {
    progressBar.setVisibility(View.VISIBLE);
    if (getCategoryName.contentEquals("Humour") && Connectivity.INSTANCE.isConnected(this)) {
      progressBar.setVisibility(View.VISIBLE);


      HackActivityHelper.getInstance()
                        .getHacksByCategory("Humour", data -> {

                          List<HacksModel> hackV = GetDaoSession.getInstance()
                                                                .getHacksDao()
                                                                .queryBuilder()
                                                                .where(
                                                                    HacksModelDao.Properties.Category.eq(getCategoryName))
                                                                .list();
                          new Handler().postDelayed(() -> {
                            // An empty category leaves the spinner showing and the pager unbuilt.
                            if (hackV.size() > 0) {
                              setUpViewPager(hackV, true);
                            }
                          }, time);

                        });


    } else if (getCategoryName.contentEquals("Photography") && Connectivity.INSTANCE.isConnected(this)) {
      HackActivityHelper.getInstance()
                        .getHacksByCategory("Photography", data -> {
                          List<HacksModel> hackV = GetDaoSession.getInstance()
                                                                .getHacksDao()
                                                                .queryBuilder()
                                                                .where(
                                                                    HacksModelDao.Properties.Category.eq(getCategoryName))
                                                                .list();
                          new Handler().postDelayed(() -> {
                            if (hackV.size() > 0) {
                              setUpViewPager(hackV, true);
                            }
                          }, time);
                        });
    } else {
      // Any other category, or no connection, reads straight from the database.
      List<HacksModel> hackV = GetDaoSession.getInstance()
                                            .getHacksDao()
                                            .queryBuilder()
                                            .where(HacksModelDao.Properties.Category.eq(getCategoryName))
                                            .list();
      new Handler().postDelayed(() -> {
        if (hackV.size() > 0) {
          setUpViewPager(hackV, true);
        }
      }, time);
    }
  }

  /**
   * After 1200 ms the search pager is built, and a snackbar such as "Found 3 hacks for glue" stays
   * up until a later empty search dismisses it.
   */
  public void setSearchHackAdapter(List<HacksModel> hacksModels) {
    progressBar.setVisibility(View.VISIBLE);
    new Handler().postDelayed(() -> {
      setupSearchViewpager(hacksModels);
      snackbar = Snackbar.make(parentLayout, "Found "
          + hacksModels.size() + " hacks for " + query_search, Snackbar.LENGTH_INDEFINITE);
      snackbar.show();
    }, 1200);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    MenuItem item = menu.findItem(R.id.action_search);
    // Ties the search overlay to the action_search item, so tapping the item opens it.
    searchView.setMenuItem(item);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.hack_day:
        startActivity(new Intent(Base.getContext(), HackOfDayActivity.class));
        break;

      default:
        // Items other than hack_day fall back to the default handling and its result.
        handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Saves the current card index under the category name; after a search this is skipped,
      // because the index would point into the results list.
      if (!hasSearched) {
        Prefs.INSTANCE.putInt(categoryName, mViewPager.getCurrentItem());
      }
    } catch (NullPointerException e) {
      PrettyLogger.d(e.getMessage());
    }
  }

  @Override
  public void onBackPressed() {
    // Order matters: the fragment back stack is popped first, then an open search is closed, and
    // only after that is the position saved, the ad possibly shown and the activity left.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStackImmediate();
    } else if (searchView.isSearchOpen()) {
      searchView.closeSearch();
    } else {
      if (!hasSearched) {
        try {
          Prefs.INSTANCE.putInt(categoryName, mViewPager.getCurrentItem());
        } catch (NullPointerException e) {
          PrettyLogger.d(e.getMessage());
        }
      }
      // The ad is shown only when it is loaded and Constants.SHOW_CAT_AD is true.
      if (InterstitialLoader.mInterstitialAd.isLoaded() && Constants.SHOW_CAT_AD) {
        InterstitialLoader.mInterstitialAd.show();
      }
      super.onBackPressed();
    }
  }


  /**
   * Multiplies by the display density, so 2 dp at a density of 3.0 gives 6.0 px; both pagers pass
   * this value to their adapters.
   */
  public static float dpToPixels(int dp, Context context) {
    return dp * (context.getResources().getDisplayMetrics().density);
  }

  /**
   * Each call builds a fresh card adapter and replaces whatever adapter the pager held, including
   * search results.
   */
  public void setUpViewPager(List<HacksModel> hacksModels, boolean setPosition) {

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }

    mViewPager = (ViewPager) findViewById(R.id.viewPager);

    mCardAdapter =
        new CardFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2, getApplicationContext()),
                                     hacksModels);

    ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
    mCardShadowTransformer.enableScaling(true);
    mViewPager.setVisibility(View.VISIBLE);
    mCardAdapter.notifyDataSetChanged();

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Any exception from setting the adapter or transformer is only logged.
    try {
      mViewPager.setAdapter(mCardAdapter);
      progressBar.setVisibility(View.GONE);
      mViewPager.setPageTransformer(false, mCardShadowTransformer);
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
      // The saved index is restored after 100 ms, defaulting to 0 when nothing has been saved;
      // ViewPager clamps an index beyond the last card.
      if (setPosition) {
        new Handler().postDelayed(
            () -> mViewPager.setCurrentItem(Prefs.INSTANCE.getInt(categoryName, 0)), 100);
      }

    } catch (Exception e) {
      PrettyLogger.d("Exception Occurred");
    }

  }

  /**
   * Builds the same way as setUpViewPager but with search results, no position restore and no
   * exception handling.
   */
  public void setupSearchViewpager(List<HacksModel> hacksModels) {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }

    mViewPager = (ViewPager) findViewById(R.id.viewPager);

    searchFragmentPagerAdapter =
        new SearchFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2, getApplicationContext()),
                                       hacksModels);

    ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, searchFragmentPagerAdapter);
    mCardShadowTransformer.enableScaling(true);
    mViewPager.setVisibility(View.VISIBLE);
    searchFragmentPagerAdapter.notifyDataSetChanged();
    // Keeps up to 8 pages on each side of the current one alive.
    mViewPager.setOffscreenPageLimit(8);

    mViewPager.setAdapter(searchFragmentPagerAdapter);
    progressBar.setVisibility(View.GONE);
    mViewPager.setPageTransformer(false, mCardShadowTransformer);
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }

  }
}
