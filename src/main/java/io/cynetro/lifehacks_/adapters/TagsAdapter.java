/*
 * Lists the query suggestion strings from app resources as coloured tag chips in a RecyclerView.
 * Each row's background is the rounded-corner drawable, recoloured according to its position. Row
 * clicks go to a listener registered through setOnItemClickListener, which receives the adapter
 * position and the clicked view.
 */
package io.cynetro.lifehacks_.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ListHolder> {

  private LayoutInflater inflater;
  private String[] tagArray;
  private MyClickListener myClickListener;
  private Context context;

  public TagsAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    // Loaded once from the Base context rather than the context passed in, so the item count is
    // fixed for the adapter's lifetime.
    tagArray = Base.getContext().getResources().getStringArray(R.array.query_suggestions);
  }

  @Override
  public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.custom_tag, parent, false);
    ListHolder listHolder = new ListHolder(view);
    return listHolder;
  }

  @Override
  public void onBindViewHolder(ListHolder holder, final int position) {
    holder.tag_view.setText(tagArray[position]);
    holder.tag_view.setTypeface(TypefaceUtil.getGothamLight());
    // Resetting the background on every bind gives a recycled row a fresh drawable, so a colour
    // set for an earlier position is not carried over.
    holder.tag_view.setBackgroundResource(R.drawable.round_corners);
    // mutate() gives this row its own drawable state; without it, setColor would change the shared
    // state and recolour every chip using round_corners. The cast requires that drawable to be a
    // GradientDrawable.
    GradientDrawable drawable = (GradientDrawable) holder.tag_view.getBackground().mutate();
    // Only positions 0 to 14 get a colour; later positions match no case and keep the drawable's
    // own colour.
    switch (position) {
      case 0:
        drawable.setColor(Color.parseColor("#2ecc71"));
        break;
      case 1:
        drawable.setColor(Color.parseColor("#1abc9c"));
        break;
      case 2:
        drawable.setColor(Color.parseColor("#3498db"));
        break;
      case 3:
        drawable.setColor(Color.parseColor("#9b59b6"));
        break;
      case 4:
        drawable.setColor(Color.parseColor("#34495e"));
        break;
      case 5:
        drawable.setColor(Color.parseColor("#8e44ad"));
        break;
      case 6:
        drawable.setColor(Color.parseColor("#f1c40f"));
        break;
      case 7:
        drawable.setColor(Color.parseColor("#e67e22"));
        break;
      case 8:
        drawable.setColor(Color.parseColor("#16a085"));
        break;
      case 9:
        drawable.setColor(Color.parseColor("#e74c3c"));
        break;
      case 10:
        drawable.setColor(Color.parseColor("#d35400"));
        break;
      case 11:
        drawable.setColor(Color.parseColor("#8e44ad"));
        break;
      case 12:
        drawable.setColor(Color.parseColor("#16a085"));
        break;
      case 13:
        drawable.setColor(Color.parseColor("#e74c3c"));
        break;
      case 14:
        drawable.setColor(Color.parseColor("#e67e22"));
        break;
    }
  }

  /**
   * Must be called before the first tap, since onClick calls the listener without a null check.
   */
  public void setOnItemClickListener(MyClickListener myClickListener) {
    this.myClickListener = myClickListener;
  }


  @Override
  public int getItemCount() {
    return tagArray.length;
  }

  class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tag_view;

    private ListHolder(View itemView) {
      super(itemView);
      tag_view = (TextView) itemView.findViewById(R.id.tag_textview);
      // The whole row is clickable, not just the text view.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition() may be RecyclerView.NO_POSITION (-1) if the row is tapped while it is
      // being removed.
      myClickListener.onItemClick(getAdapterPosition(), view);
    }
  }

  /**
   * Receives the tapped tag's adapter position, which indexes the query suggestion array, and the
   * clicked row view.
   */
  public interface MyClickListener {
    void onItemClick(int position, View v);
  }
}
