/*
 * Lists the distinct categories of bookmarked hacks as a three-column grid, or shows an
 * empty-state layout when there are none. On each resume it resolves every favorite to its hack
 * row and reduces those hacks to their categories in first-seen order. It then binds a new
 * BookmarksCategoriesAdapter with them. Both callbacks are invoked synchronously, so the whole
 * chain runs on the thread that calls onResume.
 */
package io.cynetro.lifehacks_.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.BookmarksCategoriesAdapter;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.interfaces.BookmarkCallback;
import io.cynetro.lifehacks_.interfaces.SimpleCallback;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

public class BookmarkCategories extends Fragment {
    private FrameLayout noBookmarks;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bookmark_categories, container, false);
        noBookmarks = (FrameLayout) view.findViewById(R.id.no_bookmarks_layout);
        return view;
    }

    private void getListData(SimpleCallback callback) {
        List<String> data = new ArrayList<>();

        // Keeps each category once, in the order it is first met: hacks in categories Food, Home,
        // Food give [Food, Home]. Elements are cast back to HacksModel because the callback does
        // not hand them over with that type.
        getFavoriteHackCount(listData -> {
            PrettyLogger.d(listData.size());
            for (int i = 0; i < listData.size(); i++) {
                if (!data.contains(((HacksModel) listData.get(i)).getCategory())) {
                    data.add(((HacksModel) listData.get(i)).getCategory());
                }
            }
            callback.onSuccess(data);
        });

    }

    private void getFavoriteHackCount(BookmarkCallback callback) {
        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        for (int i = 0; i < favoriteHackses.size(); i++) {
            // A favorite whose id matches no hack row makes unique() return null. It is left out
            // and adds no category.
            HacksModel hack = new GetDaoSession().getHacksDao().queryBuilder().where(
                    HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId())).unique();
            if (hack != null) {
                all_favHack.add(hack);
            }
        }
        callback.onSuccess(all_favHack);
    }


    @Override

    public void onResume() {
        super.onResume();
        // Categories are built only here, not in onCreateView, so each return to this screen
        // re-reads the current bookmarks.
        loadAllBookmarks();

    }

    private void loadAllBookmarks() {
        getListData(data -> {
            if(data.size() < 1) {
                noBookmarks.setVisibility(View.VISIBLE);
            } else {
                noBookmarks.setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favorite_hacks);
                // A new adapter and layout manager are made on every resume instead of updating
                // the existing ones.
                BookmarksCategoriesAdapter mAdapter = new BookmarksCategoriesAdapter(data, getActivity());
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }
        });
    }
}
