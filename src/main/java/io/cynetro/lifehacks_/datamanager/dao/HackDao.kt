/*
 * Room queries over three tables: FavHackTable for bookmarks, UpvoteHackTable for upvotes and
 * NotificationTable for received notifications. Each insert returns the new row ids, one per
 * argument, and the update and delete calls match rows by primary key. Some queries address rows
 * by hackId instead.
 */
package io.cynetro.lifehacks_.datamanager.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack
import io.cynetro.lifehacks_.datamanager.entity.NotificationData
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack

/**
 * Bookmarked and upvoted hacks and received notifications; HackDao_Impl is its generated code.
 */
@Dao
interface HackDao {
    /**
     * The returned array holds the new row ids in argument order.
     */
    @Insert
    fun insert(vararg favHack: FavoriteHack): LongArray

    @Delete
    fun delete(vararg favHack: FavoriteHack)

    @Update
    fun update(vararg favHack: FavoriteHack)

    /**
     * Matches on hackId, not the primary key, so every bookmark row with that hackId is removed.
     */
    @Query("DELETE FROM FavHackTable where hackId=:hackId")
    fun deleteHack(hackId: String)

    @Query("DELETE FROM UpvoteHackTable where hackId=:hackId")
    fun deleteUpvote(hackId: String)

    /**
     * Highest id first, so the latest inserted bookmark comes first.
     */
    @Query("Select * FROM FavHackTable order by id desc")
    fun loadAll(): List<FavoriteHack>

    /**
     * Returns null when nothing matches; if several rows match, only one is returned.
     */
    @Query("SELECT * FROM FavHackTable where hackId=:hackId")
    fun getFavorite(hackId: String): FavoriteHack?

    @Query("SELECT * FROM FavHackTable where hackId=:hackId")
    fun getBookmarked(hackId: String): FavoriteHack?

    @Insert
    fun upVoteHack(vararg upvoteHack: UpvoteHack): LongArray

    /**
     * Null means the hack has no upvote row.
     */
    @Query("SELECT * FROM UpvoteHackTable where hackId=:hackId")
    fun getUpvoted(hackId: String): UpvoteHack?

    @Insert
    fun insertNotification(vararg notificationData: NotificationData): LongArray

    @Delete
    fun deleteNotification(vararg notificationData: NotificationData)

    @Update
    fun notificationUpdate(vararg notificationData: NotificationData)

    /**
     * Empties the table but keeps its schema.
     */
    @Query("delete from NotificationTable")
    fun deleteAllNotification()

    @Query("Select * FROM NotificationTable order by id desc")
    fun loadAllNotifications(): List<NotificationData>

    /**
     * read is 0 until NotificationsActivity sets it to 1 when one is opened.
     */
    @Query("Select * FROM NotificationTable where read=0")
    fun loadUnreadNotifications(): List<NotificationData>
}
