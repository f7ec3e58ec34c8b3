/*
 * Shows one card per HacksItem in a RecyclerView: the title in the Gotham Rounded font, an icon
 * taken from a fixed drawable array, and a background gradient chosen by the card's position. The
 * icon array and the gradient chain are both indexed by adapter position, covering positions 0 to
 * 12, so the list order must match them. Icons load through Universal Image Loader, which is
 * started lazily by getImageLoader. Tapping a card opens CardsPagerActivity with the card's
 * position and title as extras.
 */
package io.cynetro.lifehacks_.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.thefinestartist.Base;
import com.thefinestartist.utils.content.ContextUtil;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activity.CardsPagerActivity;
import io.cynetro.lifehacks_.models.HacksItem;

import java.util.List;

/**
 *
 *
 *
 * This adapter add the hacks to the card.
 *
 *
 */

public class Hacksadapter extends RecyclerView.Adapter<Hacksadapter.ListHolder> {
    /**
     * Loaded once in the constructor and applied to every title by ListHolder, which reads it as
     * an outer-class field.
     */
    Typeface tf;
    Context context;
    ImageLoader imageLoader;
    private LinearLayout linearLayout;
    private List<HacksItem> listData;
    private LayoutInflater inflater;
    /**
     * Thirteen icons whose order must match the list order; a list with more than 13 items would
     * index past the end in onBindViewHolder.
     */
    private int[] images = {
            R.drawable.first, R.drawable.second, R.drawable.third, R.drawable.parenting, R.drawable.fourth, R.drawable.fifth,
            R.drawable.sixth, R.drawable.relationship_icon, R.drawable.seventh,
            R.drawable.tenth, R.drawable.study, R.drawable.eighth,
            R.drawable.ninth};
    /**
     * Records the adapter position of the most recently bound holder.
     */
    int pos;
    public Hacksadapter(List<HacksItem> listData, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/GothamRounded-Book.otf");
        this.context = context;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hacks_cards, parent, false);
        return new ListHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final ListHolder holder, int position) {

        // Taken from the holder rather than the position argument; during a normal bind both are
        // the same.
        pos=holder.getAdapterPosition();

        final HacksItem item = listData.get(position);
        holder.title.setText(item.getHacksTitle());

        getImageLoader().displayImage("drawable://" + images[position], holder.icon);

        // Each position 0 to 12 has its own gradient; any higher position sets nothing, so a
        // recycled card would keep whatever background it had.
        if (position == 0) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.tech_gradient));

        } else if (position == 1) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.food_gradient));

        } else if (position == 2) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.health_gradient));
        } else if (position == 3) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.parenting_gradient));
        } else if (position == 4) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.daily_gradient));
        } else if (position == 5) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.money_gradient));
        } else if (position == 6) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.life_gradient));
        } else if (position == 7) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.relationship_gradient));
        } else if (position == 8) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.party_gradient));
        } else if (position == 9) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.survival_gradient));
        } else if (position == 10) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.study_gradient));
        } else if (position == 11) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.brainy_gradient));
        } else if (position == 12) {
            holder.card.setBackground(ContextCompat.getDrawable(Base.getContext(), R.drawable.extras_gradient));
        }


        // Replaced on every bind. The item is captured at bind time, while the position is read at
        // click time, so it follows any later moves in the list.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Base.getContext(), CardsPagerActivity.class);
                // CardsPagerActivity receives two extras: "position", the card's index, and
                // "category", the card's title.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("category", item.getHacksTitle());
                Log.e("posgfgfd", "" + holder.getAdapterPosition());
                ContextUtil.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
    /**
     * Fetches the ImageLoader singleton and initialises it with the default configuration on the
     * first call for each adapter instance, using the application context.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }



    /**
     * Non-static so the constructor can reach the outer adapter's tf; the typeface is set once per
     * inflated view, not on every bind.
     */
    class ListHolder extends RecyclerView.ViewHolder {

        private TextView title,new_cards;
        private ImageView icon;
        private CardView card;

        public ListHolder(View itemView) {
            super(itemView);



            title = (TextView) itemView.findViewById(R.id.hacks_title);

            new_cards = (TextView) itemView.findViewById(R.id.new_Cards);

            title.setTypeface(tf);
            icon = (ImageView) itemView.findViewById(R.id.hacks_icon);

            // The CardView whose background and click listener onBindViewHolder sets.
            card = (CardView) itemView.findViewById(R.id.cardsEvents);




        }
    }
}
