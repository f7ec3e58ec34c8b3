/*
 * Shows the images of the single HacksModel passed as the serializable "value" extra in a pager,
 * with a row of dots marking the current page. The images string is split on "}" and the number of
 * pieces sets the number of dots, while the adapter receives the whole model.
 */
package io.cynetro.lifehacks_.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.ViewPagerAdapter;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class MultipleHacks extends AppCompatActivity implements View.OnClickListener {

  // ---------- Definitions ----------

  private StoriesProgressView storiesProgressView;
  private ViewPager viewPager;
  private LinearLayout pager_indicator;
  ViewPagerAdapter mAdapter;
  private CircularProgressView progressView;
  private ImageView hackImage;
  private int dotsCount;
  private ImageView[] dots;
  private List<HacksModel> hacksModelList = new ArrayList<>();
  HacksModel hacksModel = new HacksModel();
  View reverse, skip;
  long pressTime = 0L;
  long limit = 500L;
  private int i = 0;
  /**
   * Starts empty, so a null images string leaves zero dots.
   */
  private String[] urls = {};
  private boolean statusLoaded = false;
  RequestOptions options;
  private int count = 0;
  ImageButton btn_finish;
  View line_view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_multiple_hacks);
    progressView = (CircularProgressView) findViewById(R.id.progress_view);

    Intent intent = getIntent();
    // The activity expects the extras to carry a HacksModel under "value".
    hacksModel = (HacksModel) intent.getExtras().getSerializable("value");
    PrettyLogger.d(hacksModel.getImages());
    try {
      // Pattern.quote makes "}" literal. For example, "a}b}" splits into 2 pieces because split
      // drops trailing empty strings, while "a}}b" gives 3, the middle one empty.
      urls = hacksModel.getImages().split(Pattern.quote("}"));
    } catch (NullPointerException ignore) {
    }
    hacksModelList.add(hacksModel);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    // Transition names exist only from API 21 on.
    if (Build.VERSION.SDK_INT >= 21) {
      viewPager.setTransitionName(getString(R.string.activity_image_trans));
    }


    reverse = findViewById(R.id.reverse);

    skip = findViewById(R.id.skip);
    pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
    skip.setOnClickListener(this);
    reverse.setOnClickListener(this);

    mAdapter = new ViewPagerAdapter(this, hacksModel);
    viewPager.setAdapter(mAdapter);
    viewPager.setCurrentItem(0);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Every dot is reset and then the selected one is highlighted, so position must stay below
        // dotsCount, meaning the adapter may not have more pages than split pieces.
        for (int i = 0; i < dotsCount; i++) {
          dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        if (position + 1 == dotsCount) {
        }

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    setUiPageViewController();
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * Adds one dot per piece with 2 px side margins, and highlights the first dot when there is at
   * least one.
   */
  private void setUiPageViewController() {

    dotsCount = urls.length;
    dots = new ImageView[dotsCount];

    for (int i = 0; i < dotsCount; i++) {
      dots[i] = new ImageView(Base.getContext());
      line_view = findViewById(R.id.multi_pager_line);
      dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
      );

      params.setMargins(2, 0, 2, 0);

      pager_indicator.addView(dots[i], params);
    }

    if (dotsCount > 0) {
      dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // The pager's transition name is set again while the activity finishes, on API 21 and above.
    if (Build.VERSION.SDK_INT >= 21) {
      viewPager.setTransitionName(getString(R.string.activity_image_trans));
    }
  }
}
