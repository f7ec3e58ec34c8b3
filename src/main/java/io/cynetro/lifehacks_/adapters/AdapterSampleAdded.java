/*
 * Shows a list of hacks in a RecyclerView, using one of three card layouts for each item depending
 * on its hack type string. getItemViewType turns the type into a view-type code, and
 * onCreateViewHolder inflates the layout and holder for that code. onBindViewHolder then casts the
 * holder back by the same code and fills it from the model at that position. Every card opens
 * SingleHackActivity with the tapped model attached under the "position" extra. The list is shared
 * with the caller and reversed in place when the adapter is built, so position 0 is the last
 * element of the original order.
 */
package io.cynetro.lifehacks_.adapters;

import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.SingleHackActivity;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.Collections;
import java.util.List;

public class AdapterSampleAdded extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. onCreateViewHolder matches 0 and 1 as literals and sends every other code
     * to the text-only layout, so these values must stay 0, 1 and 2 to keep both switches in step.
     */
    private static final int TEXT_IMAGE = 0;
    private static final int IMAGE = 1;
    private static final int TEXT_ONLY = 2;

    private List<HacksModel> hacksModels;


    public AdapterSampleAdded(List<HacksModel> hacksModels) {
        this.hacksModels = hacksModels;
        // Collections.reverse changes the same list object stored above, so the caller sees the
        // reversed order too: for [a, b, c] the adapter binds position 0 to c.
        Collections.reverse(hacksModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text_image, parent, false);
                viewHolder = new TextImageViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_image,parent,false);
                viewHolder = new ImageViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text,parent,false);
                viewHolder = new TextViewHolder(view);

                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // "HCK_IMG_TXT" gives TEXT_IMAGE and "HCK_IMG" gives IMAGE; any other string, including
        // unknown ones, falls to TEXT_ONLY. Every item needs a non-null hack type because
        // contentEquals is called on it.
        return hacksModels.get(position).getHackType().contentEquals("HCK_IMG_TXT") ? TEXT_IMAGE : (
                hacksModels.get(position).getHackType().contentEquals("HCK_IMG") ? IMAGE : TEXT_ONLY
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switching on the holder's own view type keeps each cast matched to the holder class that
        // onCreateViewHolder created for that type.
        switch (holder.getItemViewType()) {
            case TEXT_IMAGE:
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) holder;
                textImageViewHolder.bookmark.setImageResource(R.drawable.ic_bookmark);
                textImageViewHolder.hackText.setText(hacksModels.get(position).getBody());
                textImageViewHolder.hackText.setTypeface(TypefaceUtil.getGothamLight());
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages(), textImageViewHolder.hackImage, textImageViewHolder.progressBar, true);
                // The model is looked up again from getAdapterPosition at tap time rather than
                // from the bound position, so a tap after items shift still opens the item now
                // shown in this card.
                textImageViewHolder.cardView.setOnClickListener(v -> {
                    // Android requires the new-task flag when an activity is started from a
                    // context that is not an Activity, such as an application context.
                    Base.getContext().startActivity(new Intent(Base.getContext(), SingleHackActivity.class).putExtra("position", hacksModels.get(holder.getAdapterPosition())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case IMAGE:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages(), imageViewHolder.hackImage, imageViewHolder.progressBar, true);
                // Image-only cards use the white bookmark drawable, while both text layouts use
                // ic_bookmark.
                imageViewHolder.bookmark.setImageResource(R.drawable.bookmark_white);
                imageViewHolder.cardView.setOnClickListener(v -> {
                    Base.getContext().startActivity(new Intent(Base.getContext(), SingleHackActivity.class).putExtra("position", hacksModels.get(holder.getAdapterPosition())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case TEXT_ONLY:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.bookmark.setImageResource(R.drawable.ic_bookmark);
                // Text-only cards show the category as the title and the hack body as the content.
                textViewHolder.titleTextView.setText(hacksModels.get(position).getCategory());
                textViewHolder.contentTextView.setText(hacksModels.get(position).getBody());
                textViewHolder.titleTextView.setTypeface(TypefaceUtil.getGothamLight());
                textViewHolder.contentTextView.setTypeface(TypefaceUtil.getGothamLight());
                textViewHolder.cardView.setOnClickListener(v -> {
                    Base.getContext().startActivity(new Intent(Base.getContext(), SingleHackActivity.class).putExtra("position", hacksModels.get(holder.getAdapterPosition())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        return hacksModels.size();
    }

    /**
     * Holder for card_text, used for every hack type that is neither image-with-text nor
     * image-only.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView owner;
        private ImageView bookmark;

        private TextViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            owner = (TextView) itemView.findViewById(R.id.owner);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
        }

    }

    /**
     * Holder for card_image. Its image view is found under hackSavedImage, not hack_image as in
     * the text-and-image card.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView owner;
        private ImageView bookmark;

        private ImageViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hackSavedImage);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            owner = (TextView) itemView.findViewById(R.id.owner);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
        }

    }

    /**
     * Holder for card_text_image, holding the image, its progress view and the hack body text.
     */
    private class TextImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView hackText;
        private TextView owner;
        private ImageView bookmark;

        private TextImageViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hack_image);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            hackText = (TextView) itemView.findViewById(R.id.hack_text);
            owner = (TextView) itemView.findViewById(R.id.owner);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
        }

    }

}
