/*
 * Exercises the Viaggio search on MainActivity and the Soluzioni results screen. search fills both
 * station fields, sets the date and time through the real picker dialogs, and presses the search
 * button. The tests then follow the started Soluzioni activity and wait for its cards to read
 * their texts. They also read the dialog that lists the legs of a solution with changes, and the
 * recent trips table. Recreation, restoring from saved state, each error dialog, the offline case
 * and the swap and clear buttons are covered as well.
 */
package com.ralvonix.orariotreni;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.datalayer.Recents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    /** Fills Viaggio's fields, picks 15/1/2027 at the time given through the pickers, and searches. */
    static void search(MainActivity main, String departure, String arrive, int hour) {
        ((TextView) main.findViewById(R.id.editDeparture)).setText(departure);
        ((TextView) main.findViewById(R.id.editArrive)).setText(arrive);
        // Each picker is opened by its button and waited for, because the dialog may appear only
        // after the looper runs.
        main.findViewById(R.id.buttonDateViaggio).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 0 gives January and the button later reads
        // "15/1/2027".
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.buttonHourViaggio).performClick();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are fixed at 0, so hour 12 shows as "12:00" and hour 5 as the search used in the
        // other tests.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> true);
        main.findViewById(R.id.searchTravelButton).performClick();
        AppFlow.waitFor(() -> true);
    }

    /** The cards that Soluzioni shows, once loaded. */
    private static RecyclerView cards(Soluzioni soluzioni, int count) {
        // Waits until exactly count cards are laid out as child views, which also means loading
        // has finished.
        AppFlow.waitFor(() -> soluzioni.findViewById(R.id.cardListSolution) != null
                && ((RecyclerView) soluzioni.findViewById(R.id.cardListSolution)).getChildCount() == count);
        return (RecyclerView) soluzioni.findViewById(R.id.cardListSolution);
    }

    static List<String> recentTrips() {
        Recents recents = new Recents(RuntimeEnvironment.getApplication()).openToRead();
        // Columns 1 and 2 of viaggiRecentiViaggio hold departure and arrival, joined with " > ".
        Cursor cursor = recents.query("SELECT * FROM viaggiRecentiViaggio");
        List<String> trips = new ArrayList<>();
        while (cursor.moveToNext())
            trips.add(cursor.getString(1) + " > " + cursor.getString(2));
        recents.close();
        return trips;
    }

    @Test
    public void searchShowsTheTrainsFromTheChosenTimeAndRecordsTheTrip() {
        MainActivity main = AppFlow.startMain().get();
        search(main, "Milano Centrale", "ROMA TERMINI", 12);
        // The date and time buttons show the values picked in the dialogs.
        assertEquals("15/1/2027", ((TextView) main.findViewById(R.id.buttonDateViaggio)).getText().toString());
        assertEquals("12:00", ((TextView) main.findViewById(R.id.buttonHourViaggio)).getText().toString());

        Soluzioni soluzioni = AppFlow.follow(main, Soluzioni.class);
        RecyclerView cards = cards(soluzioni, 1);
        // With 12:00 chosen, a single card remains, the 15:00 departure; its duration 03:10 is
        // 18:10 minus 15:00.
        assertEquals(Arrays.asList("Frecciarossa", "9521", "15:00", "MILANO CENTRALE", "18:10", "ROMA TERMINI", "03:10"),
                AppFlow.texts(cards.getChildAt(0)));
        // The trip is recorded as typed: "Milano Centrale" keeps its case, unlike the station
        // search that stores upper case.
        assertEquals(Arrays.asList("Milano Centrale > ROMA TERMINI"), recentTrips());

        // A card with one train opens its progress at once
        cards.getChildAt(0).performClick();
        TabActivitySoluzioni progress = AppFlow.follow(soluzioni, TabActivitySoluzioni.class);
        // The progress header carries the date chosen in the search, not today's.
        assertEquals(Arrays.asList("FRECCIA ROSSA", "9521", "15/1/2027"), ProgressTest.header(progress).subList(0, 3));
        soluzioni.onBackPressed();
    }

    @Test
    public void aSolutionWithChangesAsksWhichTrainToFollow() throws Exception {
        MainActivity main = AppFlow.startMain().get();
        search(main, "TORINO PORTA NUOVA", "ROMA TERMINI", 5);
        // The controller is kept so the screen can be recreated once its two cards are loaded.
        ActivityController<Soluzioni> turned = Robolectric.buildActivity(Soluzioni.class, shadowOf(main).getNextStartedActivity()).setup();
        cards(turned.get(), 2);
        // Made again once loaded, as on turning the device, it shows each solution once
        turned.recreate();
        AppFlow.waitFor(() -> AppFlow.dialog() == null);
        Soluzioni soluzioni = turned.get();
        // One child in containerSolution after recreate shows the solutions were not added twice.
        assertEquals(1, ((ViewGroup) soluzioni.findViewById(R.id.containerSolution)).getChildCount());
        RecyclerView cards = cards(soluzioni, 2);
        // Two items in the adapter match the two laid-out cards, so no duplicates were added.
        assertEquals(2, cards.getAdapter().getItemCount());
        // Restored by a new process, where the list and its adapter start empty, it loads again
        Bundle saved = new Bundle();
        turned.saveInstanceState(saved);
        Field adapter = Soluzioni.class.getDeclaredField("solutionAdapter");
        adapter.setAccessible(true);
        // The static solutionAdapter is cleared by reflection to match a fresh process before
        // restoring from the saved bundle.
        adapter.set(null, null);
        soluzioni = Robolectric.buildActivity(Soluzioni.class, soluzioni.getIntent()).setup(saved).get();
        cards = cards(soluzioni, 2);
        // A card with changes shows only the notice and the total time: departing 05:50 and
        // arriving 10:10 gives 04:20.
        assertEquals(Arrays.asList("Sono previsti dei Cambi", "04:20"), AppFlow.texts(cards.getChildAt(0)));

        cards.getChildAt(0).performClick();
        MaterialDialog legs = AppFlow.dialogSaying("Seleziona Treno");
        ListView list = legs.getListView();
        // The leg list fills after layout, so the test waits for both rows.
        AppFlow.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Intercity", "601", "05:50", "TORINO PORTA NUOVA", "06:45", "MILANO CENTRALE"),
                AppFlow.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Frecciarossa", "9515", "07:00", "MILANO CENTRALE", "10:10", "ROMA TERMINI"),
                AppFlow.texts(list.getChildAt(1)));
        // Position 1 picks the second leg, 9515, whose progress then opens.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TabActivitySoluzioni progress = AppFlow.follow(soluzioni, TabActivitySoluzioni.class);
        assertEquals(Arrays.asList("FRECCIA ROSSA", "9515", "15/1/2027"), ProgressTest.header(progress).subList(0, 3));
        soluzioni.onBackPressed();
    }

    @Test
    public void searchErrorsAreReported() {
        MainActivity main = AppFlow.startMain().get();
        main.findViewById(R.id.searchTravelButton).performClick();
        AppFlow.press(AppFlow.dialogSaying("Compilare tutti i campi correttamente"), DialogAction.POSITIVE);

        // Each case gives departure, arrival and the expected message; only the last uses valid
        // stations, which simply have no solution.
        String[][] cases = {
                {"PARIGI NORD", "ROMA TERMINI", "Stazione di partenza non valida!"},
                {"ROMA TERMINI", "PARIGI NORD", "Stazione di arrivo non valida!"},
                {"PARIGI NORD", "LONDRA", "Stazioni non valide!"},
                {"BARI CENTRALE", "NAPOLI CENTRALE", "Nessuna soluzione disponibile"}};
        for (String[] error : cases) {
            search(main, error[0], error[1], 5);
            Soluzioni soluzioni = AppFlow.follow(main, Soluzioni.class);
            AppFlow.press(AppFlow.dialogSaying(error[2]), DialogAction.POSITIVE);
            // Confirming any error dialog finishes Soluzioni.
            assertTrue(soluzioni.isFinishing());
        }
        // Only the valid pair without solutions is recorded; invalid stations and the empty search
        // leave no trip.
        assertEquals(Arrays.asList("BARI CENTRALE > NAPOLI CENTRALE"), recentTrips());

        // A null active network makes the device look offline, so the next search must show the
        // connection dialog.
        shadowOf((ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(main, "Milano Centrale", "ROMA TERMINI", 5);
        Soluzioni offline = AppFlow.follow(main, Soluzioni.class);
        AppFlow.press(AppFlow.dialogSaying("Effettua La Connessione"), DialogAction.POSITIVE);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void fieldButtonsSwapAndClearTheStations() {
        MainActivity main = AppFlow.startMain().get();
        TextView departure = (TextView) main.findViewById(R.id.editDeparture);
        TextView arrive = (TextView) main.findViewById(R.id.editArrive);
        departure.setText("ROMA TERMINI");
        arrive.setText("MILANO CENTRALE");
        // The switch button exchanges the two field texts.
        main.findViewById(R.id.switchImageButton).performClick();
        assertEquals("MILANO CENTRALE", departure.getText().toString());
        assertEquals("ROMA TERMINI", arrive.getText().toString());
        main.findViewById(R.id.imageButtonDeleteTextDeparture).performClick();
        main.findViewById(R.id.imageButtonDeleteTextArrive).performClick();
        // Concatenating both texts checks in one assertion that the two clear buttons emptied both
        // fields.
        assertEquals("", departure.getText().toString() + arrive.getText());
    }
}
