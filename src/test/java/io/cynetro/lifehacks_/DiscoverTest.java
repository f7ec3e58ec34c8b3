/*
 * Drives the main screen's categories and discover tabs, the search screen and the games screens
 * under Robolectric, against the test server started once for the class. Before each test, an
 * anonymous login runs through ApiManager, its token is stored, and the anonymous-login and
 * interests flags are set, so the parent screen opens on its tabs. The helpers reach into the tab
 * and discover pagers for fragment views, advance the main looper, tap RecyclerView rows and pop
 * the next started intent. A test often builds the target activity from that intent to follow the
 * flow one screen further, and it waits for server data with TestServer.until.
 */
package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.TestServer.await;
import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.orhanobut.hawk.Hawk;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.cynetro.lifehacks_.flow.game.activity.GamePlayActivity;
import io.cynetro.lifehacks_.flow.game.activity.LoadGameActivity;
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity;
import io.cynetro.lifehacks_.flow.parent.ParentActivity;
import io.cynetro.lifehacks_.flow.parent.fragments.discover.activities.SearchActivity;
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity.FeaturedHackFullActivity;
import io.cynetro.lifehacks_.manager.ApiManager;
import io.cynetro.lifehacks_.model.HackModel;
import io.cynetro.lifehacks_.model.RefreshedFcmToken;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.cardlibrary.CardFragmentPagerAdapter;
import io.cynetro.lifehacks_.utils.cardlibrary.GameCardAdapter;

