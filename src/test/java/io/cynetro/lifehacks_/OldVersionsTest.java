/*
 * Exercises the app's older packages, meaning its greenDAO database, intent services and screens,
 * against the same test server. The server is started once with the older client's base url
 * pointed at it, and each test first signs in through FirebaseIDService, which leaves ACCESS_TOKEN
 * in Prefs. Tests then fetch data through ApiClient and ApiInterface, read or seed tables through
 * the shared GetDaoSession, and open screens through opens(), which polls the window until an
 * expected text appears. One test runs the sync services directly and checks their broadcasts,
 * rows and stored counters.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import io.cynetro.lifehacks_.activities.ParentActivityNew;
import io.cynetro.lifehacks_.fragments.HacksFragment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.cynetro.lifehacks_.activities.BannerActivity;
import io.cynetro.lifehacks_.activities.BookmarkCardActivity;
import io.cynetro.lifehacks_.activities.EditHackActivity;
import io.cynetro.lifehacks_.activities.FavoriteHackActivity;
import io.cynetro.lifehacks_.activities.NewFavoriteHackActivity;
import io.cynetro.lifehacks_.activities.YoutubeActivity;
import io.cynetro.lifehacks_.activities.HackOfDayActivity;
import io.cynetro.lifehacks_.activities.HacksFullActivity;
import io.cynetro.lifehacks_.activities.MultipleHacks;
import io.cynetro.lifehacks_.activities.NotificationsActivity;
import io.cynetro.lifehacks_.activities.SingleHackActivity;
import io.cynetro.lifehacks_.activity.CardsPagerActivity;
import io.cynetro.lifehacks_.activity.Disclaimer;
import io.cynetro.lifehacks_.database.DatabaseHandler;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.Notifications;
import io.cynetro.lifehacks_.retrofitmodels.RetroBanner;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.firebase.FirebaseIDService;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.services.GetLatestHacks;
import io.cynetro.lifehacks_.services.SyncEverything;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;

/** The older classes: their sync services and screens, on the server replacement and greenDAO. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionsTest {
    @BeforeClass
    public static void server() {
        // The older client reads remoteconfig.base_url, and any "/v2/" segment of the server url
        // is turned into "/" for it.
        System.setProperty("remoteconfig.base_url", TestServer.start().replace("/v2/", "/"));
    }

    /** Signs in the way the older app does: the token-refresh service asks authenticate/user. */
    @Before
    public void login() {
        // startCommand(0, 1) passes no flags and start id 1; the service signs in asynchronously,
        // so the next line waits for it.
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
        // An empty token is taken to mean the sign-in has not finished yet.
        until(() -> !Prefs.INSTANCE.getString("ACCESS_TOKEN").isEmpty());
    }

    private static HacksModelDao hacks() {
        // Every query goes through the same session, so rows the services insert show up here.
        return GetDaoSession.getInstance().getHacksDao();
    }

    @Test
    public void latestHacksAreSavedAndSyncUpdatesTheirCounts() throws Exception {
        // Collects the "count" extra of each CountLatestHacks broadcast, with -1 recorded when the
        // extra is missing.
        List<Integer> counts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { counts.add(intent.getIntExtra("count", -1)); }
        }, new IntentFilter("CountLatestHacks"));
        // handleIntent runs the service body on the test thread rather than on a worker.
        Robolectric.buildIntentService(GetLatestHacks.class, new Intent()).create().handleIntent();
        // The wait requires both the done flag and more than five stored rows.
        until(() -> Prefs.INSTANCE.getBoolean("gotLatest") && hacks().count() > 5);
        // Local broadcasts are delivered through the main looper, so it is idled before counts is
        // compared.
        ShadowLooper.idleMainLooper();
        // one count for the whole page
        assertEquals(Collections.singletonList((int) hacks().count()), counts);
        HacksModel first = hacks().queryBuilder().orderAsc(HacksModelDao.Properties.S_no).limit(1).unique();
        assertTrue(first.getIsNew());
        long last = hacks().queryBuilder().orderDesc(HacksModelDao.Properties.S_no).limit(1).unique().getS_no();
        // The counter holds one past the highest S_no; for example, a highest S_no of 12 must
        // leave "13".
        assertEquals(String.valueOf(last + 1), Prefs.INSTANCE.getString("last_updated2"));

        int before = first.getUpVotes();
        // The vote goes straight to the server, so the local row keeps its old count until
        // SyncEverything runs.
        assertTrue(ApiClient.getClient().create(ApiInterface.class)
                .hackUpVote(first.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN")).execute().isSuccessful());
        Robolectric.buildIntentService(SyncEverything.class, new Intent()).create().handleIntent();
        until(() -> {
            // greenDAO caches loaded entities, and detachAll drops that cache so load reads the
            // row the sync rewrote.
            hacks().detachAll();
            return hacks().load(first.getId()).getUpVotes() == before + 1;
        });
    }

    /**
     * Searches the view tree depth first for a TextView whose text contains the given string.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void opens(Class<? extends Activity> screen, Intent intent, String text) {
        // setClass sets the target explicitly, so callers pass an intent with extras alone.
        Activity a = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        until(() -> {
            // Runs the main looper in 100 ms steps, and until() throws after 15 s if the text
            // never appears.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shows(a.getWindow().getDecorView(), text);
        });
    }

    @Test
    public void olderScreensShowHacksFromTheServerAndTheDatabase() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String token = Prefs.INSTANCE.getString("ACCESS_TOKEN");
        List<RetroBanner> day = api.getHackOfDay(token).execute().body();
        // The screen has to show the body of the first hack in the first entry the server returns.
        opens(HackOfDayActivity.class, new Intent(), day.get(0).getHacks().get(0).getBody());
        List<RetroBanner> banners = api.getBanners(token).execute().body();
        opens(BannerActivity.class, new Intent().putExtra("position", 0), banners.get(0).getHacks().get(0).getBody());

        // Looks up the local row with the same hack id as the server's hack of the day.
        HacksModel hack = hacks().queryBuilder().where(HacksModelDao.Properties.HackId.eq(day.get(0).getHackId())).unique();
        opens(HacksFullActivity.class, new Intent().putExtra("name", hack.getCategory()).putExtra("position", 0), hack.getBody());
        opens(SingleHackActivity.class, new Intent().putExtra("position", hack), hack.getBody());
        // A null id lets greenDAO assign the key.
        GetDaoSession.getInstance().getNotificationsDao().insert(new Notifications(null, hack.getBody(), hack.getHackId(), "today"));
        opens(NotificationsActivity.class, new Intent(), hack.getBody());
        opens(EditHackActivity.class, new Intent().putExtra("obj", hack), hack.getBody());

        // Marking the hack a favourite lets the three screens below find it under its category.
        GetDaoSession.getInstance().getFavHacksDao().insert(new FavoriteHacks(null, hack.getHackId()));
        Intent category = new Intent().putExtra("category", hack.getCategory()).putExtra("position", 0);
        opens(BookmarkCardActivity.class, category, hack.getBody());
        opens(FavoriteHackActivity.class, category, hack.getBody());
        opens(NewFavoriteHackActivity.class, category, hack.getBody());

        ParentActivityNew shell = Robolectric.buildActivity(ParentActivityNew.class).setup().get();
        // The shell has to put a HacksFragment under the tag "fragment".
        assertTrue(shell.getSupportFragmentManager().findFragmentByTag("fragment") instanceof HacksFragment);
    }

    @Test
    public void multiImageAndVideoScreensOpenTheirHack() {
        HacksModel multi = new HacksModel();
        // The two image urls are joined with "}", and the pager is expected to make one page per
        // url, which gives 2.
        multi.setImages("http://127.0.0.1/a.png}http://127.0.0.1/b.png");
        MultipleHacks screen = Robolectric.buildActivity(MultipleHacks.class, new Intent().putExtra("value", multi)).setup().get();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        YoutubeActivity video = Robolectric.buildActivity(YoutubeActivity.class, new Intent().putExtra("video", "abc")).setup().get();
        assertTrue(video.findViewById(R.id.youtube_view).isShown());
    }

    @Test
    public void cardPagerShowsItsCategorysHacksKeepsAFavouriteAndOpensTheDisclaimer() {
        // The extras are position 1 and a category name; both of the first two pages have to exist
        // after the looper is idled.
        CardsPagerActivity cards = Robolectric.buildActivity(CardsPagerActivity.class, new Intent()
                .putExtra("position", 1).putExtra("category", "Food & Drinks")).setup().get();
        ShadowLooper.idleMainLooper();
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>", which is
        // how pages 0 and 1 are found here.
        View first = cards.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myviewpager + ":0").getView();
        View second = cards.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myviewpager + ":1").getView();
        assertTrue(shows(first, "Stand fresh herbs"));
        assertTrue(shows(second, "Freeze leftover coffee"));

        // The favourite button stores the hack through DatabaseHandler with its category.
        first.findViewById(R.id.favourite).performClick();
        assertEquals("Food & Drinks", new DatabaseHandler(cards).getFavouriteHacks().get(0).getCategory());

        shadowOf(cards).clickMenuItem(R.id.disclaimer);
        // The disclaimer screen is built from the intent the menu item started, and it has to show
        // the disclaimer string.
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        assertTrue(shows(disclaimer.getWindow().getDecorView(), disclaimer.getString(R.string.disclaimer)));
    }
}
