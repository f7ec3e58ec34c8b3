package io.cynetro.lifehacks_;

import static io.cynetro.lifehacks_.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.cynetro.lifehacks_.database.HacksModel;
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
        System.setProperty("remoteconfig.base_url", TestServer.start().replace("/v2/", "/"));
    }

    /** Signs in the way the older app does: the token-refresh service asks authenticate/user. */
    @Before
    public void login() {
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
        until(() -> !Prefs.INSTANCE.getString("ACCESS_TOKEN").isEmpty());
    }

    private static HacksModelDao hacks() {
        return GetDaoSession.getInstance().getHacksDao();
    }

    @Test
    public void latestHacksAreSavedAndSyncUpdatesTheirCounts() throws Exception {
        Robolectric.buildIntentService(GetLatestHacks.class, new Intent()).create().handleIntent();
        until(() -> Prefs.INSTANCE.getBoolean("gotLatest") && hacks().count() > 5);
        HacksModel first = hacks().queryBuilder().orderAsc(HacksModelDao.Properties.S_no).limit(1).unique();
        assertTrue(first.getIsNew());
        long last = hacks().queryBuilder().orderDesc(HacksModelDao.Properties.S_no).limit(1).unique().getS_no();
        assertEquals(String.valueOf(last + 1), Prefs.INSTANCE.getString("last_updated2"));

        int before = first.getUpVotes();
        assertTrue(ApiClient.getClient().create(ApiInterface.class)
                .hackUpVote(first.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN")).execute().isSuccessful());
        Robolectric.buildIntentService(SyncEverything.class, new Intent()).create().handleIntent();
        until(() -> {
            hacks().detachAll();
            return hacks().load(first.getId()).getUpVotes() == before + 1;
        });
    }
}
