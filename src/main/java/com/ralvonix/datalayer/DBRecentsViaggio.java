/*
 * Keeps pairs of departure and arrival station names in a separate SQLite file with one table. It
 * follows the same call order as the other recents stores. Construct it with a Context, call
 * openToRead or openToWrite to get a helper and handle, use insert, delete or query, then close.
 * The table is created by the helper the first time the file opens, and each returned Cursor is
 * the caller's to close.
 */
package com.ralvonix.datalayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBRecentsViaggio {

    public static final String MYDATABASE_NAME = "recentiViaggio";
    public static final int MYDATABASE_VERSION = 1;
    public static final String MYDATABASE_TABLE = "stazioniRecentiViaggio";
    public static final String ID = "id";
    public static final String STAZIONEPARTENZA = "stazionepartenza";
    public static final String STAZIONEARRIVO = "stazionearrivo";

    /**
     * Both station columns are NOT NULL and id autoincrements, so a null station makes insert fail
     * and return -1.
     */
    private static final String SCRIPT_CREATE_DATABASE="create table " + MYDATABASE_TABLE + " ("+ID+" integer primary key autoincrement, "+STAZIONEPARTENZA+" string not null,"+STAZIONEARRIVO+" string not null);";

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public DBRecentsViaggio(Context c){
        context = c;
    }

    /**
     * Each open replaces the stored helper and handle with new ones; close acts only on the latest
     * helper.
     */
    public DBRecentsViaggio openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public DBRecentsViaggio openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        sqLiteHelper.close();
    }

    /**
     * Returns the row id assigned by SQLite, or -1 on failure; identical pairs are stored as
     * separate rows.
     */
    public long insert(String stazionepartenza, String stazionearrivo){
        ContentValues contentValues = new ContentValues();
        contentValues.put(STAZIONEPARTENZA, stazionepartenza);
        contentValues.put(STAZIONEARRIVO,stazionearrivo);
        return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
    }

    /**
     * The id is a long, so it is concatenated into the WHERE clause; true means a row was removed.
     */
    public boolean deletePrefer(long id){
        return sqLiteDatabase.delete(MYDATABASE_TABLE, ID + "=" + id, null) > 0;
    }

    /**
     * Returns the number of rows removed; zero on an empty table.
     */
    public int deleteAll(){
        return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
    }

    /**
     * Yields id, departure and arrival at column indices 0, 1 and 2, in no guaranteed order.
     */
    public Cursor queueAll(){
        String[] columns = new String[]{ID, STAZIONEPARTENZA, STAZIONEARRIVO};
        Cursor cursor = sqLiteDatabase.query(MYDATABASE_TABLE, columns, null, null, null, null, null);
        return cursor;
    }

    public Cursor query(String query){
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return cursor;
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCRIPT_CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
