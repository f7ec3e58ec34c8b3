/*
 * Stores submitted hack ids in a two-column SQLite table through greenDAO's AbstractDao.
 * createTable also builds a unique index on hackID, so each hack id can be stored once. bindValues
 * writes id and hackId to parameters 1 and 2, and readEntity reads them back from the cursor at
 * offset and offset plus 1. updateKeyAfterInsert puts SQLite's new row id onto the entity.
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
 * DAO for table "SubmittedHacks".
*/
public class SubmittedHacksDao extends AbstractDao<SubmittedHacks, Long> {

    public static final String TABLENAME = "SubmittedHacks";

    /**
     * Properties of entity SubmittedHacks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java name is hackId but the column is hackID; queries must use the column name.
         */
        public final static Property HackId = new Property(1, String.class, "hackId", false, "hackID");
    }


    public SubmittedHacksDao(DaoConfig config) {
        super(config);
    }
    
    public SubmittedHacksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions must match the Properties ordinals: _id 0, hackID 1.
        db.execSQL("CREATE TABLE " + constraint + "\"SubmittedHacks\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"hackID\" TEXT);"); // 1: hackId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SubmittedHacks_hackID ON SubmittedHacks" +
                " (\"hackID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SubmittedHacks\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubmittedHacks entity) {
        // Clearing first makes a null hackId bind as NULL rather than as the value left from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With id null, SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(2, hackId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubmittedHacks entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(2, hackId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset counts from the first column of this entity, so joined cursors work too.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubmittedHacks readEntity(Cursor cursor, int offset) {
        // A NULL id stays null rather than becoming 0 from getLong.
        SubmittedHacks entity = new SubmittedHacks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // hackId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubmittedHacks entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubmittedHacks entity, long rowId) {
        // Gives the entity the id SQLite chose, so it is treated as stored from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubmittedHacks entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubmittedHacks entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows to be updated in place.
        return true;
    }

}
