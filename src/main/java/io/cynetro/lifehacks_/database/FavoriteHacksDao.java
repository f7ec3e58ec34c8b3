/*
 * A greenDAO mapping between FavoriteHacks objects and the FavoriteHacks table. It creates and
 * drops the table, binds entity fields to statement parameters, reads rows back from a cursor at a
 * given column offset, and copies the generated row id into the entity after insert.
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
 * DAO for table "FavoriteHacks".
*/
public class FavoriteHacksDao extends AbstractDao<FavoriteHacks, Long> {

    /**
     * This is the table name that createTable and dropTable use.
     */
    public static final String TABLENAME = "FavoriteHacks";

    /**
     * Properties of entity FavoriteHacks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property is named hackId but its column is named hackID.
         */
        public final static Property HackId = new Property(1, String.class, "hackId", false, "hackID");
    }


    public FavoriteHacksDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteHacksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statements do nothing when the table or index already exists,
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FavoriteHacks\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"hackID\" TEXT);"); // 1: hackId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FavoriteHacks_hackID ON FavoriteHacks" +
                " (\"hackID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FavoriteHacks\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteHacks entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite treats as
        // NULL, instead of reusing the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1 and follow the column order, so id is 1 and hackId is
            // 2.
            stmt.bindLong(1, id);
        }
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(2, hackId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteHacks entity) {
        // This has the same binding as above, for the plain SQLite statement type.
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

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the offset where this entity's columns
        // start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteHacks readEntity(Cursor cursor, int offset) {
        // For offset 3, for example, the id is read from column 3 and the hackId from column 4; a
        // NULL column becomes a null field.
        FavoriteHacks entity = new FavoriteHacks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // hackId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteHacks entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteHacks entity, long rowId) {
        // The rowid SQLite assigned is stored back, so the entity now has a key for later update
        // or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteHacks entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FavoriteHacks entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets entities of this type be passed to update.
        return true;
    }

}
