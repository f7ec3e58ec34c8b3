/*
 * Lists stored notifications and opens the one tapped. onCreate loads every notification from Room
 * once and hands the list to an adapter, which shows unread titles in bold. A tap runs
 * openNotification, which marks that notification read, saves it, redraws the list and then picks
 * a target by notification type. It opens the hack of the day, an external link or a linked hack,
 * or nothing else if the notification has no linked hack id.
 */
package io.cynetro.lifehacks_.flow.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.datamanager.entity.NotificationData
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.CustomTabWebView
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil

/**
 * The notifications kept in Room, newest first; a tap marks one read and opens what it links to.
 */
class NotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        ToolbarHelper.setToolbar(this, "Notifications")
        // Runs on the main thread, which the database builder permits; the list is loaded only
        // here, so notifications that arrive while the screen is open appear only when it is
        // created again.
        val notifications = AppDataBase.getAppDatabase().hackDao().loadAllNotifications()
        val recycler = findViewById<RecyclerView>(R.id.notifications_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = NotificationsAdapter(notifications) { openNotification(it) }
    }

    private fun openNotification(notification: NotificationData) {
        // The adapter holds this same object, so the redraw below shows its title in the light
        // font.
        notification.read = 1
        // Room's update finds the row by primary key and writes the new read value.
        AppDataBase.getAppDatabase().hackDao().notificationUpdate(notification)
        findViewById<RecyclerView>(R.id.notifications_recycler).adapter?.notifyDataSetChanged()
        when (notification.notiff_type) {
            // Hack-of-the-day notifications ignore their link and open at index 0 with the
            // hack-of-the-day load key.
            Constants.NOTI_HACKOFTHEDAY -> startActivity(Intent(this, HackFullActivity::class.java)
                    .putExtra(Constants.CLICKED_HACK_ID, 0)
                    .putExtra(Constants.LOAD_KEY, Constants.HACK_DAY))
            Constants.NOTI_EXTERNAL_LINK -> CustomTabWebView().loadCustomTabWebView(this, notification.link)
            else -> if (notification.linkedHackId.isNotEmpty())
                startActivity(Intent(this, HackFullActivity::class.java)
                        .putExtra(Constants.DYNAMIC_HID, notification.linkedHackId)
                        .putExtra(Constants.LOAD_KEY, Constants.HACK_DYNAMIC_LINK))
        }
    }

    private class NotificationsAdapter(private val notifications: List<NotificationData>,
                                       private val onClick: (NotificationData) -> Unit) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = notifications.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val notification = notifications[position]
            val title = holder.itemView.findViewById<TextView>(R.id.notification_title)
            title.text = notification.title
            // read 0 means unread and gets the bold font; any other value gets the light font.
            title.typeface = if (notification.read == 0) TypefaceUtil.getBoldFont() else TypefaceUtil.getLightFont()
            holder.itemView.findViewById<TextView>(R.id.notification_message).text = notification.message
            // Each bind sets a new listener for the item at this position, so recycled views
            // report the right notification.
            holder.itemView.setOnClickListener { onClick(notification) }
        }
    }
}
