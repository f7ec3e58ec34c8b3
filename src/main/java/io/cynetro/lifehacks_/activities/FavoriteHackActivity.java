/*
 * Shows the user's favorite hacks from one category as a swipeable card pager. onCreate reads the
 * "category" and "position" extras and calls parseJson. That method loads every FavoriteHacks row,
 * looks up each matching HacksModel by hack id and keeps those in the chosen category. The list is
 * reversed, and after a 100 ms delay setUpViewPager builds the adapter and shadow transformer and
 * opens the saved page. The progress view is hidden only once the pager is ready.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.NoAdsCardFragmentPagerAdapter;
import io.cynetro.lifehacks_.cardlibrary.CardPagerAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteHackActivity extends BaseActivity {

    private CircularProgressView progressBar;
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    String category;
    private NoAdsCardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_hack);
        // Category filters the favorites and titles the toolbar; position is the page opened
        // first, 0 when absent.
        category = getIntent().getStringExtra("category");
        position = getIntent().getIntExtra("position", 0);
        PrettyLogger.d(category);
        ToolbarHelper.INSTANCE.setToolbar(this, category);
        parseJson(0);
    }


    /**
     * Reads from the local database through the DAO session. It runs one query per favorite, each
     * limited to a single unique hack, and skips favorites whose hack row is missing or in another
     * category.
     */
    public void parseJson(long time) {
        mViewPager = (ViewPager) findViewById(R.id.vpPager);
        progressBar = (CircularProgressView) findViewById(R.id.progress_view);
        mCardAdapter = new CardPagerAdapter(this);
        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        HacksModel hack;
        for (int i = 0; i < favoriteHackses.size(); i++) {
            hack = new GetDaoSession().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId())).limit(1).unique();
            if (hack != null && hack.getCategory().contentEquals(category)) {
                all_favHack.add(hack);
            }
        }
        // Shows rows opposite to loadAll order; favorites loaded as A, B, C appear as C, B, A.
        Collections.reverse(all_favHack);
        Handler h = new Handler();
        // Posts to the main-thread handler so the pager is built 100 ms after onCreate returns.
        h.postDelayed(() -> setUpViewPager(all_favHack), 100);

    }


    public void setUpViewPager(List<HacksModel> hacksModelList) {
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);
        // The second adapter argument is 2 dp converted to pixels for the current display.
        mFragmentCardAdapter = new NoAdsCardFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2), hacksModelList);
        mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);
        vpPager.setAdapter(mFragmentCardAdapter);
        // The saved position is applied after the adapter is set; ViewPager clamps it to the last
        // page if it exceeds the count.
        vpPager.setCurrentItem(position);
        progressBar.setVisibility(View.GONE);
        // Passing false keeps the default page drawing order.
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);
    }


    /**
     * Multiplies by display density; at density 3.0, 2 dp gives 6.0 pixels.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getResources().getDisplayMetrics().density;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
