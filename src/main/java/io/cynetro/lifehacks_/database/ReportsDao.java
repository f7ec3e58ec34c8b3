/*
 * A greenDAO mapping between Reports objects and the Reports table, whose columns are _id,
 * reportId and ReportName. It creates the table with a unique index on each text column, binds
 * entity fields in column order, rebuilds entities from cursor rows, and stores the generated row
 * id back after insert.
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
 * DAO for table "Reports".
*/
public class ReportsDao extends AbstractDao<Reports, Long> {

    /**
     * This is the table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "Reports";

    /**
     * Properties of entity Reports.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; the ordinal matches the cursor offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReportId = new Property(1, String.class, "reportId", false, "reportId");
        /**
         * The field name and the column name both use the capitalised spelling ReportName.
         */
        public final static Property ReportName = new Property(2, String.class, "ReportName", false, "ReportName");
    }


    public ReportsDao(DaoConfig config) {
        super(config);
    }
    
    public ReportsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, repeated creation of the table and its indexes is skipped instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY AUTOINCREMENT column takes the rowid, so new ids are never
        // reused, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"Reports\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"reportId\" TEXT," + // 1: reportId
                "\"ReportName\" TEXT);"); // 2: ReportName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Reports_reportId ON Reports" +
                " (\"reportId\" ASC);");
        // Each non-null report name must also be unique, separately from reportId, so two reports
        // with different ids but the same name cannot both be inserted.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Reports_ReportName ON Reports" +
                " (\"ReportName\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Reports\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Reports entity) {
        // Clearing removes values left from the previous entity, so a null field is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String reportId = entity.getReportId();
        if (reportId != null) {
            // Parameters are 1-based in column order: id is 1, reportId is 2 and ReportName is 3.
            stmt.bindString(2, reportId);
        }
 
        String ReportName = entity.getReportName();
        if (ReportName != null) {
            stmt.bindString(3, ReportName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Reports entity) {
        // This is the same binding for the plain SQLite statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindString(2, reportId);
        }
 
        String ReportName = entity.getReportName();
        if (ReportName != null) {
            stmt.bindString(3, ReportName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the offset where this entity's columns begin, so joined queries can place
        // it after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reports readEntity(Cursor cursor, int offset) {
        // For offset 0, columns 0, 1 and 2 fill id, reportId and ReportName; a NULL column becomes
        // null.
        Reports entity = new Reports( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // reportId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ReportName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Reports entity, int offset) {
        // This refills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReportName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Reports entity, long rowId) {
        // The generated rowid becomes the entity's id, so the object can be updated or deleted
        // without reloading it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Reports entity) {
        // A null entity has no key and yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Reports entity) {
        // This calls getId directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity.
        return true;
    }

}
