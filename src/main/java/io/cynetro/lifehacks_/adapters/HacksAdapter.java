/*
 * Shows the hack categories as cards, each with a title, a bundled icon picked by position and a
 * card background set by SettingDrawable. The Humour and Photography cards carry a "new" badge
 * whose visibility depends on a stored flag. Each tap on one of them raises a stored open counter,
 * and the tap that takes the counter past 2 sets the flag and hides the badge. A tap on any card
 * logs an analytics event and opens HacksFullActivity with the card's position and title.
 */
package io.cynetro.lifehacks_.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.HacksFullActivity;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;
import io.cynetro.lifehacks_.models.HacksItem;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.SettingDrawable;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.List;

public class HacksAdapter extends RecyclerView.Adapter<HacksAdapter.ListHolder> {
    private List<HacksItem> listData;
    private LayoutInflater inflater;
    private Context context;
    private int pos;
    /**
     * Icon i goes with list entry i, so listData must not be longer than this 15-entry array.
     */
    private int images[] = {R.drawable.first,
            R.drawable.second,
            R.drawable.third,
            R.drawable.humour,
            R.drawable.parenting,
            R.drawable.fourth,
            R.drawable.fifth,
            R.drawable.sixth,
            R.drawable.relationship_icon,
            R.drawable.seventh,
            R.drawable.photography,
            R.drawable.tenth,
            R.drawable.study_,
            R.drawable.eighth,
            R.drawable.ninth};
    private LinearLayout linearLayout;

    public HacksAdapter(List<HacksItem> listData, Context context) {

        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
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
        pos = holder.getAdapterPosition();

        final HacksItem item = listData.get(position);
        holder.title.setText(item.getHacksTitle());
        // position indexes images directly, so a position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        GlideLoader.getInstance().loadDrawable(images[position], holder.icon);
        new SettingDrawable().settingIcons(position, holder.card);

        // The "new" badge is shown while the "humourC" flag is false. A click sets the flag once
        // this category has been opened more than twice.
        if (item.getHacksTitle().contentEquals("Humour")) {
            holder.new_cards.setVisibility(Prefs.INSTANCE.getBoolean("humourC", false) ? View.GONE : View.VISIBLE);
        }

        if (item.getHacksTitle().contentEquals("Photography")) {
            holder.new_cards.setVisibility(Prefs.INSTANCE.getBoolean("photoC", false) ? View.GONE : View.VISIBLE);
        }
        holder.card.setOnClickListener(view -> {

            if (item.getHacksTitle().contentEquals("Humour")) {

                // The counter is read, incremented and written, then read again for the check.
                // Starting from 0, taps give 1, 2 and 3, and only the third exceeds 2, so that tap
                // stores humourC and hides the badge; from then on onBindViewHolder keeps the
                // badge hidden.
                Prefs.INSTANCE.putInt("category_open_countHumour", Prefs.INSTANCE.getInt("category_open_countHumour", 0) + 1);

                if (Prefs.INSTANCE.getInt("category_open_countHumour", 0) > 2) {
                    Prefs.INSTANCE.putBoolean("humourC", true);
                    holder.new_cards.setVisibility(View.GONE);
                }
            }

            if (item.getHacksTitle().contentEquals("Photography")) {

                // Photography counts under its own keys, so its taps never affect the Humour
                // badge.
                Prefs.INSTANCE.putInt("category_open_countPhotography", Prefs.INSTANCE.getInt("category_open_countPhotography", 0) + 1);

                if (Prefs.INSTANCE.getInt("category_open_countPhotography", 0) > 2) {
                    Prefs.INSTANCE.putBoolean("photoC", true);
                    holder.new_cards.setVisibility(View.GONE);
                }
            }

            // The position is read from the holder at tap time, so it reflects where the card is
            // now rather than where it was bound.
            Intent intent = new Intent(Base.getContext(), HacksFullActivity.class);
            intent.putExtra("position", holder.getAdapterPosition());
            intent.putExtra("name", item.getHacksTitle());
            // The new-task flag lets the constructor's context start the activity even when that
            // context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The event name carries the position: a tap on the fourth card logs clicked_3, with
            // the title and the category label as the other arguments.
            FireBaseAnalyticsHelper.getInstance().logEvent("clicked_" + holder.getAdapterPosition(), item.getHacksTitle(), "category");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class ListHolder extends RecyclerView.ViewHolder {
        private TextView title, new_cards;
        private ImageView icon;
        private CardView card;

        public ListHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.hacks_title);
            new_cards = (TextView) itemView.findViewById(R.id.new_Cards);

            // The font is applied once, when the holder is created, and recycled holders keep it
            // for later binds.
            title.setTypeface(TypefaceUtil.getGothamRounded());

            icon = (ImageView) itemView.findViewById(R.id.hacks_icon);
            card = (CardView) itemView.findViewById(R.id.cardsEvents);
        }
    }
}
