/*
 * Refreshes the local upvote and bookmark counts of hacks from the server, then starts
 * SaveAllTags. The steps are chained through Retrofit callbacks: getUpVotes enqueues a request
 * whose success handler updates each matching HacksModel and then calls getBookMarks. That second
 * success handler updates bookmarks, starts SaveAllTags and stops the service. An unsuccessful
 * response, a null body or a network failure at either step ends the chain, so the later steps
 * don't run. Both requests send the stored ACCESS_TOKEN, or Constants.HEADER when none is stored,
 * along with the argument "1200".
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;

import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.AllSyncBookmarks;
import io.cynetro.lifehacks_.retrofitmodels.AllSyncUpVotes;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncEverything extends IntentService {

    public SyncEverything() {
        super("SyncEverything");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is requested when the intent is null or Connectivity reports no connection.
        if (intent != null && Connectivity.INSTANCE.isConnected(getApplicationContext())) {
            getUpVotes();
        }
    }


    private void getUpVotes() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // ACCESS_TOKEN is the preference GoogleLoginUtil writes after a successful login.
        Call<List<AllSyncUpVotes>> call = apiService.syncUpVotes(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), "1200");
        // enqueue returns at once, so onHandleIntent finishes before the response arrives; the row
        // updates happen later, in the callback.
        call.enqueue(new Callback<List<AllSyncUpVotes>>() {
            @Override
            public void onResponse(Call<List<AllSyncUpVotes>> call, Response<List<AllSyncUpVotes>> response) {
                // An error status or empty body returns here, so getBookMarks is never called.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                for (AllSyncUpVotes allSyncUpvotes : response.body()) {
                    // Rows are matched by HackId; server ids with no local row are skipped.
                    HacksModel hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(allSyncUpvotes.getId())).unique();
                    if (hackV != null) {
                        try {
                            hackV.setUpVotes(allSyncUpvotes.getUpvotes());
                            GetDaoSession.getInstance().getHacksDao().update(hackV);
                            PrettyLogger.d("Updated" + allSyncUpvotes.getId());
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    }
                }

                // Called only after every upvote entry in the response has been processed, so the
                // two requests never overlap.
                getBookMarks();


            }

            // A network failure is ignored, so bookmarks and tags are not synced on this run.
            @Override
            public void onFailure(Call<List<AllSyncUpVotes>> call, Throwable t) {

            }
        });

    }


    private void getBookMarks() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<AllSyncBookmarks>> call = apiService.syncBookmarks(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), "1200");
        call.enqueue(new Callback<List<AllSyncBookmarks>>() {
            @Override
            public void onResponse(Call<List<AllSyncBookmarks>> call, Response<List<AllSyncBookmarks>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                for (AllSyncBookmarks allSyncBookmarks : response.body()) {
                    HacksModel hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(allSyncBookmarks.getId())).unique();
                    if (hackV != null) {
                        try {
                            hackV.setBookmarks(allSyncBookmarks.getBookmarks());

                            GetDaoSession.getInstance().getHacksDao().update(hackV);
                            PrettyLogger.d("Bookmarked" + allSyncBookmarks.getId());

                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    }
                }
                PrettyLogger.d("Tag Saving Service Started");
                // Tag saving starts only after a successful bookmark response has been applied.
                startService(new Intent(getApplicationContext(), SaveAllTags.class));
                stopSelf();

            }

            @Override
            public void onFailure(Call<List<AllSyncBookmarks>> call, Throwable t) {

            }
        });
    }

}
