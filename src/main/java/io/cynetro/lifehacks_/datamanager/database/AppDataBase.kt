package io.cynetro.lifehacks_.datamanager.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.thefinestartist.Base
import io.cynetro.lifehacks_.datamanager.dao.HackDao
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack
import io.cynetro.lifehacks_.datamanager.entity.NotificationData
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack

/**
 * The app's Room database (AppDataBase_Impl is its generated code). Screens read it on the main
 * thread, so main-thread queries are allowed.
 */
@Database(entities = [FavoriteHack::class, UpvoteHack::class, NotificationData::class], version = 1)
abstract class AppDataBase : RoomDatabase() {
    abstract fun hackDao(): HackDao

    companion object {
        private var instance: AppDataBase? = null

        @JvmStatic
        @Synchronized
        fun getAppDatabase(): AppDataBase {
            return instance ?: Room.databaseBuilder(Base.getContext(), AppDataBase::class.java, "hacks-database")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
