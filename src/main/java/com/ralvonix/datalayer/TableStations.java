/*
 * Names a Stations table and its columns as string constants, so queries and cursor lookups share
 * one spelling; this class creates nothing itself. The "_id" name is the column name Android's
 * CursorAdapter requires.
 */
package com.ralvonix.datalayer;

public class TableStations {

    public static final String TABLE_Name = "Stations";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_Name = "StationName";

    /**
     * An upper-case copy of the name, kept in its own column.
     */
    public static final String COLUMN_Upper_Name = "StationNameUpperCase";

    public static final String COLUMN_Station = "StationID";

    public static final String COLUMN_Station_Formatted = "StationIDFormatted";

    public static final String COLUMN_Railway = "RailwayID";

    public static final String COLUMN_RegionID = "RegionID";

    public static final String COLUMN_Latitude = "Latitude";

    public static final String COLUMN_Longitude = "Longitude";

    public static final String COLUMN_DESCRIPTION = "StationDescription";

}
