/*
 * Lists bookmark categories, one row per category string, each with its name, an icon and a count
 * badge looked up by that name through ListData. The count is worked out on every bind by checking
 * all saved favorites against the hacks table. Tapping a row opens BookmarkCardActivity with the
 * category under the "category" extra.
 */
package io.cynetro.lifehacks_.adapters;

import android.app.Activity;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.BookmarkCardActivity;
import io.cynetro.lifehacks_.database.FavoriteHacks;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.database.HacksModelDao;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ListData;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarksCategoriesAdapter extends RecyclerView.Adapter<BookmarksCategoriesAdapter.ListHolder> {
    private LayoutInflater inflater;
    private List<String> listData;
    private Activity activity;

    public BookmarksCategoriesAdapter(List<String> listData, Activity context) {
        inflater = LayoutInflater.from(context);
        this.listData = listData;
        this.activity = context;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_card, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.hack.setText(listData.get(position));
        holder.hack.setTypeface(TypefaceUtil.getGothamLight());
        holder.cat_image.setImageResource(ListData.getCatIcon(listData.get(position)));
        // getFavoriteHackCount runs one database query per saved favorite each time this row is
        // bound or rebound, so its cost grows with the number of favorites.
        holder.hacks_count.setText(getFavoriteHackCount(listData.get(position)));
        // The badge background is a drawable resource id chosen by category and resolved against
        // the activity.
        holder.hacks_count.setBackground(ContextCompat.getDrawable(activity, ListData.getCatBackGround(listData.get(position))));
        holder.linearLayout.setOnClickListener(v -> {
                    // The category is read through getAdapterPosition at tap time, so the row
                    // opens the category it currently shows.
                    activity.startActivity(new Intent(activity, BookmarkCardActivity.class).putExtra("category", listData.get(holder.getAdapterPosition())));
                }
        );
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    class ListHolder extends RecyclerView.ViewHolder {
        private TextView hack;
        private ImageView cat_image;
        private TextView hacks_count;
        private LinearLayout linearLayout;

        private ListHolder(View itemView) {
            super(itemView);
            hack = (TextView) itemView.findViewById(R.id.category);
            cat_image = (ImageView) itemView.findViewById(R.id.cat_icon);
            hacks_count = (TextView) itemView.findViewById(R.id.hacks_count);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.count_card);
        }
    }

    /**
     * Counts the favorites whose hack belongs to the given category. For each saved favorite it
     * looks up the hack with that id and category, and keeps it only when one is found. With five
     * favorites of which two are in "Health", a call for "Health" returns "2 Hacks"; with no
     * matches it returns "0 Hacks".
     */
    private String getFavoriteHackCount(String category) {
        List<HacksModel> all_favHack = new ArrayList<>();
        List<FavoriteHacks> favoriteHackses = GetDaoSession.getInstance().getFavHacksDao().loadAll();
        for (int i = 0; i < favoriteHackses.size(); i++) {
            // unique() gives null when no hack has both this id and this category, which is how
            // favorites from other categories are left out.
            HacksModel hack = new GetDaoSession().getHacksDao().queryBuilder().where(HacksModelDao.Properties.HackId.eq(favoriteHackses.get(i).getHackId()), HacksModelDao.Properties.Category.eq(category)).unique();
            if (hack != null) {
                all_favHack.add(hack);
            }
        }

        return String.valueOf(all_favHack.size()) + " Hacks";
    }
}
