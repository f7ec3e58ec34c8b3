/*
 * Keeps a local SQLite store, through Room, of favorite hacks, upvoted hacks and notifications,
 * each table keyed by an autoincrement id with a unique index on its text id. createOpenHelper
 * hands Room a delegate that creates, drops and checks the version 1 schema, and that hooks
 * registered callbacks into create and open. createInvalidationTracker watches the same three
 * tables, so queries on them can be told of changes. hackDao builds one DAO lazily and shares it.
 * clearAllTables empties all three tables in one transaction, then checkpoints and vacuums the
 * file.
 */
package io.cynetro.lifehacks_.datamanager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.cynetro.lifehacks_.datamanager.dao.HackDao;
import io.cynetro.lifehacks_.datamanager.dao.HackDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Volatile so the unlocked read in hackDao sees a DAO that was fully built under the lock by
  // another thread.
  private volatile HackDao _hackDao;

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, because the deletes and the VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure partway rolls back and no table is
      // left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavHackTable`");
      _db.execSQL("DELETE FROM `UpvoteHackTable`");
      _db.execSQL("DELETE FROM `NotificationTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failed delete; the full checkpoint copies the write-ahead log
      // into the main file so the VACUUM below can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist in this schema, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables made in createAllTables; a table left out here would never
    // signal observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavHackTable","UpvoteHackTable","NotificationTable");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. Room compares the identity hash stored in
    // the database with the expected hash given below, and that stored value must match the string
    // written by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavHackTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hackId` TEXT NOT NULL)");
        // A second row with the same hackId breaks this unique index, so each hack appears at most
        // once among the favorites.
        _db.execSQL("CREATE UNIQUE INDEX `index_FavHackTable_hackId` ON `FavHackTable` (`hackId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UpvoteHackTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hackId` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_UpvoteHackTable_hackId` ON `UpvoteHackTable` (`hackId`)");
        // SQLite has no boolean type, so read is kept as an INTEGER that is 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `linkedHackId` TEXT NOT NULL, `title` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `message` TEXT NOT NULL, `link` TEXT NOT NULL, `read` INTEGER NOT NULL, `notiff_type` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_NotificationTable_notificationId` ON `NotificationTable` (`notificationId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is a single fixed row, and INSERT OR REPLACE keeps exactly one identity hash
        // however often it runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ac31fe8502df33bc07f711c0ebf37c9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Indexes go with their tables; room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `FavHackTable`");
        _db.execSQL("DROP TABLE IF EXISTS `UpvoteHackTable`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and callbacks run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room drops its FTS sync triggers before any migration; this schema has no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds on
      // disk. Any difference in columns, types, NOT NULL flags, primary key position or indexes
      // throws, and the message prints both shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavHackTable = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, type, NOT NULL, and primary key position, which is 1 for id and
        // 0 for every other column.
        _columnsFavHackTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFavHackTable.put("hackId", new TableInfo.Column("hackId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavHackTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavHackTable = new HashSet<TableInfo.Index>(1);
        _indicesFavHackTable.add(new TableInfo.Index("index_FavHackTable_hackId", true, Arrays.asList("hackId")));
        final TableInfo _infoFavHackTable = new TableInfo("FavHackTable", _columnsFavHackTable, _foreignKeysFavHackTable, _indicesFavHackTable);
        final TableInfo _existingFavHackTable = TableInfo.read(_db, "FavHackTable");
        if (! _infoFavHackTable.equals(_existingFavHackTable)) {
          throw new IllegalStateException("Migration didn't properly handle FavHackTable(io.cynetro.lifehacks_.datamanager.entity.FavoriteHack).\n"
                  + " Expected:\n" + _infoFavHackTable + "\n"
                  + " Found:\n" + _existingFavHackTable);
        }
        final HashMap<String, TableInfo.Column> _columnsUpvoteHackTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUpvoteHackTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUpvoteHackTable.put("hackId", new TableInfo.Column("hackId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpvoteHackTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpvoteHackTable = new HashSet<TableInfo.Index>(1);
        _indicesUpvoteHackTable.add(new TableInfo.Index("index_UpvoteHackTable_hackId", true, Arrays.asList("hackId")));
        final TableInfo _infoUpvoteHackTable = new TableInfo("UpvoteHackTable", _columnsUpvoteHackTable, _foreignKeysUpvoteHackTable, _indicesUpvoteHackTable);
        final TableInfo _existingUpvoteHackTable = TableInfo.read(_db, "UpvoteHackTable");
        if (! _infoUpvoteHackTable.equals(_existingUpvoteHackTable)) {
          throw new IllegalStateException("Migration didn't properly handle UpvoteHackTable(io.cynetro.lifehacks_.datamanager.entity.UpvoteHack).\n"
                  + " Expected:\n" + _infoUpvoteHackTable + "\n"
                  + " Found:\n" + _existingUpvoteHackTable);
        }
        // The initial capacity of 10 matches the ten columns put below.
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(10);
        _columnsNotificationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationTable.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 0));
        _columnsNotificationTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsNotificationTable.put("linkedHackId", new TableInfo.Column("linkedHackId", "TEXT", true, 0));
        _columnsNotificationTable.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNotificationTable.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0));
        _columnsNotificationTable.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsNotificationTable.put("link", new TableInfo.Column("link", "TEXT", true, 0));
        _columnsNotificationTable.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsNotificationTable.put("notiff_type", new TableInfo.Column("notiff_type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(1);
        _indicesNotificationTable.add(new TableInfo.Index("index_NotificationTable_notificationId", true, Arrays.asList("notificationId")));
        final TableInfo _infoNotificationTable = new TableInfo("NotificationTable", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "NotificationTable");
        if (! _infoNotificationTable.equals(_existingNotificationTable)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationTable(io.cynetro.lifehacks_.datamanager.entity.NotificationData).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
      }
    }, "8ac31fe8502df33bc07f711c0ebf37c9", "7689de15e3bad6f26533848e2416bf6d");
    // The database file takes the name from the Room configuration, and this callback drives
    // create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked locking: the fast path returns without a lock once the DAO exists, and the null
  // check inside the lock stops two threads from each building one.
  @Override
  public HackDao hackDao() {
    if (_hackDao != null) {
      return _hackDao;
    } else {
      synchronized(this) {
        if(_hackDao == null) {
          _hackDao = new HackDao_Impl(this);
        }
        return _hackDao;
      }
    }
  }
}
