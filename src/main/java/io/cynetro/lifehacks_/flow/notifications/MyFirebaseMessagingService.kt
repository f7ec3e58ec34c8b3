package io.cynetro.lifehacks_.flow.notifications

import android.database.sqlite.SQLiteConstraintException
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.logger.Logger
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.datamanager.entity.NotificationData
import io.cynetro.lifehacks_.utils.Constants

/**
 * Keeps every push message in Room's NotificationTable, which the notifications list and the home
 * toolbar's bell read. The data fields are the push extras the splash screen handles.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val notification = NotificationData()
        notification.notificationId = remoteMessage.messageId ?: data["notificationId"] ?: System.currentTimeMillis().toString()
        notification.title = data["title"] ?: ""
        notification.message = data["message"] ?: ""
        notification.image = data["image"] ?: ""
        notification.iconUrl = data["iconUrl"] ?: ""
        notification.link = data["link"] ?: ""
        notification.notiff_type = data["notiff_type"] ?: ""
        // A general hack's link is the hack id, as on the splash screen.
        notification.linkedHackId = if (notification.notiff_type == Constants.NOTI_HACKGENERAL) notification.link else data["linkedHackId"] ?: ""
        try {
            AppDataBase.getAppDatabase().hackDao().insertNotification(notification)
        } catch (e: SQLiteConstraintException) {
            Logger.d("notification already stored: " + notification.notificationId)
        }
    }
}
