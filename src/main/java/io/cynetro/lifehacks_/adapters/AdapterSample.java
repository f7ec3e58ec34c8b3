/*
 * Shows a list of hack records in a RecyclerView, choosing one of five card layouts per item from
 * its hack type string and filling it with text, a typeface and an image loaded through
 * GlideLoader. getItemViewType maps each record to a type code, onCreateViewHolder inflates the
 * matching layout into a holder, and onBindViewHolder casts the holder back by that same code and
 * binds the record. The list passed to the constructor is held by reference and read at bind time
 * and again on every click. Tapping any card opens FavoriteHackActivity with a position and the
 * item's category as extras.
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
import io.cynetro.lifehacks_.activities.FavoriteHackActivity;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.List;

public class AdapterSample extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; all three must agree, or the holder cast during binding fails.
     */
    private static final int TEXT_IMAGE = 0;
    private static final int IMAGE = 1;
    private static final int TEXT_ONLY = 2;
    private static final int VIDEO = 3;
    private static final int MULTI = 4;

    /**
     * Backing records, indexed by adapter position; its size is the item count.
     */
    private List<HacksModel> hacksModels;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show only after
     * the caller notifies the adapter.
     */
    public AdapterSample(List<HacksModel> list) {
        hacksModels = list;
    }

    /**
     * Inflates the layout for the type code without attaching it to the parent, since RecyclerView
     * attaches holder views itself. MULTI reuses the plain image card, so its holder looks up the
     * same view ids as ImageViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case IMAGE: {
                View v =
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.card_image, parent, false);
                holder = new ImageViewHolder(v);
                break;
            }
            case TEXT_IMAGE: {
                View v =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text_image, parent, false);
                holder = new TextImageViewHolder(v);
                break;
            }
            case VIDEO: {
                View v =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vedio, parent, false);
                holder = new VideoViewHolder(v);
                break;
            }
            case MULTI: {
                View v =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.card_image, parent, false);
                holder = new MultiViewHolder(v);
                break;
            }
            // TEXT_ONLY and any code not listed above fall here and get the text-only card.
            default: {
                View v =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.card_text, parent, false);
                holder = new TextViewHolder(v);
                break;
            }
        }
        return holder;
    }

    /**
     * Compares the record's type string in order: "HCK_IMG_TXT" gives TEXT_IMAGE, "HCK_IMG" gives
     * IMAGE, "HCK_VID" gives VIDEO and "HCK_MUL" gives MULTI, while any other string gives
     * TEXT_ONLY. Each match is exact and case-sensitive, so "hck_img" becomes a text card.
     */
    @Override
    public int getItemViewType(int position) {
        return hacksModels.get(position).getHackType().contentEquals("HCK_IMG_TXT") ?
                TEXT_IMAGE : hacksModels.get(position).getHackType().contentEquals("HCK_IMG") ?
                IMAGE : hacksModels.get(position).getHackType().contentEquals("HCK_VID") ?
                VIDEO : hacksModels.get(position).getHackType().contentEquals("HCK_MUL") ?
                MULTI : TEXT_ONLY;
    }

    /**
     * Switches on the holder's own type, which is the code it was created with, so each cast
     * matches the holder class built in onCreateViewHolder. Every branch sets a new click
     * listener, replacing the one left from the holder's previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TEXT_IMAGE: {
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) holder;
                textImageViewHolder.hackText.setText(hacksModels.get(position).getBody());
                textImageViewHolder.hackText.setTypeface(TypefaceUtil.getGothamLight());
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages()
                        , textImageViewHolder.hackImage, textImageViewHolder.progressBar, true);
                // Reads the holder's current adapter position at click time. When that position is
                // an exact multiple of Constants.AdShow, the next position is sent instead;
                // position 0 is always a multiple, so tapping the first card sends 1, and with an
                // AdShow of 5, positions 10 and 7 send 11 and 7. FLAG_ACTIVITY_NEW_TASK is
                // required because the activity is started from Base.getContext() rather than from
                // an Activity context.
                textImageViewHolder.cardView.setOnClickListener(view -> {
                    int pos;
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        pos = holder.getAdapterPosition() + 1;
                    } else {
                        pos = holder.getAdapterPosition();
                    }
                    Base.getContext().startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class)
                            .putExtra("position", pos)
                            .putExtra("category", hacksModels.get(position).getCategory())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
            }
            case IMAGE: {
                // Image cards show only the picture and bind no text.
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages()
                        , imageViewHolder.hackImage, imageViewHolder.progressBar, true);

                // Same position rule and launch as the text-and-image card.
                imageViewHolder.cardView.setOnClickListener(view -> {
                    int pos;
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        pos = holder.getAdapterPosition() + 1;
                    } else {
                        pos = holder.getAdapterPosition();
                    }
                    Base.getContext().startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class)
                            .putExtra("position", pos)
                            .putExtra("category", hacksModels.get(position).getCategory())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
            }
            case TEXT_ONLY: {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // The title line shows the record's category, and the body goes in the content
                // view.
                textViewHolder.titleTextView.setText(hacksModels.get(position).getCategory());
                textViewHolder.contentTextView.setText(hacksModels.get(position).getBody());
                textViewHolder.titleTextView.setTypeface(TypefaceUtil.getGothamLight());
                textViewHolder.contentTextView.setTypeface(TypefaceUtil.getGothamLight());

                // Same position rule and launch as the other cards.
                textViewHolder.cardView.setOnClickListener(view -> {
                    int pos;
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        pos = holder.getAdapterPosition() + 1;
                    } else {
                        pos = holder.getAdapterPosition();
                    }
                    Base.getContext().startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class)
                            .putExtra("position", pos)
                            .putExtra("category", hacksModels.get(position).getCategory())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
            }

            case VIDEO: {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.hackText.setText(hacksModels.get(position).getBody());
                videoViewHolder.hackText.setTypeface(TypefaceUtil.getGothamLight());
                // For video records the images field holds a YouTube video id, and the card loads
                // that video's thumbnail by placing the id inside the thumbnail path ending in
                // "/0.jpg"; the body text appears beside it.
                GlideLoader.getInstance().LoadImage("https://img.youtube.com/vi/" + hacksModels.get(position).getImages() + "/0.jpg"
                        , videoViewHolder.hackImage, videoViewHolder.progressBar, true);
                //add click listener
                videoViewHolder.cardView.setOnClickListener(view -> {
                    int pos;
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        pos = holder.getAdapterPosition() + 1;
                    } else {
                        pos = holder.getAdapterPosition();
                    }
                    Base.getContext().startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class)
                            .putExtra("position", pos)
                            .putExtra("category", hacksModels.get(position).getCategory())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;
            }
            case MULTI:
                MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
                // For MULTI records the images field holds several entries joined by "}", and only
                // the part before the first "}" is loaded, so "a.jpg}b.jpg" shows a.jpg. The value
                // must contain "}", because indexOf returns -1 otherwise and substring(0, -1)
                // throws.
                int indexFirst = hacksModels.get(position).getImages().indexOf("}");

                GlideLoader.getInstance().LoadImage(hacksModels.get(position).getImages().substring(0, indexFirst)
                        , multiViewHolder.hackImage, multiViewHolder.progressBar, true);
                // Same position rule and launch as the other cards.
                multiViewHolder.cardView.setOnClickListener(view -> {
                    int pos;
                    if (holder.getAdapterPosition() % Constants.AdShow == 0) {
                        pos = holder.getAdapterPosition() + 1;
                    } else {
                        pos = holder.getAdapterPosition();
                    }
                    Base.getContext().startActivity(new Intent(Base.getContext(), FavoriteHackActivity.class)
                            .putExtra("position", pos)
                            .putExtra("category", hacksModels.get(position).getCategory())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
                break;

        }

    }

    /**
     * Exactly one card per record; the AdShow adjustment in the click handlers adds no rows here.
     */
    @Override
    public int getItemCount() {
        return hacksModels.size();
    }

    /**
     * Caches the views of the text-and-image card once per inflation, so binding avoids repeated
     * findViewById calls.
     */
    private class TextImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView hackText, owner;

        private TextImageViewHolder(View v) {
            super(v);
            hackImage = (ImageView) v.findViewById(R.id.hack_image);
            cardView = (CardView) v.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) v.findViewById(R.id.progress_view);
            hackText = (TextView) v.findViewById(R.id.hack_text);
            owner = (TextView) v.findViewById(R.id.owner);
        }
    }

    /**
     * Holds the views of the text card used for TEXT_ONLY and any unrecognised type.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleTextView, contentTextView, owner;

        private TextViewHolder(View v) {
            super(v);

            cardView = (CardView) v.findViewById(R.id.cardView);
            titleTextView = (TextView) v.findViewById(R.id.titleTextView);
            contentTextView = (TextView) v.findViewById(R.id.contentTextView);
            owner = (TextView) v.findViewById(R.id.owner);
        }
    }

    /**
     * Holds the views of the image card, whose image view id differs from the one in the
     * text-and-image and video cards.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView owner;

        private ImageViewHolder(View v) {
            super(v);
            hackImage = (ImageView) v.findViewById(R.id.hackSavedImage);
            cardView = (CardView) v.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) v.findViewById(R.id.progress_view);
            owner = (TextView) v.findViewById(R.id.owner);
        }
    }

    /**
     * Holds the views of the video card, which uses the same view ids as TextImageViewHolder.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView hackText, owner;

        private VideoViewHolder(View v) {
            super(v);
            hackImage = (ImageView) v.findViewById(R.id.hack_image);
            cardView = (CardView) v.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) v.findViewById(R.id.progress_view);
            hackText = (TextView) v.findViewById(R.id.hack_text);
            owner = (TextView) v.findViewById(R.id.owner);
        }
    }

    /**
     * Holder for MULTI cards, with the same layout and ids as ImageViewHolder, kept as its own
     * class so the cast in onBindViewHolder follows the MULTI type code.
     */
    private class MultiViewHolder extends RecyclerView.ViewHolder {

        private ImageView hackImage;
        private CardView cardView;
        private CircularProgressView progressBar;
        private TextView owner;

        private MultiViewHolder(View v) {
            super(v);
            hackImage = (ImageView) v.findViewById(R.id.hackSavedImage);
            cardView = (CardView) v.findViewById(R.id.cardView);
            progressBar = (CircularProgressView) v.findViewById(R.id.progress_view);
            owner = (TextView) v.findViewById(R.id.owner);
        }
    }
}
