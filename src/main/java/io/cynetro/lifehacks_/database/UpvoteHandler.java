/*
 * Records which hacks the user has upvoted, in a separate SQLite database with a single table. The
 * column named HackCategory holds the hack's id from getId() and is unique, so each hack can
 * appear once. HackContent holds the hack's text. Callers insert a row on upvote, look one up by
 * id, list all upvoted ids, or delete by id, and each method opens the writable database itself.
 */
package io.cynetro.lifehacks_.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import io.cynetro.lifehacks_.model.HackList;

import java.util.ArrayList;
import java.util.List;

public class UpvoteHandler extends SQLiteOpenHelper {

    // All Static variables
// Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "FavouriteHacks";

    //Fav Hack's Variable Decleration
    private static final String TABLE_HACKS1 = "UpvotesTable";
    private static final String KEY_HACK_ID = "id";
    private static final String KEY_HACK_CAT = "HackCategory";
    private static final String KEY_HACK_CONTENT = "HackContent";

    public UpvoteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // HackCategory is INTEGER NOT NULL UNIQUE, so inserting an id that is already upvoted
        // fails and insert returns -1.
        String CREATE_LOVE_URL = "CREATE TABLE " + TABLE_HACKS1 + "("
                + KEY_HACK_ID + " INTEGER PRIMARY KEY," + KEY_HACK_CAT + " INTEGER NOT NULL UNIQUE,"
                + KEY_HACK_CONTENT + " TEXT NOT NULL)";
        db.execSQL(CREATE_LOVE_URL);
    }

    /**
     * count(*) always returns one row, so an empty table yields "0".
     */
    public String HackCount() {
        String countQuery="";
        SQLiteDatabase db =this.getWritableDatabase();
        countQuery = "SELECT count(*) FROM "+TABLE_HACKS1;
        Cursor mcursor = db.rawQuery(countQuery, null);
        mcursor.moveToFirst();
    String count= mcursor.getString(0);
        mcursor.close();

        return count;

    }
    /**
     * Returns true when at least one row has this id. The string is converted with
     * Integer.parseInt first: "42" queries HackCategory = 42, "007" becomes 7, and null or "abc"
     * throws NumberFormatException before any query runs.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String fieldValue){
        boolean result =false;
        SQLiteDatabase sqldb  = this.getWritableDatabase();
        String Query = "Select * from " + "UpvotesTable" + " where " + "HackCategory" + " = " + Integer.parseInt(fieldValue);
        Cursor cursor = sqldb.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            result=false;
        }
        else {
            cursor.close();
            result=true;
        }
        return result;
    }
    //Reading Upvoted Hack Ids From Upvotes Table in Database
    public List<String> getUpvotedHacks() {
        SQLiteDatabase db = this.getWritableDatabase();
        List<String> arrayList = new ArrayList<>();
        // Rows come back in ascending id order and only column 0 is read; an id of 7 is added as
        // "7".
        String selectQuery = "SELECT " + KEY_HACK_CAT + "," + KEY_HACK_CONTENT + " FROM "
                + TABLE_HACKS1 +" ORDER BY " + KEY_HACK_CAT + ";";

        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
           arrayList.add(String.valueOf(cursor.getInt(0)));
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns true whenever execSQL does not throw, including when no row had this id, because
     * execSQL reports no affected-row count. A thrown SQLException is swallowed and gives false.
     */
    public boolean DeleteUpvotedHacks(final Integer hackId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean status = false;
        String selectQuery = "DELETE FROM "
                + TABLE_HACKS1 +" WHERE " + KEY_HACK_CAT +"=" + hackId;
        try {

        db.execSQL(selectQuery);
            status = true;
            Log.e("Status", hackId + " removed");
        }catch (SQLException e){
        }
        return status;
    }

    //Writing Hack Into Upvotes Table in Database
    public void InsertUpvotedHacks(HackList list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The hack id goes into the HackCategory column, which CheckIsDataAlreadyInDBorNot and
        // DeleteUpvotedHacks later match on.
        values.put(KEY_HACK_CAT, list.getId());
        values.put(KEY_HACK_CONTENT, list.getContent());
// Inserting Row
        db.insert(TABLE_HACKS1, null, values);
        Log.e("Status", list.getId() + " added");
        db.close(); // Closing database connection

    }



    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HACKS1);
        // Create tables again
        onCreate(db);
    }
    /**
     * Returns an open cursor over every row of UpvotesTable; the caller must close it.
     */
    public Cursor getAllData(){
        Cursor res =null;
        SQLiteDatabase db=this.getWritableDatabase();
        res=db.rawQuery("select * from UpvotesTable",null);
        return res;

    }

}
