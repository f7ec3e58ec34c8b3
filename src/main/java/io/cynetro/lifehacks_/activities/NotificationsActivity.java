/*
 * Lists the stored notifications in reverse of their load order, or shows a toast when none exist.
 * onCreate loads every notification row, reverses the list, and logs each one's hack field. A
 * non-empty list is then bound to a vertical RecyclerView through NotificationsAdapter.
 */
package io.cynetro.lifehacks_.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.adapters.NotificationsAdapter;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.Notifications;
import io.cynetro.lifehacks_.utils.GetDaoSession;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.Collections;
import java.util.List;

public class NotificationsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ToolbarHelper toolbarHelper = ToolbarHelper.INSTANCE;
        toolbarHelper.setToolbar(this, "Notifications");

        List<Notifications> notifications = GetDaoSession.getInstance().getNotificationsDao()
                .loadAll();

        // The list is reversed in place before the adapter gets it, so the last row loaded appears
        // at the top.
        Collections.reverse(notifications);

        for (Notifications notification : notifications) {
            PrettyLogger.d(notification.getHack());
        }

        // An empty list skips all RecyclerView setup, so the recycler is left with no adapter.
        if (notifications.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notifications_recycler);
            // Fixed size lets RecyclerView skip relayout of the recycler itself when item contents
            // change.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            NotificationsAdapter adapterSample = new NotificationsAdapter(notifications, this);
            recyclerView.setAdapter(adapterSample);
            // With nested scrolling off, the list scrolls on its own instead of handing scroll
            // events to a parent.
            recyclerView.setNestedScrollingEnabled(false);

        } else {
            // The empty case is reported only through this toast and the activity stays open.
            CustomToast.getInstance().setCustomToast("No Notifications");

        }
    }


}
