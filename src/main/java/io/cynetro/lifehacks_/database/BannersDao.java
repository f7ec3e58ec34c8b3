/*
 * Maps Banners entities to the Banners table through greenDAO's AbstractDao. DaoMaster calls
 * createTable and dropTable when the schema is built or rebuilt. The Properties ordinals fix each
 * column's position; bindValues writes an entity into a prepared statement by those positions, and
 * readEntity rebuilds one from a cursor row. After an insert, updateKeyAfterInsert copies SQLite's
 * new row id into the entity so later updates and deletes find it by key.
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
 * DAO for table "Banners".
*/
public class BannersDao extends AbstractDao<Banners, Long> {

    public static final String TABLENAME = "Banners";

    /**
     * Properties of entity Banners.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset that readKey and readEntity use, and one less than the
         * bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property name hackId maps to column hackID, which carries the unique index below.
         */
        public final static Property HackId = new Property(1, String.class, "hackId", false, "hackID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "imageUrl");
    }


    public BannersDao(DaoConfig config) {
        super(config);
    }
    
    public BannersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index get IF NOT EXISTS, so a repeat call
        // does nothing. With false, as in DaoMaster's onCreate, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the unique index, a second row with the same non-null hackID is rejected,
        // while SQLite still lets several rows hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Banners\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"hackID\" TEXT ," + // 1: hackId
                "\"imageUrl\" TEXT);"); // 2: imageUrl
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Banners_hackID ON Banners" +
                " (\"hackID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Banners\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banners entity) {
        // Clearing first keeps a null field from inheriting the previous entity's value on a
        // reused statement. A null id leaves _id unbound, so SQLite picks the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(2, hackId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banners entity) {
        // These are the same bindings as the DatabaseStatement overload, and the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(2, hackId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Banners readEntity(Cursor cursor, int offset) {
        Banners entity = new Banners( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hackId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Banners entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Banners entity, long rowId) {
        // For example, an insert that gets row id 7 sets the entity's id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Banners entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banners entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
