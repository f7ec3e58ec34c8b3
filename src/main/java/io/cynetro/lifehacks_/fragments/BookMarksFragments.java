/*
 * Shows every bookmarked hack in a three-column grid, or an empty-state layout when none can be
 * shown. Each load reads the favorites table, resolves each entry to its hack row by id and
 * reverses the result. After a 200 ms delay it hands the list to settingRecyclerMenu, which
 * filters and binds it. Loads run when the view is created, on every resume, and whenever a local
 * broadcast with the action "loadBookmarks" arrives; the receiver is registered in onCreateView
 * and removed in onDestroyView.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.NewAdapterSample;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookMarksFragments extends Fragment {
    private View view;
    private FrameLayout noBookmarks;
    /**
     * Kept as a field so onDestroyView can unregister the same instance that onCreateView
     * registered, then null it so a second call does nothing.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_marks_fragments, container, false);
        noBookmarks = (FrameLayout) view.findViewById(R.id.no_bookmarks_layout);
        TextView no_booked = (TextView) view.findViewById(R.id.no_bookmarks);
        no_booked.setTypeface(TypefaceUtil.getGothamLight());
        loadAllBookmarks();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PrettyLogger.d("Loading Bookmarks");
                loadAllBookmarks();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, new IntentFilter("loadBookmarks"));

        return view;
    }

    private void loadAllBookmarks() {

        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        for (int i = 0; i < favoriteHackses.size(); i++) {
            // Each favorite runs its own query. unique() returns null when no hack has that id,
            // and such favorites are skipped rather than shown.
            HacksModel hack = new GetDaoSession().getHacksDao().queryBuilder().where(
                    HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId())).unique();
            if (hack != null) {
                all_favHack.add(hack);
            }
        }


        /*
         * Empty Bookmarks Layout
        */
        if (all_favHack.size() == 0) {
            // Shown at once for an empty result. settingRecyclerMenu repeats the decision after
            // the delay, and it is the one that hides this layout again when hacks exist.
            noBookmarks.setVisibility(View.VISIBLE);
        }

        Collections.reverse(all_favHack);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the grid is built on the UI thread 200 ms later. Each load posts its own list, so
        // overlapping loads each rebuild the grid.
        new Handler().postDelayed(() -> settingRecyclerMenu(view, all_favHack), 200);
    }

    private void settingRecyclerMenu(View view, List<HacksModel> savedHacks) {
        // Drops hacks with no type in place, and i-- re-checks the index a removal has just
        // filled. For types [null, null, X]: at i=0 the first is removed and i becomes -1 then 0.
        // The second is then removed the same way, and X, now at index 0, is kept.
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
            NewAdapterSample adapterSample = new NewAdapterSample(savedHacks);
            recyclerView.setAdapter(adapterSample);
            noBookmarks.setVisibility(View.GONE);
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            view.findViewById(R.id.favorite_hacks).setVisibility(View.GONE);
            noBookmarks.setVisibility(View.VISIBLE);
        }
    }


    @Override

    public void onResume() {
        super.onResume();
        // Together with the call in onCreateView, a newly created view is loaded twice: once on
        // creation and once on its first resume.
        loadAllBookmarks();
        PrettyLogger.d("Loading Again");

    }

    @Override
    public void onDestroyView() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroyView();
    }
}
