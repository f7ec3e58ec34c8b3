/*
 * Shows one card in full-screen detail, taking it either from JSON passed in a notification intent
 * or from the singleton's activeDetailCard. The card view is inflated into the layout and gets a
 * content view factory with swipe navigation and the in-place story view turned on. The read more
 * button, tinted with the card's category color, slides that story in.
 */
package com.sdk.wittyfeed.wittynativesdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CardFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WittyFeedSDKDetailCardActivity extends AppCompatActivity {
    Activity activity;
    boolean is_loaded_by_notification = false;
    CardData cardData = null;
    WittyFeedSDKContentViewFactory wittyFeedSDKContentViewFactory;
    RelativeLayout card_content_rl;
    TextView read_more_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and both kinds of action bar are hidden; each hide is wrapped, and a failure
        // is only logged.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_wittyfeed_detail_card);

        activity = this;

        card_content_rl = (RelativeLayout) findViewById(R.id.card_content_rl);
        read_more_button = (TextView) findViewById(R.id.read_more_button);

        // Any extras send the activity down the notification path; with extras but no
        // is_from_notification flag, no card is set up.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("is_from_notification", false)) {
                is_loaded_by_notification = true;

                JSONObject data_jsonObj = new JSONObject();
                try {
                    // card_data must be a JSON object string; a parse failure finishes the
                    // activity.
                    data_jsonObj = new JSONObject(getIntent().getExtras().getString("card_data"));
                    cardData = new CardData(data_jsonObj);

                    init(cardData);

                } catch (JSONException e) {
                    Log.d("WF_SDK", "card couldn't be created");
                    e.printStackTrace();
                    finish();
                }

            }
        } else if (WittyFeedSDKSingleton.getInstance().activeDetailCard != null) {
            // With no extras, the card stored by the factory's goToNext is used; if none is
            // stored, the screen stays empty.
            cardData = WittyFeedSDKSingleton.getInstance().activeDetailCard;

            init(cardData);
        }

    }

    private void init(CardData cardData) {

        try {
            // The factory looks up shadow views in this activity's layout, so it must be built
            // after setContentView, which onCreate runs before init.
            CardFactory cardFactory = new CardFactory(activity, cardData, 1.0F);

            card_content_rl.addView(cardFactory.get_inflated_card_view());

            wittyFeedSDKContentViewFactory = new WittyFeedSDKContentViewFactory(activity, cardData, true);
            wittyFeedSDKContentViewFactory.setParallaxWebViewEnabled(true);

            // Any failure in this block, including a category color that cannot be parsed,
            // finishes the activity.
            read_more_button.setBackgroundColor(Color.parseColor(cardData.getCat_color()));
            read_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wittyFeedSDKContentViewFactory.setStoryWebViewVisible(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
