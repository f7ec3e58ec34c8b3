/*
 * Sends a hack's up-vote, down-vote, bookmark and bookmark-removal requests to the server, and
 * downloads a category's hacks into the local database. Each method builds a Retrofit service from
 * ApiClient and authorizes with the stored ACCESS_TOKEN preference, falling back to
 * Constants.HEADER. Each call is enqueued, so results arrive later in callbacks. Vote and bookmark
 * outcomes are only logged and toasted. The category download calls its BannerCallback after it
 * has looped over every returned hack.
 */
package io.cynetro.lifehacks_.helpers;

import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.interfaces.BannerCallback;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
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

public class HackActivityHelper {

    private static HackActivityHelper instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static HackActivityHelper getInstance() {
        if (instance == null) {
            instance = new HackActivityHelper();
        }
        return instance;
    }

    /**
     * Asks the server to up-vote the hack with item's id; item itself is not changed here, so any
     * local vote state is left to the caller.
     */
    public void UpVoteHack(HacksModel item) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.hackUpVote(item.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Hack UpVoted");
                    // The toast shows only while the Upvoted preference is still false; setting it
                    // right after means later successful up-votes only log unless something else
                    // clears the flag.
                    if (!Prefs.INSTANCE.getBoolean("Upvoted", false)) {
                        CustomToast.getInstance().setCustomToast("Hack UpVoted");
                        Prefs.INSTANCE.putBoolean("Upvoted", true);
                    }
                } else {
                    // Any status other than 200, including other 2xx codes, is only logged; the
                    // caller gets no signal.
                    PrettyLogger.d("Error Upvoting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures are only logged and nothing is retried.
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    /**
     * Fetches every hack of category and stores a local copy of each; callback.onSuccess(true)
     * fires once after the loop on a 200 response and is never called on another status or a
     * failure.
     */
    public void getHacksByCategory(String category,BannerCallback callback) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<RetrofitHacksModel>> call = apiService.getHacksByCategory(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER),category);
        call.enqueue(new Callback<List<RetrofitHacksModel>>() {
            @Override
            public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                if (response.code() == 200) {
                    List<RetrofitHacksModel> retrofitHacksModelList = response.body();
                    // Each server record is mapped field by field, while favorite, bookmarked,
                    // up-voted and saved-image state start cleared, tags empty and isNew false.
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
                        hack.setIsNew(false);

                        //string to Json array
                        try {
                            // The images field is parsed as a JSON array and flattened by
                            // UrlsHelper into one '}'-separated string, e.g. ["a.jpg","b.jpg"]
                            // becomes a.jpg}b.jpg; a NullPointerException here is logged and the
                            // hack is stored without images set.
                            JSONArray jsonArray = new JSONArray(retrofitHacksModelList.get(i).getImages());
                            hack.setImages(UrlsHelper.getInstance().getAllUrls(jsonArray));
                            PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(jsonArray));
                        } catch (NullPointerException e) {
                            PrettyLogger.d(e.getMessage());
                        }
                        hack.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                        hack.setSavedImage(null);
                        hack.setIsFavorite(false);
                        hack.setIsBookmarked(false);
                        hack.setIsUpVoted(false);
                        // An insert that throws is logged and the loop moves on, so one failing
                        // row does not stop the remaining hacks from being stored.
                        try {
                            PrettyLogger.d(
                                    GetDaoSession.getInstance().getHacksDao().insert(hack));
                        } catch (Exception e) {
                            PrettyLogger.d(e.getMessage());
                        }
                    }
                    callback.onSuccess(true);
                } else {
                    PrettyLogger.d("Error Upvoting Hack");
                }
            }

            @Override
            public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    /**
     * Same flow as UpVoteHack against the down-vote endpoint, with its own DownVoted preference
     * limiting the toast.
     */
    public void DownVoteHack(HacksModel item) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.hackDownVote(item.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Hack DownVoted");
                    if (!Prefs.INSTANCE.getBoolean("DownVoted", false)) {
                        CustomToast.getInstance().setCustomToast("Hack DownVoted");
                        Prefs.INSTANCE.putBoolean("DownVoted", true);
                    }
                } else {
                    PrettyLogger.d("Error Upvoting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    /**
     * Same flow for bookmarking; the BookMarked flag is separate from the one UnBookMarkHack uses,
     * so each shows its toast independently.
     */
    public void BookMarkHack(HacksModel item) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.BookMarkHack(item.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Hack BookMarked");
                    if (!Prefs.INSTANCE.getBoolean("BookMarked", false)) {
                        CustomToast.getInstance().setCustomToast("Hack BookMarked");
                        Prefs.INSTANCE.putBoolean("BookMarked", true);
                    }
                } else {
                    PrettyLogger.d("Error Upvoting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    /**
     * Removes the bookmark on the server; the toast is gated by the Removed preference in the same
     * way.
     */
    public void UnBookMarkHack(HacksModel item) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.UnBookMarkHack(item.getHackId(), Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Bookmark Removed");
                    if (!Prefs.INSTANCE.getBoolean("Removed", false)) {
                        CustomToast.getInstance().setCustomToast("Bookmark Removed");
                        Prefs.INSTANCE.putBoolean("Removed", true);
                    }
                } else {
                    PrettyLogger.d("Error Upvoting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }
}
