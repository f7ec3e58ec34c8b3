/*
 * Shows notifications in a RecyclerView, with one inflated row per entry showing its hack text and
 * date in the Gotham Light typeface. Tapping the hack text passes that entry's hack id to the
 * shared CustomToast instance.
 */
package io.cynetro.lifehacks_.adapters;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.Notifications;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ListHolder> {
  private LayoutInflater inflater;
  private List<Notifications> listData;
  private Activity context;

  public NotificationsAdapter(List<Notifications> listData, Activity context) {
    inflater = LayoutInflater.from(context);
    this.listData = listData;
    this.context = context;
  }

  @Override
  public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.custom_notification, parent, false);
    ListHolder listHolder = new ListHolder(view);
    return listHolder;
  }

  @Override
  public void onBindViewHolder(ListHolder holder, final int position) {

    holder.hack.setText(listData.get(position).getHack());
    holder.date.setText(listData.get(position).getDate());

    holder.hack.setTypeface(TypefaceUtil.getGothamLight());
    holder.date.setTypeface(TypefaceUtil.getGothamLight());

    // The lambda keeps the position from bind time, so the toast reads whichever entry sits at
    // that index when the row is tapped.
    holder.hack.setOnClickListener(v -> {
      CustomToast.getInstance().setCustomToast(listData.get(position).getHackID());
    });
  }

  @Override public int getItemCount() {
    // The list is held by reference, so the count follows any changes the caller makes to that
    // same list.
    return listData.size();
  }

  /**
   * Looks up the two text views once per inflated row, so binding a recycled row does not search
   * the view tree again.
   */
  class ListHolder extends RecyclerView.ViewHolder {
    private TextView hack;
    private TextView date;

    private ListHolder(View itemView) {
      super(itemView);
      hack = (TextView) itemView.findViewById(R.id.hack_full);
      date = (TextView) itemView.findViewById(R.id.date);
    }
  }
}
