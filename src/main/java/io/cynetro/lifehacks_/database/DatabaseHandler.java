/*
 * Stores favourite hacks in an SQLite database through SQLiteOpenHelper, using three tables: one
 * holding each favourite's category and unique content, one of integer FavCount rows, and one of
 * FavContent strings. Each method opens the writable database itself and runs one insert, query or
 * delete. The insert and delete methods close the connection when done. The methods that return a
 * Cursor leave it open for the caller to read and close. A version bump drops all three tables and
 * rebuilds them empty.
 */
package io.cynetro.lifehacks_.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import io.cynetro.lifehacks_.model.HackList;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables

// Database Name and Version
    private static final String DATABASE_NAME = "NewHacks";
    /**
     * Raising this number makes onUpgrade run on the next open, which deletes every stored
     * favourite.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * getAllData queries this table by the literal name NotiTable, so a rename here must be made
     * there too.
     */
    public static final String FAV_Table = "NotiTable";
    /**
     * getFavContent queries this table by the literal name ConTable, so both must change together.
     */
    public static final String FAV_CON_TABLE="ConTable";
    //Fav Hack's Variable Decleration
    private static final String TABLE_HACKS = "HacksTable";
    private static final String KEY_HACK_ID = "id";
    private static final String KEY_HACK_CAT = "HackCategory";
    private static final String KEY_HACK_CONTENT = "HackContent";
    /**
     * Both column names must match the literal column names written into the CREATE statements in
     * onCreate.
     */
    private static final String KEY_HACK_FAV_COUNT = "FavCount";
    private static final String KEY_HACK_FAV_CONTENT = "FavContent";


    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // HackContent is NOT NULL UNIQUE, so the same hack text can be stored only once. The id is
        // assigned by SQLite on insert, which is what the newest-first ordering in
        // getFavouriteHacks relies on.
        String CREATE_LOVE_URL = "CREATE TABLE " + TABLE_HACKS + "("
                + KEY_HACK_ID + " INTEGER PRIMARY KEY," + KEY_HACK_CAT + " TEXT,"
                + KEY_HACK_CONTENT + " TEXT NOT NULL UNIQUE)";
        db.execSQL(CREATE_LOVE_URL);
        // Neither extra table has a uniqueness rule, so repeated inserts of the same value add
        // separate rows.
        db.execSQL("create table "+FAV_Table+"(ID INTEGER PRIMARY KEY AUTOINCREMENT, FavCount INTEGER)");
        db.execSQL("create table "+FAV_CON_TABLE+"(ID INTEGER PRIMARY KEY AUTOINCREMENT, FavContent VARCHAR)");
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table and
     * returns "0". With three favourites the result is the string "3".
     */
    public String HackCount() {
        String countQuery="";
        SQLiteDatabase db =this.getWritableDatabase();
        countQuery = "SELECT count(*) FROM "+TABLE_HACKS;
        Cursor mcursor = db.rawQuery(countQuery, null);
        mcursor.moveToFirst();
    String count= mcursor.getString(0);
        mcursor.close();

        return count;

    }

    //Reading Hack From Favourites Table in Database
    public List<HackList> getFavouriteHacks() {
        SQLiteDatabase db = this.getWritableDatabase();
        List<HackList> arrayList = new ArrayList<HackList>();
        // Descending id puts the most recently inserted favourite at index 0, and the fragment
        // uses these indices as card positions.
        String selectQuery = "SELECT " + KEY_HACK_CAT + "," + KEY_HACK_CONTENT + " FROM "
                + TABLE_HACKS +" ORDER BY " + KEY_HACK_ID + " DESC;";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The cursor starts before the first row, so moveToNext visits every row; an empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            HackList list = new HackList();
            list.setCategory(cursor.getString(0));
            list.setContent(cursor.getString(1));
            arrayList.add(list);
        }
        cursor.close();

        return arrayList;
    }

    //Writing Hack Into Favourites Table in Database
    public void InsertFavHack(HackList list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HACK_CAT, list.getCategory());
        values.put(KEY_HACK_CONTENT, list.getContent());
// Inserting Row
        db.insert(TABLE_HACKS, null, values);
        Log.e("Hack",list.getCategory()+"\n"+
                list.getContent());
        db.close(); // Closing database connection

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKS);
        // All three tables are dropped, so a schema change discards every stored row before
        // onCreate recreates the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + FAV_Table);
        db.execSQL("DROP TABLE IF EXISTS "+FAV_CON_TABLE);
// Create tables again
        onCreate(db);
    }

    /**
     * Each call appends a new row, so earlier counts are kept rather than overwritten.
     */
    public void InsertFavHackCount(int count) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HACK_FAV_COUNT, count);
// Inserting Row
        db.insert(FAV_Table, null, values);
        db.close(); // Closing database connection

    }
    /**
     * Returns an open cursor over every ID and FavCount row; the caller must close it.
     */
    public Cursor getAllData(){
        Cursor res =null;
        SQLiteDatabase db=this.getWritableDatabase();
        res=db.rawQuery("select * from NotiTable",null);
        return res;

    }
    public void InsertFavHackContent(String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HACK_FAV_CONTENT, content);
// Inserting Row
        db.insert(FAV_CON_TABLE, null, values);
        db.close(); // Closing database connection

    }
    /**
     * Returns an open cursor over every ID and FavContent row of ConTable; the caller must close
     * it.
     */
    public Cursor getFavContent(){
        Cursor res =null;
        SQLiteDatabase db=this.getWritableDatabase();
        res=db.rawQuery("select * from ConTable",null);
        return res;

    }

    /**
     * The argument is matched against HackContent, not the id column. Because content is unique,
     * at most one row is removed, and no match deletes nothing. The ? placeholder binds the text,
     * so quotes inside it need no escaping.
     */
    public void DeleteFavHacks(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HACKS,
                KEY_HACK_CONTENT+"=?",
                new String[] { ID });
        db.close();
    }

    /**
     * ConTable has no unique rule, so every row whose FavContent equals the argument is removed at
     * once.
     */
    public void DeleteFavHacksCont(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FAV_CON_TABLE,
                KEY_HACK_FAV_CONTENT+"=?",
                new String[] { ID });
        db.close();
    }

}
