/*
 * Shows bookmarked hacks in a three-column grid, optionally narrowed to one category taken from
 * the fragment arguments. onCreateView starts the spinner, reads the category, loads once and
 * registers a receiver that reloads on the local "loadBookmarks" broadcast; onResume loads again
 * each time the fragment resumes. Each load reads every stored favorite, looks up its hack row,
 * reverses the result and, 200 ms later, passes it to settingRecyclerMenu, which filters and binds
 * it or hides the grid. The receiver registered in onCreateView is unregistered in onDestroyView.
 */
package io.cynetro.lifehacks_.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.AdapterSample;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksFragmentFolder extends Fragment {

    private View view;
    Bundle extras;
    /**
     * An empty string selects the unfiltered load; onCreateView replaces it with the "category"
     * argument before any load runs.
     */
    private String category = "";
    private CircularProgressView circularProgressView;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        circularProgressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        circularProgressView.startAnimation();

        // The fragment must be given an arguments Bundle, and its "category" string decides which
        // loadAllBookmarks overload runs.
        extras = getArguments();
        category = extras.getString("category");
        loadAllBookmarks(category);


        // Reloads with the category field as it stands when the broadcast arrives, so filtered and
        // unfiltered screens each refresh their own list.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PrettyLogger.d("Loading Bookmarks");

                loadAllBookmarks(category);

            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver,
                new IntentFilter("loadBookmarks"));


        return view;
    }

    /**
     * Each favorite's HackId is matched together with the category, so favorites from other
     * categories give null from unique() and are skipped. Example: favorites with ids 3, 5 and 8,
     * where only 5 and 8 are in the category, give [5, 8], reversed to [8, 5].
     */
    private void loadAllBookmarks(String category) {
        if (category.contentEquals("")) {
            loadAllBookmarks();
        } else {
            List<HacksModel> all_favHack = new ArrayList<>();
            List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
            for (int i = 0; i < favoriteHackses.size(); i++) {
                HacksModel hack =new GetDaoSession().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId())
                        ,HacksModelDao.Properties.Category.eq(category)).unique();
                if (hack != null)
                    all_favHack.add(hack);
            }

            // Reversed so the grid shows the hacks in the opposite order to the favorites returned
            // by loadAll.
            Collections.reverse(all_favHack);

            // Binding runs 200 ms later on this thread's looper, using the view field set in
            // onCreateView and the list captured here.
            new Handler().postDelayed(() -> settingRecyclerMenu(view, all_favHack), 200);
        }
    }


    /**
     * Drops hacks with no hack type before display. The progress view is hidden whether or not
     * something remains to show.
     */
    private void settingRecyclerMenu(View view, List<HacksModel> savedHacks) {


        // Step back after a removal so the next element is not skipped
        for (int i = 0; i < savedHacks.size(); i++)
            if (savedHacks.get(i).getHackType() == null) savedHacks.remove(i--);

        // After the filter an empty list hides the grid instead of binding an empty adapter.
        if (savedHacks.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favorite_hacks);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            // Three columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // A new adapter is built on every load, replacing whatever the grid showed before.
            AdapterSample adapterSample = new AdapterSample(savedHacks);
            recyclerView.setAdapter(adapterSample);
            recyclerView.setNestedScrollingEnabled(false);
            if (circularProgressView != null)
                circularProgressView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.favorite_hacks).setVisibility(View.GONE);
            if (circularProgressView != null)
                circularProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so broadcasts stop reloading into a view
        // that has been destroyed.
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAllBookmarks(category);
        PrettyLogger.d("Loading Again");
    }

    /**
     * Same steps as the filtered overload but matches on HackId alone, so every favorite with an
     * existing hack row is kept.
     */
    private void loadAllBookmarks() {
        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        for (int i = 0; i < favoriteHackses.size(); i++) {
            HacksModel hack =new GetDaoSession().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId())).unique();
            if (hack!=null)
                all_favHack.add(hack);
        }

        Collections.reverse(all_favHack);

        new Handler().postDelayed(() -> settingRecyclerMenu(view, all_favHack), 200);
    }

}
