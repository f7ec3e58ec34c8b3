/*
 * Lists hacks as cards of five kinds: text with image, image only, text only, video thumbnail, and
 * the first image of a multi-image hack. getItemViewType maps each hack's type string to one of
 * the view-type constants. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder from the same list entry. A tap on any card, whatever its
 * kind, opens NewFavoriteHackActivity with the card's current adapter position. The constructor's
 * list is read directly on each call, so its size and order decide what is shown.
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
import io.cynetro.lifehacks_.activities.NewFavoriteHackActivity;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.List;

public class NewAdapterSample extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they
     * only need to be distinct within this adapter.
     */
    private static final int TEXT_IMAGE = 0;
    private static final int IMAGE = 1;
    private static final int TEXT_ONLY = 2;
    private static final int VIDEO = 3;
    private static final int MULTI = 4;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up after a
     * RecyclerView notify call.
     */
    private List<HacksModel> hacksModels;

    public NewAdapterSample(List<HacksModel> list) {
        this.hacksModels = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TEXT_IMAGE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_text_image, parent, false);
                holder = new TextImageViewHolder(view);
                break;
            case IMAGE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_image, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case TEXT_ONLY:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_text, parent, false);
                holder = new TextViewHolder(view);
                break;

            case VIDEO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_vedio, parent, false);
                holder = new VideoViewHolder(view);
                break;

            // Multi-image hacks reuse the single-image layout, so MultiViewHolder looks up the
            // same view ids as ImageViewHolder.
            case MULTI:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_image, parent, false);
                holder = new MultiViewHolder(view);
                break;

            // getItemViewType returns only the five codes above, so it never leads here; this
            // branch falls back to the text card for any other value.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_text, parent, false);
                holder = new TextViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // contentEquals is an exact match, so the order of the tests does not matter; any other
        // string gives TEXT_ONLY, and a null type throws NullPointerException. For example,
        // HCK_IMG_TXT gives 0, HCK_VID gives 3 and an unknown code gives 2.
        return hacksModels.get(position).getHackType().contentEquals("HCK_IMG_TXT") ?
                TEXT_IMAGE :
                hacksModels.get(position).getHackType().contentEquals("HCK_IMG") ?
                        IMAGE :
                        hacksModels.get(position).getHackType().contentEquals("HCK_VID") ?
                                VIDEO :
                                hacksModels.get(position).getHackType().contentEquals("HCK_MUL") ?
                                        MULTI :
                                        TEXT_ONLY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's own view type, which onCreateViewHolder chose from the same
        // mapping, so each cast below matches the holder's class; no default is needed because no
        // other code occurs.
        switch (holder.getItemViewType()) {
            case TEXT_IMAGE:
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) holder;
                textImageViewHolder.hackText.setText(hacksModels.get(position).getBody());
                textImageViewHolder.hackText.setTypeface(TypefaceUtil.getGothamLight());
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages(), textImageViewHolder.hackImage, textImageViewHolder.progressBar, true);
                textImageViewHolder.cardView.setOnClickListener(view -> {
                    int newPosition = holder.getAdapterPosition();
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        newPosition = holder.getAdapterPosition() + 1;
                    }
                    // The extra is the holder's adapter position read at tap time, so a card that
                    // has moved since binding opens the entry now at its place. The new-task flag
                    // is needed when the starting context is not an Activity.
                    Base.getContext().startActivity(
                            new Intent(Base.getContext(), NewFavoriteHackActivity.class)
                                    .putExtra("position", holder.getAdapterPosition())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case IMAGE:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // Image-only cards show no text; only the images field is bound.
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages(), imageViewHolder.hackImage, imageViewHolder.progressBar, true);

                imageViewHolder.cardView.setOnClickListener(view -> {
                    int newPosition = holder.getAdapterPosition();
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        newPosition = holder.getAdapterPosition() + 1;
                    }
                    Base.getContext().startActivity(
                            new Intent(Base.getContext(), NewFavoriteHackActivity.class)
                                    .putExtra("position", holder.getAdapterPosition())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case TEXT_ONLY:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // Text cards show the hack's category as the title and its body as the content.
                textViewHolder.titleTextView.setText(hacksModels.get(position).getCategory());
                textViewHolder.contentTextView.setText(hacksModels.get(position).getBody());
                textViewHolder.titleTextView.setTypeface(TypefaceUtil.getGothamLight());
                textViewHolder.contentTextView.setTypeface(TypefaceUtil.getGothamLight());
                textViewHolder.cardView.setOnClickListener(view -> {
                    int newPosition = holder.getAdapterPosition();
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        newPosition = holder.getAdapterPosition() + 1;
                    }
                    Base.getContext().startActivity(
                            new Intent(Base.getContext(), NewFavoriteHackActivity.class)
                                    .putExtra("position", holder.getAdapterPosition())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.hackText.setText(hacksModels.get(position).getBody());
                videoViewHolder.hackText.setTypeface(TypefaceUtil.getGothamLight());

                // For video hacks the images field holds a YouTube video id, which is placed into
                // YouTube's public thumbnail path so that the still frame loads into the card.
                GlideLoader.getInstance().
                        LoadImage("https://img.youtube.com/vi/" + hacksModels.
                                get(position).
                                getImages() + "/0.jpg", videoViewHolder.hackImage, videoViewHolder.progressBar, true);

                videoViewHolder.cardView.setOnClickListener(view -> {
                    int newPosition = holder.getAdapterPosition();
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        newPosition = holder.getAdapterPosition() + 1;
                    }
                    Base.getContext().startActivity(
                            new Intent(Base.getContext(), NewFavoriteHackActivity.class)
                                    .putExtra("position", holder.getAdapterPosition())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

            case MULTI:
                MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
                // Multi-image hacks keep their image sources in one string separated by "}", and
                // the card shows only the text before the first "}". For "a.jpg}b.jpg}",
                // firstImage is 5 and a.jpg is loaded. A string without "}" gives -1, and
                // substring(0, -1) then throws StringIndexOutOfBoundsException.
                int firstImage = hacksModels.get(position).getImages().indexOf("}");
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages().substring(0, firstImage), multiViewHolder.hackImage, multiViewHolder.progressBar, true);
                // Tap handling is the same as for the other four kinds, so every card opens the
                // same activity with its current position.
                multiViewHolder.cardView.setOnClickListener(view -> {
                    int newPosition = holder.getAdapterPosition();
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        newPosition = holder.getAdapterPosition() + 1;
                    }
                    Base.getContext().startActivity(
                            new Intent(Base.getContext(), NewFavoriteHackActivity.class)
                                    .putExtra("position", holder.getAdapterPosition())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return hacksModels.size();
    }

    /**
     * Holder for text-with-image cards. Its view ids must exist in card_text_image, because
     * findViewById returns null for a missing id and the first bind would then throw.
     */
    private class TextImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView hackText;
        private TextView owner;

        private TextImageViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hack_image);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            hackText = (TextView) itemView.findViewById(R.id.hack_text);
            owner = (TextView) itemView.findViewById(R.id.owner);
        }
    }

    /**
     * Holder for card_image; it reads the image from hackSavedImage rather than hack_image.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView owner;

        private ImageViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hackSavedImage);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            owner = (TextView) itemView.findViewById(R.id.owner);
        }
    }

    /**
     * Used both for TEXT_ONLY and for the default branch of onCreateViewHolder.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView owner;

        private TextViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            owner = (TextView) itemView.findViewById(R.id.owner);
        }
    }

    /**
     * Holder for card_vedio. It uses the same view ids as the text-with-image holder, so the
     * thumbnail and the text bind the same way.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView hackText;
        private TextView owner;

        private VideoViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hack_image);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            hackText = (TextView) itemView.findViewById(R.id.hack_text);
            owner = (TextView) itemView.findViewById(R.id.owner);
        }
    }

    /**
     * Uses the same ids as ImageViewHolder because both inflate card_image; it is a separate class
     * so the MULTI view type has its own class to cast to.
     */
    private class MultiViewHolder extends RecyclerView.ViewHolder {
        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView owner;

        private MultiViewHolder(View itemView) {
            super(itemView);
            hackImage = (ImageView) itemView.findViewById(R.id.hackSavedImage);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) itemView.findViewById(R.id.progress_view);
            owner = (TextView) itemView.findViewById(R.id.owner);
        }
    }
}
