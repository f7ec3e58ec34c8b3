/*
 * Shows the bookmarked hacks of one category, named by the "category" argument, in a three-column
 * grid, with a progress spinner running until the list is bound. Each load resolves every favorite
 * to a hack that matches both its id and that category, then reverses the list. After 200 ms it
 * drops hacks with no type and binds an AdapterSample. Loads happen on view creation, on each
 * resume and on every local "loadBookmarks" broadcast, the same action BookMarksFragments listens
 * for.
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

public class BookmarksFragment extends Fragment {
    /**
     * Read once in onCreateView and reused by the receiver and by onResume. The fragment must
     * therefore be created with an arguments bundle holding "category"; without one,
     * getArguments() returns null and the first load throws.
     */
    Bundle extras;
    private View view;
    private CircularProgressView circularProgressView;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        circularProgressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        circularProgressView.startAnimation();
        extras = getArguments();

        loadAllBookmarks(extras.getString("category"));
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PrettyLogger.d("Loading Bookmarks");
                loadAllBookmarks(extras.getString("category"));
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, new IntentFilter("loadBookmarks"));
        return view;
    }

    private void loadAllBookmarks(String category) {
        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        for (int i = 0; i < favoriteHackses.size(); i++) {
            // Both conditions must hold. A favorite whose hack lies in another category, or that
            // matches no hack at all, makes unique() return null and is skipped.
            HacksModel hack = new GetDaoSession().getHacksDao().queryBuilder().where(
                    HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId()),
                    HacksModelDao.Properties.Category.eq(category)).unique();
            if (hack != null) {
                all_favHack.add(hack);
            }
        }
        Collections.reverse(all_favHack);
        // Runs on the main looper after the delay. Each load posts its own list, so a broadcast
        // and a resume that arrive close together both rebuild the grid.
        new Handler().postDelayed(() -> settingRecyclerMenu(view, all_favHack), 200);
    }

    private void settingRecyclerMenu(View view, List<HacksModel> savedHacks) {
        // Removing in place and stepping i back re-examines the element that slid into the freed
        // slot, so consecutive hacks without a type are all removed.
        for (int i = 0; i < savedHacks.size(); i++) {
            if (savedHacks.get(i).getHackType() == null) {
                savedHacks.remove(i);
                i--;
            }
        }
        if (savedHacks.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favorite_hacks);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            AdapterSample adapterSample = new AdapterSample(savedHacks);
            recyclerView.setAdapter(adapterSample);
            recyclerView.setNestedScrollingEnabled(false);
            // The spinner is hidden whether or not at least one hack is shown.
            if (circularProgressView != null) {
                circularProgressView.setVisibility(View.GONE);
            }
        } else {
            // With nothing to show, only the grid is hidden; unlike BookMarksFragments, this
            // screen has no empty-state layout.
            view.findViewById(R.id.favorite_hacks).setVisibility(View.GONE);
            if (circularProgressView != null) {
                circularProgressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters without a null check, relying on onCreateView having assigned the receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }


    @Override

    public void onResume() {
        super.onResume();
        loadAllBookmarks(extras.getString("category"));
        PrettyLogger.d("Loading Again");

    }
}
