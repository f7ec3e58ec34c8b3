/*
 * Turns a list of BlockData into RecyclerView rows, each row laying out up to four cards in a
 * fixed arrangement. getItemViewType maps each block's type string to an int from 1 to 6.
 * onCreateViewHolder inflates the matching layout and holder for that int. onBindViewHolder casts
 * the holder back and passes the block's card list to its setUpCard. Each holder builds one
 * CardFactory per card, with a text ratio chosen by the card's index, then adds each factory's
 * inflated view to a slot picked by that same index. The activity and the block list are shared by
 * the adapter and all its inner holders.
 */
package com.sdk.wittyfeed.wittynativesdk.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.wittyfeed.wittynativesdk.R;
import com.sdk.wittyfeed.wittynativesdk.model.BlockData;
import com.sdk.wittyfeed.wittynativesdk.model.CardData;
import com.sdk.wittyfeed.wittynativesdk.model.CardFactory;

import java.util.ArrayList;

public class WaterfallFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "WF_SDK";
    /**
     * Text ratios are handed to each CardFactory as its third argument; holders pick larger ratios
     * for bigger slots, for example 1 for the outer M2F cards and 0.35 for the small S3 cards.
     */
    final float MEDIUM_TEXT_RATIO = 0.6f, SMALL_TEXT_RATIO = 0.50f, XSMALL_TEXT_RATIO = 0.35f, LARGE_TEXT_RATIO = 1f;
    Activity activity;
    /**
     * Stored by reference, so changes the caller makes to this list show up in getItemCount and
     * binding; RecyclerView still has to be notified of them.
     */
    ArrayList<BlockData> block_arr;

    public WaterfallFeedAdapter(Activity activity, ArrayList<BlockData> block_arr) {
        this.activity = activity;
        this.block_arr = block_arr;
    }

    /**
     * viewHolder stays null only for a viewType outside 1 to 6, which getItemViewType never
     * returns, so every row gets a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View view;
        // view types: 1 section, 2 M2F, 3 S2L, 4 M2, 5 S3, 6 LS2 (see getItemViewType)
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.item_design_m2f2, parent, false);
                viewHolder = new M2F_ViewHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(activity).inflate(R.layout.item_design_s2l, parent, false);
                viewHolder = new S2L_ViewHolder(view);
                break;

            case 4:
                view = LayoutInflater.from(activity).inflate(R.layout.item_design_m2, parent, false);
                viewHolder = new M2_ViewHolder(view);
                break;

            case 5:
                view = LayoutInflater.from(activity).inflate(R.layout.item_design_s3, parent, false);
                viewHolder = new S3_ViewHolder(view);
                break;

            case 6:
                view = LayoutInflater.from(activity).inflate(R.layout.item_design_ls2, parent, false);
                viewHolder = new LS2_ViewHolder(view);
                break;

            // Section rows and unknown block types share the banner layout, whose root is hidden
            // at bind time.
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.card_banner, parent, false);
                viewHolder = new SEC_ViewHolder(view);
                break;

        }

        return viewHolder;
    }

    /**
     * Binding reads the block and view type again through the holder's adapter position, so the
     * cast below always matches the holder class that onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlockData blockData = block_arr.get(holder.getAdapterPosition());
        int view_type = getItemViewType(holder.getAdapterPosition());

        switch (view_type) {

            case 2:
                M2F_ViewHolder m2F_viewHolder = (M2F_ViewHolder) holder;
                m2F_viewHolder.setUpCard(blockData.getCardData_arr());
                break;

            case 3:
                S2L_ViewHolder s2L_viewHolder = (S2L_ViewHolder) holder;
                s2L_viewHolder.setUpCard(blockData.getCardData_arr());
                break;

            case 4:
                M2_ViewHolder m2_viewHolder = (M2_ViewHolder) holder;
                m2_viewHolder.setUpCard(blockData.getCardData_arr());
                break;

            case 5:
                S3_ViewHolder s3_viewHolder = (S3_ViewHolder) holder;
                s3_viewHolder.setUpCard(blockData.getCardData_arr());
                break;

            case 6:
                LS2_ViewHolder ls2_viewHolder = (LS2_ViewHolder) holder;
                ls2_viewHolder.setUpCard(blockData.getCardData_arr());
                break;


            // Section holders never call setUpCard; the root LinearLayout is set to GONE, so the
            // row keeps a holder but shows nothing.
            case 1:
                SEC_ViewHolder sec_viewHolder = (SEC_ViewHolder) holder;
                sec_viewHolder.root_ll.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Each block gives exactly one row, whatever its type or number of cards.
     */
    @Override
    public int getItemCount() {
        return block_arr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must not be null, because a switch on a null String throws
        // NullPointerException. Any unrecognised type maps to 1, so it is built and bound as a
        // hidden section row.
        BlockData blockData = block_arr.get(position);
        String type = blockData.getType();
        int view_type;

        // String switch cases compare with equals and are case-sensitive, so a type of "m2" falls
        // to the default and becomes a hidden row, not an M2 row.
        switch (type) {
            case "M2F":
                view_type = 2;
                break;
            case "S2L":
                view_type = 3;
                break;
            case "M2":
                view_type = 4;
                break;

            case "S3":
                view_type = 5;
                break;
            case "section":
                view_type = 1;
                break;
            case "LS2":
                view_type = 6;
                break;
            default:
                view_type = 1;
                break;
        }

        return view_type;
    }

    /**
     * The cast needs every holder to be a Base_ViewHolder, which holds because each case in
     * onCreateViewHolder builds a subclass of it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Base_ViewHolder base_viewHolder;
        base_viewHolder = (Base_ViewHolder) holder;
        super.onViewRecycled(holder);
    }

    /**
     * Holds every slot container any layout uses; each subclass looks up only its own slots, so
     * the rest stay null for that holder.
     */
    private class Base_ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout left_filler_rl;
        RelativeLayout right_filler_rl;
        RelativeLayout middle_card_rl;
        RelativeLayout left_card_rl;
        RelativeLayout left_card1_rl;
        RelativeLayout left_card2_rl;
        RelativeLayout right_card_rl;
        RelativeLayout right_card1_rl;
        RelativeLayout right_card2_rl;
        /**
         * Index i in this list matches card i in the block, because setUpCard clears it first and
         * subclasses add one factory per index from 0 in order.
         */
        ArrayList<CardFactory> cardFactoryArrayList = new ArrayList<>();
        TextView section_name_tv;
        LinearLayout root_ll;

        public Base_ViewHolder(View itemView) {
            super(itemView);
            // Looked up for every holder, but it is only read for section rows.
            root_ll = (LinearLayout) itemView.findViewById(R.id.root_ll);
        }

        /**
         * Subclasses must call this before adding cards: a recycled holder still contains the
         * previous block's card views and factories, and skipping it would leave old cards beside
         * the new ones and shift the index match between factories and cards.
         */
        void setUpCard(ArrayList<CardData> cardData_arr) {
            cardFactoryArrayList.clear();
            clean_card_Layouts();
            //This method is common thing that would be required to overridden
        }

        /**
         * The null checks let one method serve every layout, since each holder only sets the slots
         * its layout has.
         */
        void clean_card_Layouts() {
            if (left_filler_rl != null)
                left_filler_rl.removeAllViews();

            if (right_filler_rl != null)
                right_filler_rl.removeAllViews();

            if (middle_card_rl != null)
                middle_card_rl.removeAllViews();

            if (left_card_rl != null)
                left_card_rl.removeAllViews();

            if (left_card1_rl != null)
                left_card1_rl.removeAllViews();

            if (left_card2_rl != null)
                left_card2_rl.removeAllViews();

            if (right_card_rl != null)
                right_card_rl.removeAllViews();

            if (right_card1_rl != null)
                right_card1_rl.removeAllViews();

            if (right_card2_rl != null)
                right_card2_rl.removeAllViews();
        }
    }

    /**
     * M2F places four cards left to right: outer left filler, left card, right card, outer right
     * filler, with the large ratio on the outer two and medium on the inner two.
     */
    public class M2F_ViewHolder extends Base_ViewHolder {

        private M2F_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            left_filler_rl = (RelativeLayout) itemView.findViewById(R.id.left_filler_rl);
            right_filler_rl = (RelativeLayout) itemView.findViewById(R.id.right_filler_rl);
            left_card_rl = (RelativeLayout) itemView.findViewById(R.id.left_card_rl);
            right_card_rl = (RelativeLayout) itemView.findViewById(R.id.right_card_rl);
        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
            // Indexes above 3 match no branch and get no factory, so extra cards are dropped; the
            // second loop likewise ignores them.
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), LARGE_TEXT_RATIO));

                else if (i == 1)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));

                else if (i == 2)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));

                else if (i == 3)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), LARGE_TEXT_RATIO));
            }
            // With three cards, factories are large, medium, medium; views go to left filler, left
            // card and right card, and the right filler stays empty after clean_card_Layouts.
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    left_filler_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 1)
                    left_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());

                else if (i == 2)
                    right_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());

                else if (i == 3)
                    right_filler_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());

            }
        }
    }

    /**
     * Only looks up section_name_tv; no code shown here sets its text.
     */
    public class SEC_ViewHolder extends Base_ViewHolder {

        private SEC_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            section_name_tv = (TextView) itemView.findViewById(R.id.section_name_tv);

        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
        }
    }

    /**
     * Two medium cards side by side, card 0 on the left and card 1 on the right.
     */
    public class M2_ViewHolder extends Base_ViewHolder {

        M2_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            left_card_rl = (RelativeLayout) itemView.findViewById(R.id.left_card_rl);
            right_card_rl = (RelativeLayout) itemView.findViewById(R.id.right_card_rl);
        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));
                else if (i == 1)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));
            }

            // A block with one card fills only the left slot; the right slot stays empty.
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    left_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 1)
                    right_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
            }
        }
    }

    /**
     * Three extra-small cards in a row, ordered left, middle, right by index.
     */
    public class S3_ViewHolder extends Base_ViewHolder {

        S3_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            left_card_rl = (RelativeLayout) itemView.findViewById(R.id.left_card_rl);
            right_card_rl = (RelativeLayout) itemView.findViewById(R.id.right_card_rl);
            middle_card_rl = (RelativeLayout) itemView.findViewById(R.id.middle_card_rl);

        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 1)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 2)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
            }
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    left_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 1)
                    middle_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 2)
                    right_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
            }
        }
    }

    /**
     * Cards 0 and 1 are extra-small and go to the two stacked right slots; card 2 uses the medium
     * ratio and fills the single left slot.
     */
    public class LS2_ViewHolder extends Base_ViewHolder {

        LS2_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            left_card_rl = (RelativeLayout) itemView.findViewById(R.id.left_card_rl);
            right_card1_rl = (RelativeLayout) itemView.findViewById(R.id.right_card1_rl);
            right_card2_rl = (RelativeLayout) itemView.findViewById(R.id.right_card2_rl);
        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 1)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 2)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));
            }
            // With two cards, only the right slots are filled and the left slot stays empty, since
            // it is fed by card 2.
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    right_card1_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 1)
                    right_card2_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 2)
                    left_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
            }
        }
    }

    /**
     * Mirror of LS2: cards 0 and 1 fill the two stacked left slots at the extra-small ratio, card
     * 2 fills the right slot at the medium ratio.
     */
    public class S2L_ViewHolder extends Base_ViewHolder {

        S2L_ViewHolder(View itemView) {
            super(itemView);
            /*Inflation of the layers in to the below layout is done via inflatable layouts.*/
            right_card_rl = (RelativeLayout) itemView.findViewById(R.id.right_card_rl);
            left_card1_rl = (RelativeLayout) itemView.findViewById(R.id.left_card1_rl);
            left_card2_rl = (RelativeLayout) itemView.findViewById(R.id.left_card2_rl);
        }

        @Override
        void setUpCard(ArrayList<CardData> cardData_arr) {
            super.setUpCard(cardData_arr);
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 1)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), XSMALL_TEXT_RATIO));
                else if (i == 2)
                    this.cardFactoryArrayList.add(new CardFactory(activity, cardData_arr.get(i), MEDIUM_TEXT_RATIO));
            }
            // Index order decides placement, so reordering the block's card list moves cards
            // between the stacked slots and the larger one.
            for (int i = 0; i < cardData_arr.size(); i++) {
                if (i == 0)
                    left_card1_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 1)
                    left_card2_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
                else if (i == 2)
                    right_card_rl.addView(cardFactoryArrayList.get(i).get_inflated_card_view());
            }
        }
    }
}
