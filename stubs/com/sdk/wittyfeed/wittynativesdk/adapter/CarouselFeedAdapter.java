/*
 * Stand-in for the WittyFeed SDK's CarouselFeedAdapter (not served).
 * Behaviour: one item per card of the given list (kept by reference), each drawn by the SDK's
 * CardFactory with its carousel layout (landscape_card_1); a tap opens the card's detail screen
 * through CardFactory's own click listener.
 */
package com.sdk.wittyfeed.wittynativesdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CardFactory;

import java.util.ArrayList;

public class CarouselFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<CardData> cardData_arr;

    public CarouselFeedAdapter(Activity activity, ArrayList<CardData> cardData_arr) {
        this.activity = activity;
        this.cardData_arr = cardData_arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout holder_fl = new FrameLayout(activity);
        holder_fl.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(holder_fl) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout holder_fl = (FrameLayout) holder.itemView;
        holder_fl.removeAllViews();
        View card_v = new CardFactory(activity, cardData_arr.get(position), 1.0f, "landscape_card_1").get_inflated_card_view();
        if (card_v != null) holder_fl.addView(card_v);
    }

    @Override
    public int getItemCount() {
        return cardData_arr.size();
    }
}
