/*
 * Shows a pager of game cards. onCreate shows a spinner and subscribes to GameZopManager's game
 * feed. When data arrives, the list is stored in Constants and setUpViewPager hides the spinner
 * and builds the card pager. onDestroy cancels the subscription. Back, from the system key or the
 * toolbar arrow, sets a preference flag and plays a slide-out animation.
 */
package io.cynetro.lifehacks_.flow.game.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.manager.GameZopManager;
import io.cynetro.lifehacks_.model.GameData;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.cardlibrary.GameCardAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;

import rx.Subscription;
import rx.functions.Action1;

public class GamePlayActivity extends AppCompatActivity {

    /**
     * Multiplies dp by the screen density; for example, 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    private boolean hasSearched = false;
    private GameCardAdapter mCardAdapter;
    private Toolbar toolbar;
    private ViewPager mViewPager;
    private String categoryName;
    private RelativeLayout parentLayout;
   private ProgressBar progressBar;
    private Subscription gamesSubscription;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is written after super.onBackPressed has started finishing the activity, so it
        // is stored even as the screen closes.
        Prefs.INSTANCE.putBoolean("back_from_game_profile", true);
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_games);
        overridePendingTransition(R.animator.enter, R.animator.exit);
        toolbar = findViewById(R.id.toolbar);
        parentLayout = findViewById(R.id.parentLayout);
        progressBar = findViewById(R.id.progress_view);
        progressBar.setVisibility(View.VISIBLE);
        ToolbarHelper.INSTANCE.setToolbar(this, "Games");
        // The error is printed twice, once by doOnError and once by the subscribe error action.
        // Without that second action, an RxJava 1 subscription throws when no error handler is
        // set.
        gamesSubscription = GameZopManager.INSTANCE.getGames().
                doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }).subscribe(new Action1<GameData>() {
            @Override
            public void call(GameData gameData) {
                // The list is stored globally before the pager is built, so it is in place when
                // setUpViewPager runs.
                Constants.INSTANCE.setGameList(gameData.getGames());
                setUpViewPager();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The toolbar arrow takes the same path as the back key, so the flag and animation apply
        // there too.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The hack_day item is consumed with no action.
            case R.id.hack_day:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late result from calling setUpViewPager on a destroyed activity.
        if (gamesSubscription != null) {
            gamesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void setUpViewPager() {
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
        mViewPager = findViewById(R.id.viewPager);
        // The 2 dp value is turned into pixels with the application context's density before it is
        // passed to the adapter.
        mCardAdapter = new GameCardAdapter(getSupportFragmentManager(), dpToPixels(2, getApplicationContext()));
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(true);
        mViewPager.setVisibility(View.VISIBLE);
        // Notifying happens before setAdapter, so the pager reads the current data when the
        // adapter is attached.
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
        // A failure while attaching the adapter or transformer is logged only as a fixed message,
        // and the spinner may stay visible.
        try {
            mViewPager.setAdapter(mCardAdapter);
            progressBar.setVisibility(View.GONE);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            if (progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.d("Exception Occurred");
        }
    }


}
