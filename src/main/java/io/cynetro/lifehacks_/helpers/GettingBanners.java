/*
 * Downloads the banner list and mirrors it into the local Banners table, reporting the outcome
 * through a BannerCallback. getBanner starts a thread that enqueues the request. On a response
 * with items the table is cleared, then each banner's image URL is read from its ui JSON and saved
 * by hack id. The callback receives false for a null body or a failed request, and true otherwise.
 */
package io.cynetro.lifehacks_.helpers;

import io.cynetro.lifehacks_.database.Banners;
import io.cynetro.lifehacks_.database.BannersDao;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.interfaces.BannerCallback;
import io.cynetro.lifehacks_.retrofitmodels.RetroBanner;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GettingBanners {
    /**
     * Lazily created shared instance; it holds no other state.
     */
    private static GettingBanners instance = null;

    public static GettingBanners getInstance() {
        if (instance == null) {
            instance = new GettingBanners();
        }

        return instance;
    }

    /**
     * The callback fires once per call, asynchronously, after any database writes have finished.
     */
    public void getBanner(final BannerCallback bannerCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<List<RetroBanner>> call = apiService.getBanners(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER));
                call.enqueue(new Callback<List<RetroBanner>>() {

                    @Override
                    public void onResponse(Call<List<RetroBanner>> call, Response<List<RetroBanner>> response) {


                        // The table is cleared only for a non-empty list, so an empty response
                        // leaves the old banners in place while still reporting true.
                        if (response.body() != null) {
                            if (response.body().size() > 0) {
                                GetDaoSession.getInstance().getBannersDao().deleteAll();
                            }
                        }


                        // A null body, which Retrofit returns for a non-2xx response, reports
                        // false without touching the table.
                        if (response.body() == null) {
                            bannerCallback.onSuccess(false);
                            return;
                        }

                        for (int i = 0; i < response.body().size(); i++) {
                            String url = null;
                            try {
                                // Reads the "image" key of the ui JSON; a missing key gives an
                                // empty string. Invalid JSON leaves url null, and the banner is
                                // still saved.
                                url = new JSONObject(response.body().get(i).getUi()).optString("image");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Because the table was just cleared, a row is found only when the
                            // same hack id appeared earlier in this response; the later entry's
                            // URL then overwrites it.
                            Banners banners = GetDaoSession.getInstance().getBannersDao().queryBuilder().where(BannersDao.Properties.HackId.eq(response.body().get(i).getHackId())).unique();

                            if (banners != null) {
                                banners.setImageUrl(url);
                                banners.setHackId(response.body().get(i).getHackId());
                                GetDaoSession.getInstance().getBannersDao().update(banners);
                                PrettyLogger.d("Banner Exists Updated");
                            } else {
                                Banners newBanner = new Banners();
                                newBanner.setHackId(response.body().get(i).getHackId());
                                newBanner.setImageUrl(url);
                                PrettyLogger.d("Inserting Banner" + GetDaoSession.getInstance().getBannersDao().insert(newBanner));
                            }


                        }

                        // Called once per response, including an empty list.
                        bannerCallback.onSuccess(true);


                    }

                    @Override
                    public void onFailure(Call<List<RetroBanner>> call, Throwable t) {

                        PrettyLogger.d(t.getMessage());

                        // A failed request reports false and leaves the stored banners unchanged.
                        bannerCallback.onSuccess(false);
                    }
                });
            }
        }).start();

    }
}
