/*
 * Gathers three recents tables (train searches, station searches and journeys) in one SQLite file,
 * unlike the single-table stores beside it. The table name is passed on every insert and delete
 * call, so one open handle serves all three. Call openToRead or openToWrite before any data
 * method, then close. onCreate builds all three tables together the first time the file opens.
 * ContentValues keys must match the column constants of the table being written.
 */
package com.ralvonix.datalayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Recents {

    public static final String NAME_DB = "recenti";
    public static final int MYDATABASE_VERSION = 1;

    /**
     * Columns for the train-search table; the id column name is shared by all three tables.
     */
    public static final String TABLE_RECENTS_CERCA_TRENO = "treniRecentiCercaTreno";

    public static final String ID = "id";

    public static final String NUMEROTRENO_CERCA_TRENO = "numerotreno";
    public static final String TIPOTRENO_CERCA_TRENO = "tipotreno";

    private static final String SCRIPT_CREATE_DATABASE_CERCA_TRENO="create table " + TABLE_RECENTS_CERCA_TRENO + " ("+ID+" integer primary key autoincrement, "+NUMEROTRENO_CERCA_TRENO+" string not null,"+TIPOTRENO_CERCA_TRENO+" string not null);";



    /**
     * Single-column table, so an insert here needs only the stazione key.
     */
    public static final String TABLE_RECENTS_CERCA_STAZIONE = "stazioniRecentiCercaStazione";

    public static final String STAZIONE_CERCA_STAZIONE = "stazione";

    private static final String SCRIPT_CREATE_DATABASE_CERCA_STAZIONE="create table " + TABLE_RECENTS_CERCA_STAZIONE + " ("+ID+" integer primary key autoincrement, "+STAZIONE_CERCA_STAZIONE+" string not null);";



    /**
     * Journey rows need both station keys, since each column is NOT NULL.
     */
    public static final String TABLE_RECENTS_VIAGGIO = "viaggiRecentiViaggio";

    public static final String STAZIONEPARTENZA_VIAGGIO = "stazionepartenza";
    public static final String STAZIONEARRIVO_VIAGGIO = "stazionearrivo";

    private static final String SCRIPT_CREATE_DATABASE_VIAGGIO="create table " + TABLE_RECENTS_VIAGGIO + " ("+ID+" integer primary key autoincrement, "+STAZIONEPARTENZA_VIAGGIO+" string not null,"+STAZIONEARRIVO_VIAGGIO+" string not null);";

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public Recents(Context c){
        context = c;
    }

    /**
     * Replaces the stored helper and handle; open before insert, delete or query, since the handle
     * is set only here.
     */
    public Recents openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, NAME_DB, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public Recents openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, NAME_DB, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        sqLiteHelper.close();
    }

    /**
     * Inserts into the named table using the caller's map; returns the new id, or -1 if SQLite
     * rejects the row, for example when a NOT NULL column is missing.
     */
    public long insert(String name_table, ContentValues contentValues){
        return sqLiteDatabase.insert(name_table, null, contentValues);
    }

    /**
     * Works on any of the three tables because each has an id column; true means a row was
     * removed.
     */
    public boolean deletePrefer(String name_table, long id){
        return sqLiteDatabase.delete(name_table, ID + "=" + id, null) > 0;
    }

    /**
     * Empties only the named table and returns how many rows went.
     */
    public int deleteAll(String name_table){
        return sqLiteDatabase.delete(name_table, null, null);
    }

    /**
     * Runs complete SQL text with no bound arguments; the caller owns and closes the Cursor.
     */
    public Cursor query(String query){
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return cursor;
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * All three tables are created in one onCreate, so a file that already exists never gains
         * a table that was added later at the same version.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCRIPT_CREATE_DATABASE_VIAGGIO);
            db.execSQL(SCRIPT_CREATE_DATABASE_CERCA_TRENO);
            db.execSQL(SCRIPT_CREATE_DATABASE_CERCA_STAZIONE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
