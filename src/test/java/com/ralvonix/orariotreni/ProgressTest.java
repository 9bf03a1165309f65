/*
 * Tests the train progress screen, TabActivitySoluzioni, reached by number from Cerca Treno or
 * built directly from an intent. header reads the header card. stops reads each stop row by asking
 * the list's wrapped adapter for a view per position. todayAt builds a time on the current day,
 * used to pick which stop times to expect. The tests cover header texts, delay wording, stop rows,
 * the recorded recent train, the menu actions, the error for an unknown number, and how the day
 * extra sets the date shown.
 */
package com.ralvonix.orariotreni;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.ralvonix.datalayer.Recents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** Opens Cerca Treno from the drawer, types the number and presses the keyboard's search key. */
    static void searchTrain(MainActivity main, String number) {
        ((RecyclerView) main.findViewById(R.id.fragment_navigation_drawer)).getChildAt(1).performClick();
        // The number field belongs to a fragment that appears only after the drawer click is
        // processed.
        AppFlow.waitFor(() -> main.findViewById(R.id.editNumberTrain) != null);
        TextView field = (TextView) main.findViewById(R.id.editNumberTrain);
        field.setText(number);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppFlow.waitFor(() -> true);
    }

    /** Waits for the progress screen's header, then gives every text it shows. */
    static List<String> header(TabActivitySoluzioni progress) {
        // The id is spelled cardLaoutTrendList as in the layout; waiting on it means the header
        // exists before its texts are read.
        AppFlow.waitFor(() -> progress.findViewById(R.id.cardLaoutTrendList) != null);
        return AppFlow.texts(progress.findViewById(R.id.cardLaoutTrendList));
    }

    /** The texts of each stop row, as the list shows them. */
    static List<List<String>> stops(TabActivitySoluzioni progress) {
        ListView list = (ListView) progress.findViewById(R.id.stopsTrendTrain);
        // Unwrapping the HeaderViewListAdapter leaves out header rows, so position 0 is the first
        // stop.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<List<String>> stops = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            stops.add(AppFlow.texts(rows.getView(i, null, list)));
        return stops;
    }

    /**
     * Only hour, minute and second are set, so the result keeps today's date and the current
     * milliseconds; todayAt(8, 9) is 08:09 today.
     */
    private static long todayAt(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis();
    }

    @Test
    public void trainNumberShowsItsProgressAndIsRecorded() {
        MainActivity main = AppFlow.startMain().get();
        searchTrain(main, "9515");
        TabActivitySoluzioni progress = AppFlow.follow(main, TabActivitySoluzioni.class);
        Calendar today = Calendar.getInstance();
        // The date is today's, written without zero padding as day/month/year, with one added to
        // Calendar's zero-based month.
        assertEquals(Arrays.asList("FRECCIA ROSSA", "9515",
                today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                "07:00", "MILANO CENTRALE", "10:10", "ROMA TERMINI"), header(progress));
        assertEquals(Arrays.asList("4 minuti di ritardo"), AppFlow.texts(progress.findViewById(R.id.cardLayoutLateTrendTrain)));

        // The stand-in gives a stop its actual times once its time plus the delay has passed
        boolean passed = System.currentTimeMillis() >= todayAt(8, 9);
        List<List<String>> stops = stops(progress);
        // Four stops are expected; the third is not checked beyond being counted.
        assertEquals(4, stops.size());
        assertEquals(Arrays.asList("MILANO CENTRALE", "Partenza:", "07:00"), stops.get(0).subList(0, 3));
        assertEquals(passed ? Arrays.asList("BOLOGNA CENTRALE", "Arrivo:", "08:05", "08:09", "Partenza:", "08:09", "Binario:", "16")
                : Arrays.asList("BOLOGNA CENTRALE", "Arrivo:", "08:05", "Binario:", "16"), stops.get(1));
        assertEquals(Arrays.asList("ROMA TERMINI", "Arrivo:", "10:10"), stops.get(3).subList(0, 3));
        // The platform is the last text of a stop row, after "Binario:", so this reads 11 for ROMA
        // TERMINI.
        assertEquals("11", stops.get(3).get(stops.get(3).size() - 1));

        Recents recents = new Recents(RuntimeEnvironment.getApplication()).openToRead();
        // The searched train is stored with both its number and type.
        Cursor trains = recents.query("SELECT numerotreno, tipotreno FROM treniRecentiCercaTreno");
        assertTrue(trains.moveToNext());
        assertEquals("9515 FRECCIA ROSSA", trains.getString(0) + " " + trains.getString(1));
        recents.close();

        AppFlow.pick(progress, R.id.actions_vote);
        // The vote item starts an intent whose data is the store URI for this package.
        assertEquals("market://details?id=com.ralvonix.orariotreni", shadowOf(progress).getNextStartedActivity().getDataString());
        shadowOf(progress).clickMenuItem(android.R.id.home);
        // Home works as up and finishes the progress screen.
        assertTrue(progress.isFinishing());
    }

    @Test
    public void missingOrUnknownNumberIsReported() {
        MainActivity main = AppFlow.startMain().get();
        // An empty number shows its dialog without starting the progress screen.
        searchTrain(main, "");
        AppFlow.press(AppFlow.dialogSaying("Inserire il numero del treno"), DialogAction.POSITIVE);

        searchTrain(main, "12345");
        TabActivitySoluzioni progress = AppFlow.follow(main, TabActivitySoluzioni.class);
        AppFlow.press(AppFlow.dialogSaying("Treno non trovato"), DialogAction.POSITIVE);
        assertTrue(progress.isFinishing());
        // For an unknown number the header card is hidden as well as the activity finishing.
        assertEquals(View.GONE, progress.findViewById(R.id.cardLaoutTrendList).getVisibility());
    }

    @Test
    public void typeNamesAndDelayWording() {
        // Delays of 1 minute use "minuto" and every other amount uses "minuti".
        String[][] trains = {
                {"601", "INTERCITY", "1 minuto di ritardo"},
                {"9811", "FRECCIA BIANCA", "12 minuti di ritardo"},
                {"9705", "FRECCIA ARGENTO", "2 minuti di ritardo"},
                {"2345", "REGIONALE", "7 minuti di ritardo"}};
        for (String[] train : trains) {
            // Each train is opened with Viaggio.pDay as its day.
            TabActivitySoluzioni progress = progress(train[0], Viaggio.pDay);
            assertEquals(train[1], header(progress).get(0));
            assertEquals(Arrays.asList(train[2]), AppFlow.texts(progress.findViewById(R.id.cardLayoutLateTrendTrain)));
        }

        // A day other than Viaggio's is dated in the current month and year
        int otherDay = Viaggio.pDay % 28 + 1;
        Calendar today = Calendar.getInstance();
        assertEquals(otherDay + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR),
                header(progress("9515", otherDay)).get(2));
    }

    private static TabActivitySoluzioni progress(String number, int day) {
        // The intent carries the CercaTreno identifier, the number and the day, so the screen
        // opens without going through MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivitySoluzioni.class)
                .putExtra("intent_identify", "CercaTreno").putExtra("numberTrain", number).putExtra("actualDay", day);
        return Robolectric.buildActivity(TabActivitySoluzioni.class, intent).setup().get();
    }
}
