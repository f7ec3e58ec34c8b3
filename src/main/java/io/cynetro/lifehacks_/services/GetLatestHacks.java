/*
 * Fetches hacks newer than a stored serial-number marker, saves each one as a new local HacksModel
 * row, and reports how many arrived. onHandleIntent checks connectivity and calls getRecentHacks,
 * which enqueues a Retrofit call. The response callback maps each RetrofitHacksModel onto a
 * HacksModel and moves the "last_updated2" marker past the last item. It then calls
 * LatestCallback.onSuccess, which sends a local "CountLatestHacks" broadcast carrying the count
 * and stops the service after a delay. Failed calls re-issue the request, up to a limit kept in
 * the shared failed field.
 */
package io.cynetro.lifehacks_.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.thefinestartist.Base;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.cynetro.lifehacks_.Global;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.interfaces.LatestCallback;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLatestHacks extends IntentService {

    /**
     * Counts failed calls across retries of this service instance. A retry happens only while the
     * count is below 5, so there are at most five attempts in total.
     */
    private int failed = 0;


    public GetLatestHacks() {
        super("GetLatestHacks");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // When offline, nothing is requested and no count broadcast is sent.
            if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                getRecentHacks(new LatestCallback() {
                    @Override
                    public void onSuccess(final int count) {
                        PrettyLogger.d("GetCount " + count);
                        Intent intent = new Intent("CountLatestHacks");
                        intent.putExtra("count", count);
                        LocalBroadcastManager.getInstance(Base.getContext()).sendBroadcast(intent);
                        // stopSelf runs 1500 ms after the broadcast is sent, posted to the looper
                        // of the thread that called onSuccess.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GetLatestHacks.this.stopSelf();
                            }
                        }, 1500);
                    }
                });
            }

        } else {
            // A null intent stops the service at once, without a request.
            GetLatestHacks.this.stopSelf();
        }
    }


    /**
     * Asks for up to 50 hacks, sending the stored access token (or Constants.HEADER) and the
     * "last_updated2" marker, which falls back to a fixed start value when none is saved. The
     * callback fires only for a non-null body; a null body ends the call silently.
     */
    public void getRecentHacks(final LatestCallback callback) {
        PrettyLogger.d("Call to get Latest Hacks Made");
        // enqueue is itself asynchronous, so the result arrives in the Callback below, not inside
        // this Runnable.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<List<RetrofitHacksModel>> call = apiService.getRecentHacks(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), "50",
                        Prefs.INSTANCE.getString("last_updated2", "1349"));
                call.enqueue(new Callback<List<RetrofitHacksModel>>() {
                    @Override
                    public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                        if (response.body() != null) {
                            PrettyLogger.d("qwert" + response.body().size());
                            List<RetrofitHacksModel> retrofitHacksModelList = response.body();
                            // A batch of more than 45 items clears the image loader's disk and
                            // memory caches. For example, 46 items clears them and 45 does not.
                            // Any failure while clearing is only logged.
                            if (retrofitHacksModelList.size() > 45) {
                                try {
                                    ((Global) Base.getContext()).getLoader().clearDiskCache();
                                    ((Global) Base.getContext()).getLoader().clearMemoryCache();
                                } catch (Exception e) {
                                    PrettyLogger.d("Exception Occurred While Clearing Cache");
                                }

                            }
                            // An empty list still reports 0, so the broadcast goes out and the
                            // marker is left unchanged.
                            if (response.body().size() == 0) {
                                callback.onSuccess(0);
                            } else if (!retrofitHacksModelList.isEmpty()) {

                                for (int i = 0; i < response.body().size(); i++) {
                                    HacksModel hack = new HacksModel();
                                    hack.setS_no(retrofitHacksModelList.get(i).getSerialNumber());
                                    hack.setHackId(retrofitHacksModelList.get(i).getId());
                                    hack.setBody(retrofitHacksModelList.get(i).getBody());
                                    hack.setHackOwner(retrofitHacksModelList.get(i).getAuthor());
                                    hack.setCategory(ListData.getCategory(retrofitHacksModelList.get(i).getCategory()));
                                    hack.setUpVotes(retrofitHacksModelList.get(i).getMeta().getUpvotes());
                                    hack.setBookmarks(retrofitHacksModelList.get(i).getMeta().getBookmarks());
                                    hack.setHackType(retrofitHacksModelList.get(i).getHackType());
                                    hack.setTags("");
                                    // Fetched rows are flagged new, while rows seeded by
                                    // SaveNewHacks are flagged false.
                                    hack.setIsNew(true);
                                    try {
                                        JSONArray mulHAcks;
                                        // Video hacks take their URLs from getVideos and every
                                        // other type from getImages. Only a NullPointerException
                                        // is caught, and then the hack is stored without images.
                                        if (retrofitHacksModelList.get(i).getHackType().contentEquals("HCK_VID")) {
                                            mulHAcks = new JSONArray(retrofitHacksModelList.get(i).getVideos());

                                        } else {
                                            mulHAcks = new JSONArray(retrofitHacksModelList.get(i).getImages());
                                        }


                                        hack.setImages(UrlsHelper.getInstance().getAllUrls(mulHAcks));
                                        PrettyLogger.d("Saved" + UrlsHelper.getInstance().getAllUrls(mulHAcks));

                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    hack.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                                    hack.setSavedImage(null);
                                    hack.setIsFavorite(false);
                                    hack.setIsBookmarked(false);
                                    hack.setIsUpVoted(false);


                                    // For the last item in the response, its serial number plus
                                    // one is written to both Prefs "last_updated2" and the
                                    // "LatestCount" preferences under "latest". For example, a
                                    // last serial of 1400 stores "1401". This uses the position in
                                    // the list, not the largest serial, and happens before that
                                    // item's insert and whether or not it succeeds.
                                    if (i == retrofitHacksModelList.size() - 1) {

                                        Prefs.INSTANCE.putString("last_updated2", "" + (retrofitHacksModelList.get(i).getSerialNumber() + 1));
                                        SharedPreferences.Editor editor = GetLatestHacks.this.getSharedPreferences("LatestCount", MODE_PRIVATE).edit();
                                        editor.putString("latest", "" + (retrofitHacksModelList.get(i).getSerialNumber() + 1));
                                        editor.apply();
                                        PrettyLogger.d("Updated Time" + retrofitHacksModelList.get(i).getId());
                                    }

                                    // A failed insert is only logged, and the loop goes on to the
                                    // next hack.
                                    try {
                                        GetDaoSession.getInstance().getHacksDao().insert(hack);
                                    } catch (Exception e) {
                                        PrettyLogger.d(e.getMessage());
                                    }
                                }
                                // The reported count is the size of the response, including any
                                // items whose insert failed.
                                Prefs.INSTANCE.putBoolean("gotLatest", true);
                                callback.onSuccess(response.body().size());


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                        // A retry passes a fresh callback with the same broadcast-and-stop
                        // behaviour; the caller's original callback is not used. After the fifth
                        // failure nothing is broadcast and stopSelf is not called from here.
                        failed++;
                        if (failed < 5) {
                            getRecentHacks(new LatestCallback() {
                                @Override
                                public void onSuccess(final int count) {
                                    PrettyLogger.d("GetCount " + count);
                                    Intent intent = new Intent("CountLatestHacks");
                                    intent.putExtra("count", count);
                                    LocalBroadcastManager.getInstance(Base.getContext()).sendBroadcast(intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            GetLatestHacks.this.stopSelf();
                                        }
                                    }, 1500);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

}
