/*
 * Checks the recents store on the application context that Robolectric provides. It covers the
 * shared Recents class, which holds three tables, and the per-table helpers DBRecentsViaggio and
 * DBRecentsCercaTreno. Each test opens a database for writing and inserts rows. It reads them back
 * through rows as slash-joined strings, then deletes single rows by their id and whole tables,
 * checking the flags and counts returned. In every expectation, rows come back in the order they
 * were inserted.
 */
package com.ralvonix.datalayer;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecentsDatabasesTest {

    /** Each row's columns after the id, joined with "/". */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Starts from column 1 so the id in column 0 is left out; a row (id, MILANO CENTRALE,
            // ROMA TERMINI) becomes "MILANO CENTRALE/ROMA TERMINI".
            StringBuilder row = new StringBuilder(cursor.getString(1));
            for (int i = 2; i < cursor.getColumnCount(); i++)
                row.append('/').append(cursor.getString(i));
            rows.add(row.toString());
        }
        // The cursor is closed here, so each call needs a fresh query and the cursor passed in
        // cannot be read again afterwards.
        cursor.close();
        return rows;
    }

    @Test
    public void recentsKeepsItsThreeTablesApart() {
        // openToWrite returns the Recents object itself, which is why it can be chained onto the
        // constructor and kept for every later call.
        Recents recents = new Recents(RuntimeEnvironment.getApplication()).openToWrite();
        ContentValues trip = new ContentValues();
        trip.put(Recents.STAZIONEPARTENZA_VIAGGIO, "MILANO CENTRALE");
        trip.put(Recents.STAZIONEARRIVO_VIAGGIO, "ROMA TERMINI");
        // The returned row id is kept so that deletePrefer can target exactly this row later.
        long first = recents.insert(Recents.TABLE_RECENTS_VIAGGIO, trip);
        // The same ContentValues is reused with only the departure replaced, so the second row
        // keeps ROMA TERMINI as its arrival.
        trip.put(Recents.STAZIONEPARTENZA_VIAGGIO, "TORINO PORTA NUOVA");
        recents.insert(Recents.TABLE_RECENTS_VIAGGIO, trip);
        ContentValues station = new ContentValues();
        station.put(Recents.STAZIONE_CERCA_STAZIONE, "BARI CENTRALE");
        recents.insert(Recents.TABLE_RECENTS_CERCA_STAZIONE, station);
        // A train needs both its columns
        ContentValues train = new ContentValues();
        train.put(Recents.NUMEROTRENO_CERCA_TRENO, "9515");
        // insert returns -1 when the row is refused, and the train table is left without a row.
        assertEquals(-1, recents.insert(Recents.TABLE_RECENTS_CERCA_TRENO, train));

        assertEquals(Arrays.asList("MILANO CENTRALE/ROMA TERMINI", "TORINO PORTA NUOVA/ROMA TERMINI"),
                rows(recents.query("SELECT * FROM " + Recents.TABLE_RECENTS_VIAGGIO)));
        assertTrue(recents.deletePrefer(Recents.TABLE_RECENTS_VIAGGIO, first));
        // Deleting an id that is already gone reports false, so the flag tells whether a row was
        // actually removed.
        assertFalse(recents.deletePrefer(Recents.TABLE_RECENTS_VIAGGIO, first));
        assertEquals(Arrays.asList("TORINO PORTA NUOVA/ROMA TERMINI"), rows(recents.query("SELECT * FROM " + Recents.TABLE_RECENTS_VIAGGIO)));
        // deleteAll returns how many rows it removed: two trips inserted minus one deleted by id
        // leaves 1.
        assertEquals(1, recents.deleteAll(Recents.TABLE_RECENTS_VIAGGIO));
        // The station row survives after the trip table is emptied, which shows that deletes act
        // on one table only.
        assertEquals(Arrays.asList("BARI CENTRALE"), rows(recents.query("SELECT * FROM " + Recents.TABLE_RECENTS_CERCA_STAZIONE)));
        recents.close();
    }

    @Test
    public void viaggioDatabaseStoresListsAndDeletesTrips() {
        DBRecentsViaggio trips = new DBRecentsViaggio(RuntimeEnvironment.getApplication()).openToWrite();
        long first = trips.insert("MILANO CENTRALE", "ROMA TERMINI");
        // The identical trip is stored a second time, so the helper does not make rows unique.
        trips.insert("MILANO CENTRALE", "ROMA TERMINI");
        // A null arrival makes the trip helper's insert fail with -1, just as the shared class
        // did.
        assertEquals(-1, trips.insert("MILANO CENTRALE", null));
        assertEquals(Arrays.asList("MILANO CENTRALE/ROMA TERMINI", "MILANO CENTRALE/ROMA TERMINI"), rows(trips.queueAll()));
        assertTrue(trips.deletePrefer(first));
        // A raw query on MYDATABASE_TABLE sees the same rows as queueAll: two inserted minus the
        // deleted one.
        assertEquals(1, rows(trips.query("SELECT * FROM " + DBRecentsViaggio.MYDATABASE_TABLE)).size());
        assertEquals(1, trips.deleteAll());
        assertTrue(rows(trips.queueAll()).isEmpty());
        trips.close();
    }

    @Test
    public void cercaTrenoDatabaseStoresListsAndDeletesTrains() {
        DBRecentsCercaTreno trains = new DBRecentsCercaTreno(RuntimeEnvironment.getApplication()).openToWrite();
        long first = trains.insert("9515", "FRECCIA ROSSA");
        trains.insert("601", "INTERCITY");
        trains.insert("601", "INTERCITY");
        trains.insert("601", "REGIONALE");
        assertEquals(Arrays.asList("9515/FRECCIA ROSSA", "601/INTERCITY", "601/INTERCITY", "601/REGIONALE"), rows(trains.queueAll()));
        // Both copies of a train go together, and only that number and type
        assertTrue(trains.deleteRecent("601", "INTERCITY"));
        assertFalse(trains.deleteRecent("601", "INTERCITY"));
        assertTrue(trains.deletePrefer(first));
        assertEquals(Arrays.asList("601/REGIONALE"), rows(trains.query("SELECT * FROM " + DBRecentsCercaTreno.MYDATABASE_TABLE)));
        // Of four rows, two went through deleteRecent and one through deletePrefer, so deleteAll
        // reports 1.
        assertEquals(1, trains.deleteAll());
        trains.close();
    }
}
