/*
 * Room entity for FavHackTable, one row per hackId; the unique index rejects a second row for the
 * same hack unless the inserting DAO's conflict strategy handles it.
 */
package io.cynetro.lifehacks_.datamanager.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "FavHackTable", indices = [Index("hackId", unique = true)])
class FavoriteHack {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0L
        get() = field
        set(value) {
            field = value
        }
    @ColumnInfo(name = "hackId")
    var hackId: String=""
        get() = field
        set(value) {
            field = value
        }
}
