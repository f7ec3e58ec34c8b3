/*
 * Shows trending hacks as swipeable cards, filled either from a network request or from the local
 * database. onCreateView picks a layout by screen size, starts the spinner and chooses a source.
 * When online and the "gotTrending" preference is unset, it calls getTrendingHacks. Otherwise it
 * rebuilds the list from stored trending ids joined to stored hacks. getTrendingHacks replaces the
 * stored trending ids, stores any hack not yet known locally and passes the result on. Every path
 * ends either in setUpViewPager, which builds the pager, or in hiding the spinner and showing the
 * empty layout.
 */
package io.cynetro.lifehacks_.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.CardFragmentPagerAdapter;
import io.cynetro.lifehacks_.cardlibrary.ShadowTransformer;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.database.TrendingHacksIds;
import io.cynetro.lifehacks_.helpers.UrlsHelper;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.models.MainTrendingHack;
import io.cynetro.lifehacks_.models.TrendingHAcks;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.ScreenUtils;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends Fragment {

    private ShadowTransformer mFragmentCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    /**
     * Body of the latest getTrendingHacks response, replaced by an empty list when the body is
     * null; it is written only inside the callback.
     */
    private List<MainTrendingHack> retrofitHacksModelList;
    /**
     * Spinner started in onCreateView and hidden on each exit path, whether that is the pager, the
     * empty layout or a failed request.
     */
    private CircularProgressView progressBar;

    /**
     * Root view inflated in onCreateView. The async callbacks and setUpViewPager look up child
     * views in it, so they rely on onCreateView having run first.
     */
    private View view;


    public static TrendingFragment newInstance() {
        TrendingFragment fragment = new TrendingFragment();
        return fragment;
    }




    /**
     * Multiplies dp by the screen density; with density 2.0, dpToPixels(2) returns 4.0. Reading
     * resources through Base.getContext() means no fragment instance is needed.
     */
    public static float dpToPixels(int dp) {
        return dp * Base.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Hacks rebuilt from the database. It is cleared in each onCreateView so a recreated view does
     * not duplicate entries, and it is passed by reference to setUpViewPager, which may remove
     * items from it.
     */
    List<HacksModel> savedHacks = new ArrayList<>();

    public TrendingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Screens whose getWidthHeight value is below 5.4 get the small layout. Both layouts must
        // define progress_view, vpPager and no_bookmarks_layout, because later code looks them up
        // by id.
        if(ScreenUtils.getInstance().getWidthHeight()<5.4){
            view = inflater.inflate(R.layout.fragment_latest_small, container, false);
            PrettyLogger.d("Fragment Small Loaded");

        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_latest, container, false);
            PrettyLogger.d("Fragment Large Loaded");
        }

        progressBar = view.findViewById(R.id.progress_view);
        progressBar.startAnimation();
        savedHacks.clear();

        new ToolbarHelper().setUpToolbar(view,getActivity(),"Trending Hacks");

        if (Connectivity.isConnected(getContext())) {
            // Once a fetch has stored trending ids this flag stays true, so later visits read the
            // database even when online. It is set only after a response with at least one item.
            if (!MyPref.getBoolean("gotTrending", false)) {
                getTrendingHacks();
            } else {
                // Joins each stored trending id to its hack row with unique(); ids whose hack row
                // is missing are skipped.
                List<TrendingHacksIds> list = GetDaoSession.getInstance().getTrendingHacksDao().loadAll();
                for (int i = 0; i < list.size(); i++) {
                    HacksModel hacksModels = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(list.get(i).getHackId())).unique();
                    if (hacksModels != null) {
                        savedHacks.add(hacksModels);
                    }
                }
                // With nothing stored to show, the empty layout replaces the pager.
                if (savedHacks.size() > 0) {
                    setUpViewPager(savedHacks);
                } else {

                    progressBar.setVisibility(View.GONE);
                    CustomToast.getInstance().setCustomToast("Connect to internet");
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                    view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);

                    CustomToast.getInstance().setCustomToast("Connect To Internet");
                }

            }
        } else {

            // Offline path: the same database rebuild as the cached branch above, since no request
            // can be made.
            List<TrendingHacksIds> list = GetDaoSession.getInstance().getTrendingHacksDao().loadAll();
            for (int i = 0; i < list.size(); i++) {
                HacksModel hacksModels = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(list.get(i).getHackId())).unique();
                if (hacksModels != null) {
                    savedHacks.add(hacksModels);
                }
            }

            if (savedHacks.size() > 0) {

                setUpViewPager(savedHacks);

            } else {
                progressBar.setVisibility(View.GONE);
                CustomToast.getInstance().setCustomToast("Connect to internet");
                progressBar.stopAnimation();
                progressBar.setVisibility(View.GONE);
                view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);

                CustomToast.getInstance().setCustomToast("Connect To Internet");
            }
        }

        return view;
    }


    /**
     * Fetches trending hacks asynchronously using the stored access token, or Constants.HEADER
     * when none is stored, and passes "1" and null as the other arguments. The callback uses
     * progressBar and view, which onCreateView sets before calling this method.
     */
    private void getTrendingHacks() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<MainTrendingHack>> call = apiService.getTrendingHacks(MyPref.getString("ACCESS_TOKEN", Constants.HEADER), String.valueOf(1),null);
        call.enqueue(new Callback<List<MainTrendingHack>>() {

            @Override
            public void onResponse(Call<List<MainTrendingHack>> call, Response<List<MainTrendingHack>> response) {

                retrofitHacksModelList = response.body();
                if (retrofitHacksModelList == null) {
                    retrofitHacksModelList = new ArrayList<>();
                }
                // Old trending ids are cleared only when the server returned items, so an empty or
                // null body keeps the previously cached list.
                if (retrofitHacksModelList.size() > 0) {
                    GetDaoSession.getInstance().getTrendingHacksDao().deleteAll();
                }
                List<HacksModel> hacksModels = new ArrayList<>();
                if (retrofitHacksModelList.size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {

                        // Each entry's hack is the first element of getHack(). When that list is
                        // empty the lookup throws, hackV stays null and the else branch throws
                        // again at its first read, so the entry is skipped.
                        HacksModel hackV = null;
                        try {
                            hackV = GetDaoSession.getInstance().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(retrofitHacksModelList.get(i).getHack().get(0).getId())).unique();
                        } catch (IndexOutOfBoundsException e) {
                            PrettyLogger.d("Exception Occurred.");
                        }

                        // For a known hack, the local row is reused with its local flags intact,
                        // and only its id is recorded as trending.
                        if (hackV != null) {

                            hacksModels.add(hackV);

                            TrendingHacksIds trendingHacksIds = new TrendingHacksIds();
                            trendingHacksIds.setHackId(hackV.getHackId());
                            try {
                                GetDaoSession.getInstance().getTrendingHacksDao().insert(trendingHacksIds);
                            } catch (Exception e) {
                                PrettyLogger.d(e.getMessage());
                            }
                        } else {

                            // For an unknown hack, a new row is built from the remote fields, with
                            // empty tags and every local flag false.
                            try {
                                HacksModel hack = new HacksModel();
                                hack.setHackId(retrofitHacksModelList.get(i).getHack().get(0).getId());
                                hack.setBody(retrofitHacksModelList.get(i).getHack().get(0).getBody());
                                hack.setHackOwner(retrofitHacksModelList.get(i).getHack().get(0).getAuthor());
                                hack.setCategory(ListData.getCategory(retrofitHacksModelList.get(i).getHack().get(0).getCategory()));
                                hack.setUpVotes(retrofitHacksModelList.get(i).getHack().get(0).getMeta().getUpvotes());
                                hack.setHackType(retrofitHacksModelList.get(i).getHack().get(0).getHackType());
                                hack.setBookmarks(retrofitHacksModelList.get(i).getHack().get(0).getMeta().getBookmarks());
                                hack.setTags("");
                                hack.setIsNew(false);

                                // If building the image list throws a NullPointerException, the
                                // hack is still stored, just without images.
                                try {
                                    JSONArray jsonArray = new JSONArray(retrofitHacksModelList.get(i).getHack().get(0).getImages());

                                    hack.setImages((UrlsHelper.getInstance().getAllUrls(jsonArray)));


                                    PrettyLogger.d("Account" + UrlsHelper.getInstance().getAllUrls(jsonArray));
                                } catch (NullPointerException e) {
                                    PrettyLogger.d(e.getMessage());
                                }

                                hack.setExternalUrl(retrofitHacksModelList.get(i).getHack().get(0).getExternalUrl());
                                hack.setSavedImage(null);

                                hack.setIsBookmarked(false);
                                hack.setIsUpVoted(false);

                                hacksModels.add(hack);

                                TrendingHacksIds trendingHacksIds = new TrendingHacksIds();
                                trendingHacksIds.setHackId(hack.getHackId());

                                // Both inserts share one try block. If the hack insert throws, its
                                // trending id is not stored either, though the hack still appears
                                // in this session's list.
                                try {
                                    GetDaoSession.getInstance().getHacksDao().insert(hack);
                                    GetDaoSession.getInstance().getTrendingHacksDao().insert(trendingHacksIds);
                                } catch (Exception e) {
                                    PrettyLogger.d(e.getMessage());
                                }

                            } catch (IndexOutOfBoundsException e) {
                                PrettyLogger.d("Exception Occurred");
                            }
                        }

                        // Set inside the loop, so it runs once per item, and only when the
                        // response had at least one item.
                        MyPref.putBoolean("gotTrending", true);
                    }

                    // Every item may have been skipped; for example, two entries whose getHack()
                    // lists are both empty leave this list empty.
                    if (hacksModels.size() > 0) {
                        setUpViewPager(hacksModels);
                    } else {
                        progressBar.stopAnimation();
                        progressBar.setVisibility(View.GONE);
                        view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No Recent Hacks Found");
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                    view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);
                }
            }

            // On a failed request there is no fallback to the cache; only the empty layout and a
            // toast are shown.
            @Override
            public void onFailure(Call<List<MainTrendingHack>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                CustomToast.getInstance().setCustomToast("Connect to internet");
                progressBar.stopAnimation();
                progressBar.setVisibility(View.GONE);
                view.findViewById(R.id.no_bookmarks_layout).setVisibility(View.VISIBLE);

                CustomToast.getInstance().setCustomToast("Connect To Internet");

            }
        });

    }

    /**
     * Builds the card pager and changes the list passed in. For example, [A, null-type, null-type,
     * B] becomes [A, B], because the index steps back after each removal.
     */
    public void setUpViewPager(List<HacksModel> hacksModelList) {

        // Drop hacks without a type; step back so the next element is not skipped
        for (int i = 0; i < hacksModelList.size(); i++) {
            if (hacksModelList.get(i).getHackType() == null) {
                hacksModelList.remove(i);
                i--;
            }
        }

        ViewPager vpPager = view.findViewById(R.id.vpPager);
        vpPager.setVisibility(View.VISIBLE);
        // Card elevation is 2dp converted to pixels. The shadow transformer is built with the same
        // adapter as the pager.
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getFragmentManager(), dpToPixels(2), hacksModelList);
        mFragmentCardShadowTransformer = new ShadowTransformer(vpPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);

        vpPager.setAdapter(mFragmentCardAdapter);
        mFragmentCardAdapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
        vpPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // on each swipe.
        vpPager.setOffscreenPageLimit(5);

    }

}
