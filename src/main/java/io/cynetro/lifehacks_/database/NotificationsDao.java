/*
 * Maps Notifications entities to a four-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * statement's 1-based parameters in column order, and readKey and readEntity read them back from a
 * cursor starting at an offset. updateKeyAfterInsert copies the row id SQLite assigned back onto
 * the entity. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets must all stay aligned.
 */
package io.cynetro.lifehacks_.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Notifications".
*/
public class NotificationsDao extends AbstractDao<Notifications, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable use.
     */
    public static final String TABLENAME = "Notifications";

    /**
     * Properties of entity Notifications.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position and doubles as its cursor offset in
         * readEntity; true marks id as the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hack = new Property(1, String.class, "hack", false, "hack");
        public final static Property HackID = new Property(2, String.class, "hackID", false, "hackID");
        public final static Property Date = new Property(3, String.class, "date", false, "date");
    }


    public NotificationsDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With "IF NOT EXISTS" the call can run again on a database that already has the table
        // without raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals: _id 0, hack 1, hackID 2, date 3.
        db.execSQL("CREATE TABLE " + constraint + "\"Notifications\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"hack\" TEXT ," + // 1: hack
                "\"hackID\" TEXT ," + // 2: hackID
                "\"date\" TEXT);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Notifications\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notifications entity) {
        // Statements are reused, so bindings are cleared first; otherwise a null field would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hack = entity.getHack();
        if (hack != null) {
            stmt.bindString(2, hack);
        }
 
        String hackID = entity.getHackID();
        if (hackID != null) {
            stmt.bindString(3, hackID);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notifications entity) {
        // Same binding for the platform statement type; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hack = entity.getHack();
        if (hack != null) {
            stmt.bindString(2, hack);
        }
 
        String hackID = entity.getHackID();
        if (hackID != null) {
            stmt.bindString(3, hackID);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read rows whose columns start later in a joined cursor, e.g. offset
        // 4 reads _id from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Notifications readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong returns 0 for NULL, which would hide a missing
        // id.
        Notifications entity = new Notifications( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hack
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hackID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notifications entity, int offset) {
        // Fills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHack(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHackID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Notifications entity, long rowId) {
        // After this, hasKey is true, so later updates and deletes target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Notifications entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notifications entity) {
        // Unlike getKey, a null entity here throws a NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite existing rows.
        return true;
    }

}
