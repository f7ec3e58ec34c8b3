/*
 * Lists bookmarked hacks in a RecyclerView using a single custom_bookmark layout that holds both
 * an image view and a text card. onBindViewHolder shows only one of the two per row, depending on
 * the position. Either one opens FavoriteHackActivity with the row's adapter position and its
 * category. Models are read straight from the list passed in, and each bind writes debug logs of
 * the row's data.
 */
package io.cynetro.lifehacks_.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.FavoriteHackActivity;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.ListHolder> {
    private LayoutInflater inflater;
    private List<HacksModel> listData;
    private Context context;

    public BookmarksAdapter(List<HacksModel> listData, Context context) {
        inflater = LayoutInflater.from(context);
        this.listData = listData;
        this.context = context;
        PrettyLogger.d(listData.toString());
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_bookmark, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        PrettyLogger.d(listData.get(position).getSavedImage());
        // The first three bookmarks are shown as images, the rest as text cards
        if (position < 3) {
            // Each branch sets both visibilities because a recycled row may return from the other
            // branch with the opposite view showing. For example, a holder reused from position 1
            // at position 5 would otherwise keep its image visible.
            holder.icon.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.GONE);
            // An exception while starting the image load is only printed; the row still gets its
            // click listener. Null is passed where a progress view would go.
            try {
                GlideLoader.getInstance().loadSimpleImage(listData.get(position).getImages(), holder.icon, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "position" extra is the int adapter position read at tap time, not the model. It
            // is sent together with the category of the hack now at that position.
            holder.icon.setOnClickListener(v -> context.startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class).putExtra("position", holder.getAdapterPosition()).putExtra("category", listData.get(holder.getAdapterPosition()).getCategory())));
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            // Text rows show the category as the title and the hack body as the content.
            holder.titleTextView.setText(listData.get(position).getCategory());
            holder.contentTextView.setText(listData.get(position).getBody());
            holder.titleTextView.setTypeface(TypefaceUtil.getGothamLight());
            holder.contentTextView.setTypeface(TypefaceUtil.getGothamLight());

            // Same target activity and extras as the image rows, but attached to the text layout
            // instead of the icon.
            holder.linearLayout.setOnClickListener(v -> context.startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class).putExtra("position", holder.getAdapterPosition()).putExtra("category", listData.get(holder.getAdapterPosition()).getCategory())));
            PrettyLogger.d("Setting " + listData.get(position).getBody());
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    class ListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleTextView;
        private TextView contentTextView;
        private LinearLayout linearLayout;

        private ListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.hackSavedImage);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.my_card);
        }
    }
}
