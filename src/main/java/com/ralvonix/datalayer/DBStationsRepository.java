package com.ralvonix.datalayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The stations database: the Stations table that TableStations names. openDataBase fills it from
 * the stations.csv asset the first time, one "StationID,StationName" row per station, with the
 * bare station number (1700 for S01700).
 */
public class DBStationsRepository {

    public static final String MYDATABASE_NAME = "stazioni";
    public static final int MYDATABASE_VERSION = 1;
    private static final String STATIONS_ASSET = "stations.csv";

    private static final String SCRIPT_CREATE_DATABASE="create table " + TableStations.TABLE_Name + " ("+TableStations.COLUMN_ID+" integer primary key autoincrement, "+TableStations.COLUMN_Station+" string not null,"+TableStations.COLUMN_Name+" string not null);";

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public DBStationsRepository(Context c){
        context = c;
    }

    /**
     * Opens the database, and loads the stations when the table is still empty. An unreadable
     * asset throws.
     */
    public void openDataBase() throws IOException {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(sqLiteDatabase, TableStations.TABLE_Name) == 0) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(STATIONS_ASSET), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] station = line.split(",", 2);
                ContentValues contentValues = new ContentValues();
                contentValues.put(TableStations.COLUMN_Station, station[0]);
                contentValues.put(TableStations.COLUMN_Name, station[1]);
                sqLiteDatabase.insert(TableStations.TABLE_Name, null, contentValues);
            }
            reader.close();
        }
    }

    public void close(){
        sqLiteHelper.close();
    }

    /**
     * Every station, in no guaranteed order. The caller must close the Cursor.
     */
    public Cursor queueAll(){
        String[] columns = new String[]{TableStations.COLUMN_ID, TableStations.COLUMN_Station, TableStations.COLUMN_Name};
        return sqLiteDatabase.query(TableStations.TABLE_Name, columns, null, null, null, null, null);
    }

    /**
     * Runs the SQL as given, with no bound arguments. The caller must close the Cursor.
     */
    public Cursor query(String query){
        return sqLiteDatabase.rawQuery(query, null);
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
