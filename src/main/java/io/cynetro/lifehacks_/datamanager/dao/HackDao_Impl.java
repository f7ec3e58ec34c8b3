/*
 * Stores favourites, upvotes and notification records in SQLite through Room; each table is keyed
 * by a numeric id, and favourites and upvotes can also be found or removed by a string hackId.
 * Insert, update and delete calls bind entity fields to statement objects that the constructor
 * builds once and keeps in fields. Every write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a failure on one row rolls back the whole call.
 * Reads take a pooled RoomSQLiteQuery, map cursor columns by name onto new entity objects, and
 * close the cursor and release the query in finally.
 */
package io.cynetro.lifehacks_.datamanager.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack;
import io.cynetro.lifehacks_.datamanager.entity.NotificationData;
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HackDao_Impl implements HackDao {
  // Database that every statement below is bound to; it also supplies the transaction calls that
  // each write method wraps around its statement.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFavoriteHack;

  private final EntityInsertionAdapter __insertionAdapterOfUpvoteHack;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationData;

  // Removes FavHackTable rows by id alone; the hackId of the entity passed in plays no part in the
  // match.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavoriteHack;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationData;

  // Rewrites both columns of the FavHackTable row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFavoriteHack;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationData;

  // This statement and the two below are shared compiled statements: each method acquires one,
  // binds it, runs it and releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHack;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUpvote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotification;

  public HackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteHack = new EntityInsertionAdapter<FavoriteHack>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite can assign the key when id is an integer
        // primary key; a nonzero id is stored as given, and OR ABORT makes a clash with an
        // existing id throw.
        return "INSERT OR ABORT INTO `FavHackTable`(`id`,`hackId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteHack value) {
        // Bind indexes follow the column order in the query, 1 for id and 2 for hackId; a null
        // hackId is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getHackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHackId());
        }
      }
    };
    this.__insertionAdapterOfUpvoteHack = new EntityInsertionAdapter<UpvoteHack>(__db) {
      @Override
      public String createQuery() {
        // Same id handling as favourites: 0 becomes NULL through nullif, and any other id is
        // inserted as given.
        return "INSERT OR ABORT INTO `UpvoteHackTable`(`id`,`hackId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpvoteHack value) {
        stmt.bindLong(1, value.getId());
        if (value.getHackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHackId());
        }
      }
    };
    this.__insertionAdapterOfNotificationData = new EntityInsertionAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders in the listed column order; the bind method below must fill them in
        // exactly that order, with getImage feeding the imageUrl column.
        return "INSERT OR ABORT INTO `NotificationTable`(`id`,`notificationId`,`imageUrl`,`linkedHackId`,`title`,`iconUrl`,`message`,`link`,`read`,`notiff_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        // Each nullable string is bound as NULL when absent, because bindString does not accept a
        // null value.
        stmt.bindLong(1, value.getId());
        if (value.getNotificationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotificationId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getLinkedHackId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedHackId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLink());
        }
        // read is an int flag stored as an integer; loadUnreadNotifications selects the rows where
        // it is 0.
        stmt.bindLong(9, value.getRead());
        if (value.getNotiff_type() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotiff_type());
        }
      }
    };
    this.__deletionAdapterOfFavoriteHack = new EntityDeletionOrUpdateAdapter<FavoriteHack>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so an entity whose id is in no row deletes nothing and raises no
        // error.
        return "DELETE FROM `FavHackTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteHack value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NotificationTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFavoriteHack = new EntityDeletionOrUpdateAdapter<FavoriteHack>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched, and parameters 1 and 3 get the same value, so the key stays
        // the same and only hackId is rewritten.
        return "UPDATE OR ABORT `FavHackTable` SET `id` = ?,`hackId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteHack value) {
        stmt.bindLong(1, value.getId());
        if (value.getHackId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHackId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfNotificationData = new EntityDeletionOrUpdateAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: the ten SET values in column order, then the id again for the WHERE
        // clause.
        return "UPDATE OR ABORT `NotificationTable` SET `id` = ?,`notificationId` = ?,`imageUrl` = ?,`linkedHackId` = ?,`title` = ?,`iconUrl` = ?,`message` = ?,`link` = ?,`read` = ?,`notiff_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        stmt.bindLong(1, value.getId());
        if (value.getNotificationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotificationId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getLinkedHackId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLinkedHackId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLink());
        }
        stmt.bindLong(9, value.getRead());
        if (value.getNotiff_type() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNotiff_type());
        }
        // Same value as parameter 1, so the row is found by its current key and the key itself is
        // not changed.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteHack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every favourite row with this hackId, however many there are.
        final String _query = "DELETE FROM FavHackTable where hackId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUpvote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Upvotes are cleared by hackId in the same way, so all rows with that hackId go.
        final String _query = "DELETE FROM UpvoteHackTable where hackId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties NotificationTable.
        final String _query = "delete from NotificationTable";
        return _query;
      }
    };
  }

  // Returns the new row ids in the order of the arguments; for example, two favourites passed with
  // id 0 might come back as [5, 6]. An abort on any row throws and also undoes the rows inserted
  // before it in the same call.
  @Override
  public long[] insert(final FavoriteHack... favHack) {
    // Room's guard against a blocking call made from a coroutine context that belongs to a
    // suspending transaction; it throws before any statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfFavoriteHack.insertAndReturnIdsArray(favHack);
      // Reached only if every insert succeeded; without it, endTransaction would roll the rows
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when the transaction was marked successful and rolls back otherwise; it runs even
      // when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteHack... favHack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once for each entity inside one transaction, so if any statement fails,
      // none of the given rows are removed.
      __deletionAdapterOfFavoriteHack.handleMultiple(favHack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteHack... favHack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity updates the row with its own id; an entity whose id matches no row is skipped
      // without error.
      __updateAdapterOfFavoriteHack.handleMultiple(favHack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHack(final String hackId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, which must be handed back through release; that happens
    // in finally, after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHack.acquire();
    int _argIndex = 1;
    // A null hackId is bound as NULL, and hackId=NULL is never true in SQL, so in that case the
    // call deletes nothing.
    if (hackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hackId);
    }
    // Binding is done before beginTransaction, so only running the statement falls inside the
    // transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHack.release(_stmt);
    }
  }

  @Override
  public void deleteUpvote(final String hackId) {
    // Works like deleteHack but on UpvoteHackTable, including the null hackId case, which removes
    // no rows.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUpvote.acquire();
    int _argIndex = 1;
    if (hackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hackId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUpvote.release(_stmt);
    }
  }

  @Override
  public List<FavoriteHack> loadAll() {
    // Newest rows come first when ids grow with each insert: ids 1, 2, 3 come back as 3, 2, 1.
    final String _sql = "Select * FROM FavHackTable order by id desc";
    // Pooled query object with zero bind arguments; it is released in finally so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once, before the loop; a missing column throws here rather
      // than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "hackId");
      // The capacity is the row count, so the list does not have to grow while it fills.
      final List<FavoriteHack> _result = new ArrayList<FavoriteHack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteHack _item;
        _item = new FavoriteHack();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHackId;
        _tmpHackId = _cursor.getString(_cursorIndexOfHackId);
        _item.setHackId(_tmpHackId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has this hackId, and also when hackId is null, since a comparison
  // with NULL matches nothing.
  @Override
  public FavoriteHack getFavorite(final String hackId) {
    final String _sql = "SELECT * FROM FavHackTable where hackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "hackId");
      final FavoriteHack _result;
      // Only the first matching row is read; if several rows share the hackId, the query has no
      // ORDER BY, so which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new FavoriteHack();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHackId;
        _tmpHackId = _cursor.getString(_cursorIndexOfHackId);
        _result.setHackId(_tmpHackId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same query as getFavorite on FavHackTable, so it gives the same result for the same
  // hackId.
  @Override
  public FavoriteHack getBookmarked(final String hackId) {
    final String _sql = "SELECT * FROM FavHackTable where hackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "hackId");
      final FavoriteHack _result;
      if(_cursor.moveToFirst()) {
        _result = new FavoriteHack();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHackId;
        _tmpHackId = _cursor.getString(_cursorIndexOfHackId);
        _result.setHackId(_tmpHackId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts upvote rows in one transaction and returns their row ids in argument order; because of
  // OR ABORT, a clashing id fails the whole call.
  @Override
  public long[] upVoteHack(final UpvoteHack... upvoteHack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUpvoteHack.insertAndReturnIdsArray(upvoteHack);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up a single row by hackId in UpvoteHackTable and returns null, or only the first row, in
  // the same cases as getFavorite.
  @Override
  public UpvoteHack getUpvoted(final String hackId) {
    final String _sql = "SELECT * FROM UpvoteHackTable where hackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "hackId");
      final UpvoteHack _result;
      if(_cursor.moveToFirst()) {
        _result = new UpvoteHack();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHackId;
        _tmpHackId = _cursor.getString(_cursorIndexOfHackId);
        _result.setHackId(_tmpHackId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts notifications in one transaction; an id of 0 lets SQLite assign the key, and the
  // returned array holds the resulting row ids in argument order.
  @Override
  public long[] insertNotification(final NotificationData... notificationData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfNotificationData.insertAndReturnIdsArray(notificationData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by each notification's id; the other fields of the objects passed in are ignored.
  @Override
  public void deleteNotification(final NotificationData... notificationData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationData.handleMultiple(notificationData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all ten columns of each row matched by id; for example, setting read to 1 on a
  // loaded notification and passing it here removes it from the results of
  // loadUnreadNotifications.
  @Override
  public void notificationUpdate(final NotificationData... notificationData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationData.handleMultiple(notificationData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNotification() {
    __db.assertNotSuspendingTransaction();
    // The shared statement takes no arguments, so there is nothing to bind before running it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotification.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotification.release(_stmt);
    }
  }

  @Override
  public List<NotificationData> loadAllNotifications() {
    // Same newest-first id ordering as loadAll.
    final String _sql = "Select * FROM NotificationTable order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // These are the table's column names, so imageUrl maps to the image property and notiff_type
      // keeps its underscore.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfLinkedHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedHackId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfNotiffType = CursorUtil.getColumnIndexOrThrow(_cursor, "notiff_type");
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        _item = new NotificationData();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpLinkedHackId;
        _tmpLinkedHackId = _cursor.getString(_cursorIndexOfLinkedHackId);
        _item.setLinkedHackId(_tmpLinkedHackId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        final String _tmpNotiff_type;
        _tmpNotiff_type = _cursor.getString(_cursorIndexOfNotiffType);
        _item.setNotiff_type(_tmpNotiff_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationData> loadUnreadNotifications() {
    // Filters on read=0 only, so any nonzero value counts as read; with no ORDER BY, the list
    // comes back in whatever order SQLite returns the rows.
    final String _sql = "Select * FROM NotificationTable where read=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfLinkedHackId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedHackId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfNotiffType = CursorUtil.getColumnIndexOrThrow(_cursor, "notiff_type");
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        _item = new NotificationData();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpLinkedHackId;
        _tmpLinkedHackId = _cursor.getString(_cursorIndexOfLinkedHackId);
        _item.setLinkedHackId(_tmpLinkedHackId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final int _tmpRead;
        _tmpRead = _cursor.getInt(_cursorIndexOfRead);
        _item.setRead(_tmpRead);
        final String _tmpNotiff_type;
        _tmpNotiff_type = _cursor.getString(_cursorIndexOfNotiffType);
        _item.setNotiff_type(_tmpNotiff_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
