/*
 * Shows one hack, taken from the intent extra "position", as a single card in a ViewPager with a
 * shadow and scaling page transformer. The progress view stays visible until the pager is built.
 * Any exception while reading the extra shows an error toast and closes the screen.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.AddedHackAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleHackActivity extends BaseActivity {

    private CircularProgressView progressBar;
    /**
     * The list holds at most the one hack from the intent, because the card adapter takes a list.
     */
    List<HacksModel> hacksModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack_of_day);
        progressBar = (CircularProgressView) findViewById(R.id.progress_view);
        ToolbarHelper.INSTANCE.setToolbar(this, "Added Hacks");
        getHackOfDay();

    }

    public void getHackOfDay() {
        try {

            // If the extra is missing, null is still added, but the pager is not built and the
            // progress view keeps showing. If the extra has a different type, the cast throws and
            // the catch below closes the screen.
            HacksModel hacksModel = (HacksModel) getIntent().getSerializableExtra("position");
            hacksModels.add(hacksModel);
            if (hacksModel != null)
                setUpViewPager(hacksModels);
        } catch (Exception e) {
            CustomToast.getInstance().setCustomToast("Some Error Occurred,Try Again Later");
            finish();
        }
    }


    /**
     * Multiplies by the display density; for example, 2 dp at density 3.0 gives 6.0 px.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getContext().getResources().getDisplayMetrics().density;
    }

    public void setUpViewPager(List<HacksModel> hacksModelList) {
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);

        AddedHackAdapter mFragmentCardAdapter = new AddedHackAdapter(getSupportFragmentManager(), dpToPixels(2), hacksModelList);
        ShadowTransformer mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);
        vpPager.setAdapter(mFragmentCardAdapter);
        mFragmentCardAdapter.notifyDataSetChanged();
        // The spinner is hidden only after the adapter is attached, so it covers the empty pager
        // until then.
        progressBar.setVisibility(View.GONE);

        // Passing false keeps the normal page drawing order.
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);

    }
}
