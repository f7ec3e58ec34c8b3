/*
 * Robolectric tests of the feed SDK's screens and card layouts; card builds a CardData from a
 * short JSON literal with the card_type key added. The first test opens the detail screen as a
 * card tap does, handing the card over through the singleton instead of the intent. It then opens
 * the web view screen with the story's html as an intent extra. The second test inflates cards of
 * several types through CardFactory and checks their texts, background colour and image views, and
 * that an unknown type yields null.
 */
package com.sdk.wittyfeed.wittynativesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CardFactory;
import com.sdk.wittyfeed.wittynativesdk.utils.webview_overscroll.WittyFeedSDKOverScrollWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WittyFeedSDKTest {

    private static CardData card(String type, String json) throws Exception {
        // org.json accepts unquoted keys and single-quoted strings, which keeps the test literals
        // short.
        JSONObject o = new JSONObject(json);
        o.put("card_type", type);
        return new CardData(o);
    }

    @Test
    public void bothScreensOpenFromTheSdksIntents() throws Exception {
        // a card tap: the card goes into the singleton, then an intent without extras
        CardData card = card("card_type_1", "{story_title:'Ten tips',cat_name:'Tech',cat_color:'#336699',"
                + "detail_view:'<p>story</p>',doc:'2020-01-01 10:00:00'}");
        // Must be set before the activity is built, since the intent carries no card and the
        // screen can only get it from the singleton.
        WittyFeedSDKSingleton.getInstance().activeDetailCard = card;
        Activity detail = Robolectric.buildActivity(WittyFeedSDKDetailCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WittyFeedSDKDetailCardActivity.class)).setup().get();
        assertFalse(detail.isFinishing());
        ViewGroup content = detail.findViewById(R.id.card_content_rl);
        // The card's view is inflated into card_content_rl as its only child, with the story title
        // in title_tv.
        assertEquals(1, content.getChildCount());
        assertEquals("Ten tips", ((TextView) content.findViewById(R.id.title_tv)).getText().toString());
        assertNotNull(detail.findViewById(R.id.main_web_view));

        // "read more" without the parallax view: the story's html in the web view screen
        Intent read = new Intent(detail, WittyFeedSDKContentViewActivity.class).putExtra("detail_view", card.getDetail_view());
        Activity web = Robolectric.buildActivity(WittyFeedSDKContentViewActivity.class, read).setup().get();
        assertFalse(web.isFinishing());
        WittyFeedSDKOverScrollWebView webView = web.findViewById(R.id.wv_data);
        // shadowOf reads back what the screen passed to loadDataWithBaseURL, showing that the
        // extra reached the web view unchanged.
        assertEquals("<p>story</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void cardTypePicksTheLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        View filler = new CardFactory(activity, card("filler", "{cat_name:'Food',cat_color:'ff8800',story_count:'12'}"), 1f).get_inflated_card_view();
        // The text is story_count followed by two spaces and Stories. The colour 'ff8800', written
        // without '#', becomes the opaque background 0xffff8800.
        assertEquals("12  Stories", ((TextView) filler.findViewById(R.id.tv_storycount)).getText().toString());
        assertEquals(0xffff8800, ((ColorDrawable) filler.getBackground()).getColor());

        // the feed's color without its '#' still colors the card
        View one = new CardFactory(activity, card("card_type_1", "{cat_color:'336699',doc:'2020-01-01 10:00:00'}"), 1f).get_inflated_card_view();
        assertEquals(0xff336699, ((ColorDrawable) one.getBackground()).getColor());

        View four = new CardFactory(activity, card("card_type_4", "{cat_color:'#336699',image_url:['a','b']}"), 1f).get_inflated_card_view();
        // Two image URLs show the second extra image view and hide the third.
        assertEquals(View.VISIBLE, four.findViewById(R.id.extra2_iv).getVisibility());
        assertEquals(View.GONE, four.findViewById(R.id.extra3_iv).getVisibility());

        // A card type with no layout gives a null view, not an exception.
        assertNull(new CardFactory(activity, card("card_type_9", "{}"), 1f).get_inflated_card_view());
    }
}
