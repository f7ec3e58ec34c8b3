/*
 * Mirrors the user's server-side favorites and upvotes into the local database. markFavorites
 * requests the favorites. For each returned hack id it inserts a FavoriteHacks row and, when that
 * hack exists locally, marks it bookmarked and raises its bookmark count. Inside that response it
 * chains a second request for upvotes, which marks matching local hacks as upvoted and raises
 * their upvote count. The "served" flag, the "loadBookmarks" broadcast and stopSelf follow as soon
 * as the second request is enqueued, not when it completes.
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.UserFavorites;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkFavorites extends IntentService {

    public MarkFavorites() {
        super("MarkFavorites");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            markFavorites();
        }
    }

    /**
     * Both requests send the stored access token, falling back to Constants.HEADER.
     */
    private void markFavorites() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<UserFavorites>> call = apiService.getUserFavorites(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<List<UserFavorites>>() {
            @Override
            public void onResponse(Call<List<UserFavorites>> call, Response<List<UserFavorites>> response) {
                // A null or empty body skips the loop, but the upvotes request is still made.
                if (response.body() != null && response.body().size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Each id has its own try. A failed FavoriteHacks insert skips that id's
                        // bookmark update, but the loop continues.
                        try {
                            FavoriteHacks bookmark = new FavoriteHacks();
                            bookmark.setHackId(response.body().get(i).getHackId());
                            GetDaoSession.getInstance().getFavHacksDao().insert(bookmark);
                            PrettyLogger.d("Marked Favorite" + response.body().get(i).getHackId());

                            // unique() returns null when no local row has this id. Hacks not yet
                            // downloaded get only the FavoriteHacks row.
                            HacksModel hackBookmarked = GetDaoSession.getInstance().getHacksDao().queryBuilder()
                                    .where(HacksModelDao.Properties.HackId.eq(response.body().get(i).getHackId())).unique();
                            if (hackBookmarked != null) {
                                hackBookmarked.setIsBookmarked(true);
                                // Adds one to whatever count the local row already holds.
                                hackBookmarked.setBookmarks(hackBookmarked.getBookmarks() + 1);
                                GetDaoSession.getInstance().getHacksDao().update(hackBookmarked);
                            }
                        } catch (Exception exception) {
                            PrettyLogger.d(exception.getMessage());
                        }
                    }
                }


                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                // Runs only after the favorites call succeeds. A failed favorites call skips
                // upvotes, the flag, the broadcast and stopSelf.
                Call<List<UserFavorites>> callAgain = apiService.getUserUpvotes(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
                callAgain.enqueue(new Callback<List<UserFavorites>>() {
                    @Override
                    public void onResponse(Call<List<UserFavorites>> call, Response<List<UserFavorites>> response) {
                        // Upvotes write no separate table; only existing hack rows are updated,
                        // and ids with no local row are just logged.
                        if (response.body() != null && response.body().size() > 0) {
                            for (int i = 0; i < response.body().size(); i++) {
                                HacksModel hackBookmarked = GetDaoSession.getInstance().getHacksDao().queryBuilder()
                                        .where(HacksModelDao.Properties.HackId.eq(response.body().get(i).getHackId())).unique();
                                PrettyLogger.d("UpVoted " + response.body().get(i).getHackId());

                                if (hackBookmarked != null) {
                                    hackBookmarked.setIsUpVoted(true);
                                    hackBookmarked.setUpVotes(hackBookmarked.getUpVotes() + 1);
                                    GetDaoSession.getInstance().getHacksDao().update(hackBookmarked);
                                }
                            }
                        }
                    }

                    // Upvote request failures are ignored.
                    @Override
                    public void onFailure(Call<List<UserFavorites>> call, Throwable t) {

                    }
                });


                // Reached right after the upvotes call is enqueued. Receivers of "loadBookmarks"
                // see the bookmark changes, but upvote changes may still be pending.
                Prefs.INSTANCE.putBoolean("served", true);
                LocalBroadcastManager.getInstance(MarkFavorites.this.getApplicationContext()).sendBroadcast(new Intent("loadBookmarks"));

                MarkFavorites.this.stopSelf();


            }

            // On failure nothing is recorded and the service is not stopped from here.
            @Override
            public void onFailure(Call<List<UserFavorites>> call, Throwable t) {

            }
        });


    }

}