/** Categories, discover, search and games, from the server replacement and the Realtime Database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** A returning user: logged in anonymously, interests submitted. */
    @Before
    public void returningUser() {
        // await blocks on the login call, so the token is in Prefs before any activity is built.
        Prefs.INSTANCE.putString(Constants.INSTANCE.getUSER_TOKEN(),
                await(ApiManager.INSTANCE.makeUserLogin(new RefreshedFcmToken("fcm-1"))).getToken());
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getUPDATE_ANONYMOUS_LOGIN(), true);
        Prefs.INSTANCE.putBoolean(Constants.INSTANCE.getINTEREST_SUBMITTED(), true);
    }

    /** A page of the main screen's tabs: 1 categories, 2 discover. */
    private static View tab(ParentActivity parent, int position) {
        // requireView throws IllegalStateException if the fragment from getItem has no view yet,
        // so this works only once that page's fragment has been created and inflated.
        return ((FragmentPagerAdapter) ((ViewPager) parent.findViewById(R.id.viewpager1)).getAdapter()).getItem(position).requireView();
    }

    /** A page of the discover tab: 0 featured, 1 buzz, 2 trending. */
    private static View page(View discover, int position) {
        // Same rule as tab: the discover page's fragment must already have its view, or
        // requireView throws.
        return ((FragmentPagerItemAdapter) ((ViewPager) discover.findViewById(R.id.discoverPager)).getAdapter()).getPage(position).requireView();
    }

    private static ParentActivity parent() {
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // tabs exist when this returns.
        return Robolectric.buildActivity(ParentActivity.class).setup().get();
    }

    /** Runs the main looper 2 s ahead: layout passes and the screens' delayed work. */
    private static void frames() {
        // idleFor moves the paused main looper's clock forward and runs every task due by then.
        // For example, a runnable posted with a 1500 ms delay runs, but one posted with a 2500 ms
        // delay does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A list without an adapter counts as 0, so conditions such as count == 7 keep waiting
        // instead of throwing before the list is filled.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row with no bound holder, so the list
     * scrolls first and frames lets the layout pass bind that row before the click.
     */
    private static void tap(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        frames();
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen, or null when none is left; each tap is read exactly once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; contentEquals
     * compares against the view's CharSequence, so styled text still matches. EditText is a
     * TextView, which is how the search test finds its input.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the hack view as the intent asks and gives the hack of its current card. */
    private static HackModel opened(Intent intent) {
        ViewPager cards = Robolectric.buildActivity(HackFullActivity.class, intent).setup().get().findViewById(R.id.viewPager);
        // Each check first idles the looper 100 ms, then needs at least one card in the adapter.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the hack view posts its cards later
            return cards.getAdapter() != null && cards.getAdapter().getCount() > 0;
        });
        Fragment card = ((CardFragmentPagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem());
        // The card fragment carries its HackModel as the serializable "hack" argument.
        return (HackModel) card.getArguments().getSerializable("hack");
    }

    private static String firstFound() {
        List<HackModel> found = Hawk.get(Constants.INSTANCE.getLOAD_SEARCH());
        // Null while nothing or an empty list is cached under LOAD_SEARCH, so an until on a hid
        // keeps waiting.
        return found == null || found.isEmpty() ? null : found.get(0).getHid();
    }

    @Test
    public void categoriesListAndOpenOnePaged() {
        View list = tab(parent(), 1).findViewById(R.id.categoriesList);
        // The server's categories fill seven rows.
        until(() -> count(list) == 7);
        // Row 6 opens the games screen, not a hack list.
        tap(list, 6);
        assertEquals(GamePlayActivity.class.getName(), started().getComponent().getClassName());
        // The games intent was already popped, so this reads the intent from row 3.
        tap(list, 3);
        Intent intent = started();
        assertEquals(Constants.INSTANCE.getLOAD_HACKS_CATEGORY(), intent.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        // Row 3 carries cid "4"; the hack view opened from it must then show a hack of that
        // category.
        assertEquals("4", intent.getStringExtra("cid"));
        assertEquals("4", opened(intent).getCategory().getCid());
    }

    @Test
    public void discoverShowsFeaturedBuzzAndTrending() {
        ParentActivity parent = parent();
        View discover = tab(parent, 2), featured = page(discover, 0), buzz = page(discover, 1), trending = page(discover, 2);
        // All four lists are waited on together: four items in the fourth featured row, some buzz
        // and trending hacks, and four stories.
        until(() -> count(featured.findViewById(R.id.fourthRecycler)) == 4 && count(buzz.findViewById(R.id.hacksRecycler)) > 0
                && count(trending.findViewById(R.id.hacksRecycler)) > 0 && count(discover.findViewById(R.id.storiesRecycler)) == 4);
        assertEquals("Kitchen shortcuts", ((TextView) featured.findViewById(R.id.title1)).getText().toString());
        assertEquals(5, count(featured.findViewById(R.id.firstRecycler)));
        frames();
        // new featured titles: the dot on the discover tab
        TextView dot = (TextView) ((ViewGroup) ((AHBottomNavigation) parent.findViewById(R.id.bottom_navigation)).getViewAtPosition(2)).getChildAt(1);
        assertEquals("1", dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // tag1 becomes visible only after its data arrives, so the click waits for it.
        until(() -> featured.findViewById(R.id.tag1).getVisibility() == View.VISIBLE);
        featured.findViewById(R.id.tag1).performClick();
        Intent tag = started();
        assertEquals(Constants.INSTANCE.getTAG_CLOUD(), tag.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        // The search built from the tag intent must cache h01 as its first result.
        Robolectric.buildActivity(SearchActivity.class, tag).setup();
        until(() -> "h01".equals(firstFound()));

        featured.findViewById(R.id.more1).performClick();
        Intent more = started();
        // The first row's "more" opens the full featured list with FIRST_LIST, which must hold the
        // same five hacks as firstRecycler.
        assertEquals(Constants.INSTANCE.getFIRST_LIST(), more.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        FeaturedHackFullActivity full = Robolectric.buildActivity(FeaturedHackFullActivity.class, more).setup().get();
        assertEquals(5, count(full.findViewById(R.id.featured_full_recycler)));

        tap(buzz.findViewById(R.id.hacksRecycler), 0);
        // A buzz row opens the hack view with BUZZ as its load key.
        assertEquals(Constants.INSTANCE.getBUZZ(), started().getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
    }

    @Test
    public void searchSuggestsFindsByTagAndWordAndOpensAHack() {
        View discover = tab(parent(), 2);
        until(() -> Hawk.contains(Constants.INSTANCE.getCATEGORY_DATA())); // cached by the categories tab
        // The search bar only starts SearchActivity; the test builds it from that intent.
        discover.findViewById(R.id.searchBar).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started()).setup().get();
        until(() -> count(search.findViewById(R.id.trendingTags)) > 0);
        // The search field is found as the TextView with empty text inside mSearchView.
        EditText input = (EditText) withText(search.findViewById(R.id.mSearchView), "");
        input.setText("clea");
        frames();
        // Typing "clea" must bring up the "cleaning" suggestion.
        until(() -> withText(search.findViewById(R.id.mSearchView), "cleaning") != null);

        ((View) withText(search.findViewById(R.id.mSearchView), "cleaning").getParent()).performClick();
        // Picking the suggestion searches by that tag, and h10 comes first.
        until(() -> "h10".equals(firstFound()));

        input.setText("router");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key for the typed
        // word.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> "h15".equals(firstFound()));
        // History holds the newest search first: "router" before the earlier tag "cleaning".
        assertEquals(List.of("router", "cleaning"), Hawk.get(Constants.INSTANCE.getSEARCH_HISTORY()));

        until(() -> count(search.findViewById(R.id.hacksRecycler)) == 1);
        tap(search.findViewById(R.id.hacksRecycler), 0);
        Intent open = started();
        assertEquals(Constants.INSTANCE.getLOAD_SEARCH(), open.getStringExtra(Constants.INSTANCE.getLOAD_KEY()));
        // The found hack opens in the hack view with LOAD_SEARCH, and its current card is h15.
        assertEquals("h15", opened(open).getHid());
    }

    @Test
    public void gamesOpenFromTheFeaturedRowAndTheGamesScreen() {
        View featured = page(tab(parent(), 2), 0);
        until(() -> count(featured.findViewById(R.id.fifthRecycler)) == 4);
        // Tapping game 1 in the fifth row starts LoadGameActivity and stores its play URL under
        // "url", ending in the code of game 1 in Constants.getGameList.
        tap(featured.findViewById(R.id.fifthRecycler), 1);
        assertEquals(LoadGameActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(Prefs.INSTANCE.getString("url", "").endsWith("/games/play/" + Constants.INSTANCE.getGameList().get(1).getCode()));

        featured.findViewById(R.id.more5).performClick();
        GamePlayActivity games = Robolectric.buildActivity(GamePlayActivity.class, started()).setup().get();
        ViewPager cards = games.findViewById(R.id.viewPager);
        // The games screen sets its card adapter later, so the test waits for four cards.
        until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 4);
        frames();
        ((GameCardAdapter) cards.getAdapter()).getItem(0).requireView().findViewById(R.id.playGame).performClick();
        WebView page = Robolectric.buildActivity(LoadGameActivity.class, started()).setup().get().findViewById(R.id.gameWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The web view must load a URL that begins with the address TestServer.start returns and
        // ends with the play path of the first card's game.
        assertTrue(url, url.startsWith(TestServer.start()) && url.endsWith("/games/play/blockstack"));
    }
}
