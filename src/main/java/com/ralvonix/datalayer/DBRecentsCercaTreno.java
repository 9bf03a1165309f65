/*
 * Keeps rows of a train number and a train type in their own SQLite file with a single table.
 * Callers construct it with a Context, then call openToRead or openToWrite, each of which creates
 * a new helper and stores a database handle. They then use the insert, delete and query methods on
 * that handle and finish with close. Every data method needs a prior open because the handle is
 * assigned only there. The helper creates the table the first time the file is opened. Returned
 * Cursors belong to the caller.
 */
package com.ralvonix.datalayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBRecentsCercaTreno {

    public static final String MYDATABASE_NAME = "recentiCercaTreno";
    public static final int MYDATABASE_VERSION = 1;
    public static final String MYDATABASE_TABLE = "numeriTrenoRecentiCercaTreno";
    public static final String ID = "id";
    public static final String NUMEROTRENO = "numerotreno";
    public static final String TIPOTRENO = "tipotreno";

    /**
     * Both text columns are NOT NULL, so inserting a null makes insert return -1; id is filled
     * automatically.
     */
    private static final String SCRIPT_CREATE_DATABASE="create table " + MYDATABASE_TABLE + " ("+ID+" integer primary key autoincrement, "+NUMEROTRENO+" string not null,"+TIPOTRENO+" string not null);";

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public DBRecentsCercaTreno(Context c){
        context = c;
    }

    /**
     * The first open on a device runs onCreate to build the table; a readable handle is normally
     * also writable unless storage forbids it.
     */
    public DBRecentsCercaTreno openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public DBRecentsCercaTreno openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Needs a prior open, since the helper field is set only there; the handle must not be used
     * afterwards.
     */
    public void close(){
        sqLiteHelper.close();
    }

    /**
     * Returns the new row's id, or -1 when SQLite rejects the row.
     */
    public long insert(String numerotreno, String tipotreno){
        ContentValues contentValues = new ContentValues();
        contentValues.put(NUMEROTRENO, numerotreno);
        contentValues.put(TIPOTRENO,tipotreno);
        return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
    }

    /**
     * True only when a row with that id existed and was removed.
     */
    public boolean deletePrefer(long id){
        return sqLiteDatabase.delete(MYDATABASE_TABLE, ID + "=" + id, null) > 0;
    }

    /**
     * Matches on both number and type through bound arguments; every duplicate pair is removed,
     * and true means at least one row went.
     */
    public boolean deleteRecent(String numeroTreno, String tipoTreno){
        return sqLiteDatabase.delete(MYDATABASE_TABLE, NUMEROTRENO + "=? AND " + TIPOTRENO + "=?",
                new String[]{String.valueOf(numeroTreno), String.valueOf(tipoTreno)}) > 0;
    }

    public int deleteAll(){
        return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
    }

    /**
     * Returns all rows in no guaranteed order, with id, number and type at column indices 0, 1 and
     * 2; the caller closes the Cursor.
     */
    public Cursor queueAll(){
        String[] columns = new String[]{ID, NUMEROTRENO, TIPOTRENO};
        Cursor cursor = sqLiteDatabase.query(MYDATABASE_TABLE, columns, null, null, null, null, null);
        return cursor;
    }

    /**
     * Runs the caller's complete SQL text with no bound arguments, so any values must already be
     * inside the string.
     */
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
