/*
 * On each broadcast, refreshes locally stored hacks from the server in pages, starting from the
 * beginning. onReceive resets the "last_updated" cursor and the failure count, then UpdateAllData
 * requests up to 100 hacks after the cursor. It overwrites the matching local rows, moves the
 * cursor past the last serial number and calls itself for the next page. Hacks not already in the
 * database are never inserted. Failed requests retry through the same method and share the failed
 * counter.
 */
package io.cynetro.lifehacks_.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatabaseUpdateBroadCast extends BroadcastReceiver {


    /**
     * Body of the latest page, read by index alongside response.body() in the update loop.
     */
    List<RetrofitHacksModel> retrofitHacksModelList;
    /**
     * Count of failed requests since the last broadcast. It is not reset on success, so failures
     * add up across all pages.
     */
    int failed;

    public DatabaseUpdateBroadCast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PrettyLogger.d("BroadCastFired Database");
        // Resetting the cursor to "0" makes the following requests walk every page again, not only
        // newer ones.
        Prefs.INSTANCE.putString("last_updated", "0");
        failed = 0;
        UpdateAllData();
    }


    /**
     * Starts a new thread that enqueues the request, so the callback runs asynchronously. Each
     * recursive call for the next page or a retry starts another thread.
     */
    final void UpdateAllData() {


        PrettyLogger.d("Making Request");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                // Asks for "100" hacks after the "last_updated" cursor.
                Call<List<RetrofitHacksModel>> call = apiService.getRecentHacks(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), "100", Prefs.INSTANCE.getString("last_updated", "0"));
                call.enqueue(new Callback<List<RetrofitHacksModel>>() {

                    @Override
                    public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                        PrettyLogger.d("Got Response");
                        // A page of 3 or fewer hacks ends paging after that page is written.
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            retrofitHacksModelList = response.body();
                            PrettyLogger.d(response.body().get(0).getSerialNumber());
                            // The next cursor is one past the serial number of the page's last
                            // item; a page ending at 240 stores "241".
                            Prefs.INSTANCE.putString("last_updated", "" + (response.body().get(response.body().size() - 1).getSerialNumber() + 1));
                            PrettyLogger.d(response.body().get(response.body().size() - 1).getSerialNumber());

                            for (int i = 0; i < response.body().size(); i++) {

                                // Only hacks already stored locally are updated; ids with no local
                                // row are ignored.
                                HacksModel hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(retrofitHacksModelList.get(i).getId())).unique();
                                if (hackV != null) {
                                    // A NullPointerException from a missing meta or tags object
                                    // stops the copying at that field, but the row is still
                                    // updated below with the fields changed so far.
                                    try {
                                        hackV.setS_no(retrofitHacksModelList.get(i).getSerialNumber());
                                        hackV.setHackId(retrofitHacksModelList.get(i).getId());
                                        hackV.setBody(retrofitHacksModelList.get(i).getBody());
                                        if (retrofitHacksModelList.get(i).getAuthor() != null) {
                                            hackV.setHackOwner(retrofitHacksModelList.get(i).getAuthor());
                                        } else {
                                            // A null author is replaced by a fixed placeholder
                                            // owner name.
                                            hackV.setHackOwner("ExampleOwner");

                                        }
                                        hackV.setBookmarks(retrofitHacksModelList.get(i).getMeta().getBookmarks());
                                        hackV.setCategory(retrofitHacksModelList.get(i).getCategory());
                                        hackV.setUpVotes(retrofitHacksModelList.get(i).getMeta().getUpvotes());
                                        hackV.setHackType(retrofitHacksModelList.get(i).getHackType());
                                        hackV.setTags(retrofitHacksModelList.get(i).getTags().toString());
                                        // isNew, isFavorite, isBookmarked and isUpVoted are
                                        // written back with their current values, so local user
                                        // state survives the refresh.
                                        hackV.setIsNew(hackV.getIsNew());
                                        try {

                                            // Stores only the first image of the array, as a
                                            // string. An empty array makes opt(0) return null, and
                                            // the resulting NullPointerException leaves the old
                                            // images value in place.
                                            hackV.setImages((new JSONArray(retrofitHacksModelList.get(i).getImages()).opt(0).toString()));

                                        } catch (NullPointerException e) {
                                            PrettyLogger.d(e.getMessage());
                                        }
                                        hackV.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                                        hackV.setSavedImage(null);
                                        hackV.setIsFavorite(hackV.getIsFavorite());
                                        hackV.setIsBookmarked(hackV.getIsBookmarked());
                                        hackV.setIsUpVoted(hackV.getIsUpVoted());

                                    } catch (NullPointerException e) {
                                        PrettyLogger.d(e.getMessage());

                                    }

                                    try {
                                        GetDaoSession.getInstance().getHacksDao().update(hackV);
                                        PrettyLogger.d("Updated " + hackV.getS_no());
                                    } catch (Exception e) {
                                        PrettyLogger.d(e.getMessage());
                                    }

                                }

                            }

                            // Keep paging until the server returns only a few hacks
                            if (response.body().size() > 3) {
                                UpdateAllData();
                            }

                        } else {
                            PrettyLogger.d("Got All Data");
                        }

                    }

                    @Override
                    public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                        PrettyLogger.d("Request Failed " + t.getMessage());
                        // Because failed starts at 0, the tenth failure reaches 10 and stops the
                        // retries, so at most nine retries follow failures after each broadcast.
                        failed++;
                        if (failed < 10) {
                            UpdateAllData();
                        } else {
                            PrettyLogger.d(failed + " Failed More Than 5 Times");
                        }
                    }
                });

            }
        }).start();

    }



}
