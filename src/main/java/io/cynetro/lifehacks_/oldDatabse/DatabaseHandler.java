/*
 * SQLite helper for the NewHacks database, which holds three tables: HacksTable for hack texts
 * with categories keyed by id, NotiTable for integer counts and ConTable for text content. Each
 * method calls getWritableDatabase itself. The insert and delete methods close the database
 * afterward, while the methods that return a Cursor leave it open, so their callers must close the
 * cursor. The schema version is 1. Raising it triggers onUpgrade, which drops all three tables and
 * recreates them, so every stored row is lost.
 */
package io.cynetro.lifehacks_.oldDatabse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "NewHacks";
    private static final String TABLE_HACKS = "HacksTable";
    private static final String KEY_HACK_ID = "id";
    private static final String KEY_HACK_CAT = "HackCategory";
    private static final String KEY_HACK_CONTENT = "HackContent";

    public static final String FAV_Table = "NotiTable";
    public static final String FAV_CON_TABLE = "ConTable";
    private static final String KEY_HACK_FAV_COUNT = "FavCount";
    private static final String KEY_HACK_FAV_CONTENT = "FavContent";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // HackContent is NOT NULL UNIQUE, so the same text can be stored at most once. INTEGER
        // PRIMARY KEY makes id the rowid alias, and SQLite assigns it automatically.
        String CREATE_LOVE_URL = "CREATE TABLE " + TABLE_HACKS  + "("
                + KEY_HACK_ID + " INTEGER PRIMARY KEY," + KEY_HACK_CAT + " TEXT,"  + KEY_HACK_CONTENT + " TEXT NOT NULL UNIQUE)";
        db.execSQL(CREATE_LOVE_URL);
        // These column names are literal strings, so they must match KEY_HACK_FAV_COUNT and
        // KEY_HACK_FAV_CONTENT, which the insert and delete methods use.
        db.execSQL("create table " + FAV_Table + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, FavCount INTEGER)");
        db.execSQL("create table " + FAV_CON_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, FavContent VARCHAR)");
    }
    public String HackCount(){
        SQLiteDatabase db = this.getWritableDatabase();
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
        // and the method returns "0".
        String countQuery = "SELECT count(*) FROM HacksTable" ;
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        String count = cursor.getString(0);
        cursor.close();
        return count;
    }

    //get Fav Hacks
    public List<HackList> getFavouriteHacks(){
        SQLiteDatabase db = this.getWritableDatabase();
        List<HackList> HacksList = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_HACK_CAT + ","
                + KEY_HACK_CONTENT + " FROM " + TABLE_HACKS + " ORDER BY " + KEY_HACK_ID + " DESC;";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Because of ORDER BY id DESC, rows arrive highest id first. Column 0 is the category and
        // column 1 is the content, matching the select order.
        while (cursor.moveToNext()){
            HackList list = new HackList();
            list.setCategory(cursor.getString(0));
            list.setContent(cursor.getString(1));

            HacksList.add(list);
        }
        cursor.close();
        return HacksList;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKS);
        db.execSQL("DROP TABLE IF EXISTS " + FAV_Table);
        db.execSQL("DROP TABLE IF EXISTS " + FAV_CON_TABLE);
        onCreate(db);
    }

    /**
     * Each call appends a new NotiTable row and never updates existing ones, so getAllData returns
     * every count ever inserted.
     */
    public void InsertFavHackCount(int count) {
        SQLiteDatabase sn = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_HACK_FAV_COUNT, count);
        sn.insert(FAV_Table, null, contentValues);
        sn.close();

    }
    /**
     * Returns an open Cursor over the ID and FavCount columns of every NotiTable row; the caller
     * must close it.
     */
    public Cursor getAllData()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + FAV_Table,null);
        return  res;
    }
    public void InsertFavHackContent(String content) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_HACK_FAV_CONTENT, content);
        db.insert(FAV_CON_TABLE, null, contentValues);
        db.close();

    }
    public Cursor getFavContent()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + FAV_CON_TABLE,null);
        return  res;
    }
    /**
     * Deletes the HacksTable row whose HackContent equals the argument, which is a content value
     * rather than a table name. Since the column is UNIQUE, at most one row goes.
     */
    public void DeleteFavHacks(String table_name){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HACKS, KEY_HACK_CONTENT + "=?", new String[]{table_name});
        db.close();
    }
    /**
     * FavContent has no UNIQUE constraint, so every ConTable row holding this exact text is
     * removed.
     */
    public void DeleteFavHacksCont(String table_name){
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(FAV_CON_TABLE,KEY_HACK_FAV_CONTENT + "=?", new String[]{table_name});
        db.close();
    }
}
