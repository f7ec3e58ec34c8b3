/*
 * Shows the user's favorite hacks as a swipeable card pager that opens at a position passed by the
 * launching intent. onCreate stores that position in defaultPos and calls parseJson, which loads
 * every favorite record, looks up the matching hack for each, and reverses the result. After a 100
 * ms delay the list goes to setUpViewPager, which attaches the fragment adapter and shadow
 * transformer and hides the progress view. After a second 100 ms delay it moves to defaultPos.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewFavoriteHackActivity extends BaseActivity {
    private CircularProgressView progressBar;
    private String className = NewFavoriteHackActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private NoAdsCardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    int defaultPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_hack);

        ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
        toolbarHelper.setToolbar(this, "");

        // The intent must carry extras; if the "position" key is absent, getInt returns 0, so the
        // pager opens on the first card.
        defaultPos = getIntent().getExtras().getInt("position");


        parseJson(0L);
    }

    public void parseJson(long time) {

        mViewPager = (ViewPager) findViewById(R.id.vpPager);

        progressBar = (CircularProgressView) findViewById(R.id.progress_view);

        mCardAdapter = new CardPagerAdapter(this);
        List<HacksModel> all_favHack = new ArrayList<>();
        // Favorites only store hack ids, so each one is resolved against the hacks table below.
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();


        for (int i = 0; i < favoriteHackses.size(); i++) {

            // limit(1).unique() gives at most one match or null, so a favorite whose hack row no
            // longer exists is dropped rather than shown as an empty card.
            HacksModel hack = new GetDaoSession().getHacksDao().queryBuilder()
                    .where(HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId()))
                    .limit(1).unique();
            if (hack != null) {
                all_favHack.add(hack);
            }
        }

        // The pager shows the loaded order reversed; for example favorites loaded as A, B, C
        // appear as C, B, A, and defaultPos indexes this reversed list.
        Collections.reverse(all_favHack);
        // The Handler is created on the main thread here, so the pager is built there 100 ms
        // later.
        new Handler().postDelayed(() -> {
            setUpViewPager(all_favHack);

        }, 100);

    }

    public void setUpViewPager(List<HacksModel> hacksModelList) {
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);
        mFragmentCardAdapter = new NoAdsCardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(2), hacksModelList);
        mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);

        vpPager.setAdapter(mFragmentCardAdapter);

        // The spinner is hidden only after the adapter is attached.
        progressBar.setVisibility(View.GONE);

        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // This jump also waits 100 ms; an index past the last card is clamped by ViewPager.
        new Handler().postDelayed(() -> vpPager.setCurrentItem(defaultPos), 100);
    }

    public static float dpToPixels(int dp) {
        // For example, on a screen with density 3.0, 2 dp becomes 6.0 px.
        return dp * Base.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
