/*
 * Persists HacksModel through greenDAO. Eighteen Properties define column positions 0 to 17, and
 * createTable builds the matching table plus a unique index on hackID. bindValues writes an entity
 * into a prepared statement in that order, and readEntity reads a cursor row back in the same
 * order. DaoMaster calls createTable and dropTable, and sessions call the instance methods during
 * insert, update, load and delete. Properties, the CREATE TABLE text, both bindValues overloads
 * and both readEntity methods must all line up position by position, since nothing checks them
 * against each other.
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
 * DAO for table "HacksModel".
*/
public class HacksModelDao extends AbstractDao<HacksModel, Long> {

    /**
     * greenDAO's DaoConfig reads this static field by name for the table name, so the field must
     * keep the name TABLENAME.
     */
    public static final String TABLENAME = "HacksModel";

    /**
     * Properties of entity HacksModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset in readEntity and one less than the bind index. For
         * example, Images, ordinal 8, is read at offset+8 and bound at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int type makes this column NOT NULL, so readEntity reads it without a null check.
         */
        public final static Property S_no = new Property(1, int.class, "S_no", false, "S_no");
        /**
         * Property hackId maps to column hackID; queries built from this Property use the column
         * name.
         */
        public final static Property HackId = new Property(2, String.class, "hackId", false, "hackID");
        public final static Property Body = new Property(3, String.class, "body", false, "body");
        public final static Property HackOwner = new Property(4, String.class, "hackOwner", false, "hackOwner");
        public final static Property Category = new Property(5, String.class, "category", false, "category");
        public final static Property HackType = new Property(6, String.class, "hackType", false, "hackType");
        public final static Property Tags = new Property(7, String.class, "tags", false, "tags");
        public final static Property Images = new Property(8, String.class, "images", false, "images");
        public final static Property ExternalUrl = new Property(9, String.class, "externalUrl", false, "externalUrl");
        public final static Property SavedImage = new Property(10, String.class, "savedImage", false, "savedImage");
        public final static Property UpVotes = new Property(11, int.class, "upVotes", false, "upVotes");
        public final static Property Bookmarks = new Property(12, int.class, "bookmarks", false, "bookmarks");
        /**
         * Boolean properties live in INTEGER NOT NULL columns holding 0 or 1.
         */
        public final static Property IsNew = new Property(13, boolean.class, "isNew", false, "isNew");
        public final static Property IsFavorite = new Property(14, boolean.class, "isFavorite", false, "isFavorite");
        public final static Property IsBookmarked = new Property(15, boolean.class, "isBookmarked", false, "isBookmarked");
        public final static Property IsUpVoted = new Property(16, boolean.class, "isUpVoted", false, "isUpVoted");
        public final static Property IsApproved = new Property(17, boolean.class, "isApproved", false, "isApproved");
    }


    public HacksModelDao(DaoConfig config) {
        super(config);
    }
    
    public HacksModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both statements get IF NOT EXISTS, so a repeat call does nothing.
        // With false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable Java types become plain TEXT columns. The int and boolean fields become INTEGER
        // NOT NULL, and bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"HacksModel\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"S_no\" INTEGER NOT NULL ," + // 1: S_no
                "\"hackID\" TEXT ," + // 2: hackId
                "\"body\" TEXT ," + // 3: body
                "\"hackOwner\" TEXT ," + // 4: hackOwner
                "\"category\" TEXT ," + // 5: category
                "\"hackType\" TEXT ," + // 6: hackType
                "\"tags\" TEXT ," + // 7: tags
                "\"images\" TEXT ," + // 8: images
                "\"externalUrl\" TEXT ," + // 9: externalUrl
                "\"savedImage\" TEXT ," + // 10: savedImage
                "\"upVotes\" INTEGER NOT NULL ," + // 11: upVotes
                "\"bookmarks\" INTEGER NOT NULL ," + // 12: bookmarks
                "\"isNew\" INTEGER NOT NULL ," + // 13: isNew
                "\"isFavorite\" INTEGER NOT NULL ," + // 14: isFavorite
                "\"isBookmarked\" INTEGER NOT NULL ," + // 15: isBookmarked
                "\"isUpVoted\" INTEGER NOT NULL ," + // 16: isUpVoted
                "\"isApproved\" INTEGER NOT NULL);"); // 17: isApproved
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HacksModel_hackID ON HacksModel" +
                " (\"hackID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DevOpenHelper passes true. SQLite
        // also drops the table's index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HacksModel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HacksModel entity) {
        // Clearing matters because statements are reused. A null field is skipped below, and
        // without this step it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT id. A set
        // id targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields need no null check and are always bound.
        stmt.bindLong(2, entity.getS_no());
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(3, hackId);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        String hackOwner = entity.getHackOwner();
        if (hackOwner != null) {
            stmt.bindString(5, hackOwner);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
 
        String hackType = entity.getHackType();
        if (hackType != null) {
            stmt.bindString(7, hackType);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
 
        // The "}"-joined image list is stored as one string, not split.
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(9, images);
        }
 
        String externalUrl = entity.getExternalUrl();
        if (externalUrl != null) {
            stmt.bindString(10, externalUrl);
        }
 
        String savedImage = entity.getSavedImage();
        if (savedImage != null) {
            stmt.bindString(11, savedImage);
        }
        stmt.bindLong(12, entity.getUpVotes());
        stmt.bindLong(13, entity.getBookmarks());
        // Booleans become 1L or 0L. For example, isNew true and isFavorite false bind 1 at index
        // 14 and 0 at index 15.
        stmt.bindLong(14, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFavorite() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsBookmarked() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsUpVoted() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsApproved() ? 1L: 0L);
    }

    /**
     * This is the same binding for the plain SQLiteStatement path; the two overloads must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HacksModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getS_no());
 
        String hackId = entity.getHackId();
        if (hackId != null) {
            stmt.bindString(3, hackId);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
 
        String hackOwner = entity.getHackOwner();
        if (hackOwner != null) {
            stmt.bindString(5, hackOwner);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
 
        String hackType = entity.getHackType();
        if (hackType != null) {
            stmt.bindString(7, hackType);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(9, images);
        }
 
        String externalUrl = entity.getExternalUrl();
        if (externalUrl != null) {
            stmt.bindString(10, externalUrl);
        }
 
        String savedImage = entity.getSavedImage();
        if (savedImage != null) {
            stmt.bindString(11, savedImage);
        }
        stmt.bindLong(12, entity.getUpVotes());
        stmt.bindLong(13, entity.getBookmarks());
        stmt.bindLong(14, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFavorite() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsBookmarked() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsUpVoted() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsApproved() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is non-zero when this entity's columns start later in
        // a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HacksModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+17, in constructor order. Text
        // columns map NULL to null. int columns are read directly because they are NOT NULL.
        // Boolean columns read true for any non-zero value.
        HacksModel entity = new HacksModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // S_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hackId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hackOwner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hackType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tags
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // images
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // externalUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // savedImage
            cursor.getInt(offset + 11), // upVotes
            cursor.getInt(offset + 12), // bookmarks
            cursor.getShort(offset + 13) != 0, // isNew
            cursor.getShort(offset + 14) != 0, // isFavorite
            cursor.getShort(offset + 15) != 0, // isBookmarked
            cursor.getShort(offset + 16) != 0, // isUpVoted
            cursor.getShort(offset + 17) != 0 // isApproved
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HacksModel entity, int offset) {
        // Refreshes an existing instance in place instead of creating one, so references held
        // elsewhere see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setS_no(cursor.getInt(offset + 1));
        entity.setHackId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHackOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHackType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTags(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImages(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExternalUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSavedImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpVotes(cursor.getInt(offset + 11));
        entity.setBookmarks(cursor.getInt(offset + 12));
        // Same non-zero rule as the constructor form: 1 reads as true and 0 as false.
        entity.setIsNew(cursor.getShort(offset + 13) != 0);
        entity.setIsFavorite(cursor.getShort(offset + 14) != 0);
        entity.setIsBookmarked(cursor.getShort(offset + 15) != 0);
        entity.setIsUpVoted(cursor.getShort(offset + 16) != 0);
        entity.setIsApproved(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HacksModel entity, long rowId) {
        // Writes SQLite's new row id back, say 42, so the entity now has a key and hasKey returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HacksModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HacksModel entity) {
        // True once the entity has an id, whether from the constructor, setId or an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities in place.
        return true;
    }

}
