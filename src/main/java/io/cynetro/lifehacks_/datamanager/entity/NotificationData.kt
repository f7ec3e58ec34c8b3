/*
 * Room entity storing one notification per row, with its title, message, image, icon, link, linked
 * hack id, notiff_type and an integer read column defaulting to 0. The unique notificationId index
 * keeps one row per notification.
 */
package io.cynetro.lifehacks_.datamanager.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "NotificationTable", indices = [Index("notificationId", unique = true)])
class NotificationData {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0L

    @ColumnInfo(name = "read")
    var read : Int = 0

    @ColumnInfo(name = "notificationId")
    var notificationId: String = ""

    @ColumnInfo(name = "imageUrl")
    var image: String = ""

    @ColumnInfo(name = "linkedHackId")
    var linkedHackId: String = ""

    @ColumnInfo(name = "title")
    var title: String = ""

    @ColumnInfo(name = "iconUrl")
    var iconUrl: String = ""

    @ColumnInfo(name = "message")
    var message: String = ""

    @ColumnInfo(name = "link")
    var link: String = ""

    @ColumnInfo(name = "notiff_type")
    var notiff_type: String = ""

}
