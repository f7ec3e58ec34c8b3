/*
 * Maps DatabaseAllTags entities to their table through greenDAO's AbstractDao. DaoMaster calls
 * createTable and dropTable. The two Properties fix column positions 0 and 1, which bindValues and
 * readEntity both follow. After an insert, the new row id is written back into the entity.
 * Global.getAllTags reads every row through this DAO with loadAll, so the unique index on tag
 * means each non-null tag appears there at most once.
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
 * DAO for table "DatabaseAllTags".
*/
public class DatabaseAllTagsDao extends AbstractDao<DatabaseAllTags, Long> {

    public static final String TABLENAME = "DatabaseAllTags";

    /**
     * Properties of entity DatabaseAllTags.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset for the key and one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "tag");
    }


    public DatabaseAllTagsDao(DaoConfig config) {
        super(config);
    }
    
    public DatabaseAllTagsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS, when asked for, goes on both the table and the index, so the two stay
        // consistent on a repeat call.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting an already stored non-null tag breaks the unique index and fails, while NULL
        // tags may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"DatabaseAllTags\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"tag\" TEXT);"); // 1: tag
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DatabaseAllTags_tag ON DatabaseAllTags" +
                " (\"tag\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DatabaseAllTags\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DatabaseAllTags entity) {
        // Clearing keeps a null tag from carrying over the previous entity's value on a reused
        // statement. A null id lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DatabaseAllTags entity) {
        // These are the same bindings as the DatabaseStatement overload; both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DatabaseAllTags readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order, id then tag, with NULL mapped to null.
        DatabaseAllTags entity = new DatabaseAllTags( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DatabaseAllTags entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DatabaseAllTags entity, long rowId) {
        // For example, row id 3 becomes the entity's id, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DatabaseAllTags entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DatabaseAllTags entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
