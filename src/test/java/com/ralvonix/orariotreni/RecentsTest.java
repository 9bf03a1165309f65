/*
 * Exercises the recents list of each of MainActivity's three search sections under Robolectric,
 * one test per section. Each test makes two searches in its section and empties the section's
 * input field. It then passes useRecents the section's view ids, the two rows it expects, a check
 * for after the tap and one for after the search, the delete-all menu item, its question and the
 * database table. useRecents runs the same steps for every section, and the rows helper reads the
 * table itself, so each deletion is checked in storage as well as on screen.
 */
package com.ralvonix.orariotreni;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.andexert.library.RippleView;
import com.ralvonix.datalayer.Recents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each section's recents after two searches: a tap fills the fields, the search button searches
 * once its ripple ends, a long press deletes one row and the menu's action deletes them all.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsTest {

    /**
     * Counts every row of the given table through a Recents connection of its own, closed before
     * returning; the table name is always one of the fixed names the tests pass.
     */
    private static int rows(String table) {
        Recents recents = new Recents(RuntimeEnvironment.getApplication()).openToRead();
        int rows = recents.query("SELECT * FROM " + table).getCount();
        recents.close();
        return rows;
    }

    /**
     * Comes back to the section after its two searches, checks the rows it lists, taps the first
     * row, and searches with the second one's button; the checks after each step are the caller's.
     */
    private static void useRecents(ActivityController<MainActivity> controller, int listId, int textId, int rippleId,
                                   int buttonId, List<String> shown, Runnable afterTap, Runnable afterSearch,
                                   int deleteAllId, String deleteAllQuestion, String table) {
        MainActivity main = controller.get();
        controller.pause().resume();
        ListView list = (ListView) main.findViewById(listId);
        AppFlow.waitFor(() -> list.getChildCount() == 2);
        // Only each row's first text is compared, in the order of the searches: for Viaggio the
        // MILANO CENTRALE row must come before the TORINO PORTA NUOVA one.
        assertEquals(shown, Arrays.asList(AppFlow.texts(list.getChildAt(0)).get(0), AppFlow.texts(list.getChildAt(1)).get(0)));
        // The delete-all item must exist only while the section has recents: the Viaggio test
        // checks it is absent before any search, and the last step checks it is gone after
        // deleting all.
        assertNotNull(AppFlow.menu(main).findItem(deleteAllId));

        list.getChildAt(0).findViewById(textId).performClick();
        afterTap.run();
        // The second row's button is reached through its ripple, and afterSearch reads the next
        // started activity, so the intent it checks must be the one this search started.
        AppFlow.tapThroughRipple((RippleView) list.getChildAt(1).findViewById(rippleId), list.getChildAt(1).findViewById(buttonId));
        afterSearch.run();

        // The long press acts on the first row, which must still hold the first search, so the tap
        // and the button search above must not add or reorder rows: afterwards one row remains,
        // the second search's, and the table holds exactly one.
        list.getChildAt(0).findViewById(textId).performLongClick();
        AppFlow.press(AppFlow.dialogSaying("Vuoi eliminare questa ricerca dai recenti?"), DialogAction.POSITIVE);
        AppFlow.waitFor(() -> list.getChildCount() == 1);
        assertEquals(shown.get(1), AppFlow.texts(list.getChildAt(0)).get(0));
        assertEquals(1, rows(table));

        AppFlow.pick(main, deleteAllId);
        AppFlow.press(AppFlow.dialogSaying(deleteAllQuestion), DialogAction.POSITIVE);
        assertEquals(0, rows(table));
        // The list is looked up again by id rather than through the earlier reference, so the
        // check also holds if the section rebuilt its list view after deleting everything.
        AppFlow.waitFor(() -> ((ListView) main.findViewById(listId)).getCount() == 0);
        assertNull(AppFlow.menu(main).findItem(deleteAllId));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void viaggioRecents() {
        ActivityController<MainActivity> controller = AppFlow.startMain();
        MainActivity main = controller.get();
        assertNull(AppFlow.menu(main).findItem(R.id.deleteRecentsViaggio));
        for (String departure : new String[]{"MILANO CENTRALE", "TORINO PORTA NUOVA"}) {
            JourneyTest.search(main, departure, "ROMA TERMINI", 5);
            Soluzioni soluzioni = AppFlow.follow(main, Soluzioni.class);
            AppFlow.waitFor(() -> soluzioni.findViewById(R.id.cardListSolution) != null);
            soluzioni.onBackPressed();
        }
        ((TextView) main.findViewById(R.id.editDeparture)).setText("");
        // The departure field was emptied just before, so the first check only passes if the tap
        // wrote MILANO CENTRALE back, while the arrival field still holds ROMA TERMINI from the
        // searches. Each row shows departure and arrival on two lines, and the button search must
        // pass the second row's two stations as extras.
        useRecents(controller, R.id.recentsTravelsList, R.id.recentsTextViaggio, R.id.rippleViewViaggio, R.id.recentsImageButtonViaggio,
                Arrays.asList("MILANO CENTRALE\nROMA TERMINI", "TORINO PORTA NUOVA\nROMA TERMINI"),
                () -> assertEquals("MILANO CENTRALE ROMA TERMINI", text(main, R.id.editDeparture) + " " + text(main, R.id.editArrive)),
                () -> {
                    Intent search = shadowOf(main).getNextStartedActivity();
                    assertEquals("TORINO PORTA NUOVA", search.getStringExtra("stationDepartures"));
                    assertEquals("ROMA TERMINI", search.getStringExtra("stationArrivals"));
                },
                R.id.deleteRecentsViaggio, "Vuoi eliminare tutti i Viaggi Recenti?", "viaggiRecentiViaggio");
    }

    @Test
    public void cercaTrenoRecents() {
        ActivityController<MainActivity> controller = AppFlow.startMain();
        MainActivity main = controller.get();
        for (String number : new String[]{"9515", "601"}) {
            ProgressTest.searchTrain(main, number);
            ProgressTest.header(AppFlow.follow(main, TabActivitySoluzioni.class));
        }
        ((TextView) main.findViewById(R.id.editNumberTrain)).setText("");
        // The rows show the train's category with its number, as FRECCIA ROSSA 9515, though only
        // the number was typed; the tap puts back just the number, and the search passes it as
        // numberTrain.
        useRecents(controller, R.id.recentsList, R.id.recentsTextCercaTreno, R.id.rippleViewCercaTreno, R.id.recentsImageButtonCercaTreno,
                Arrays.asList("FRECCIA ROSSA 9515", "INTERCITY 601"),
                () -> assertEquals("9515", text(main, R.id.editNumberTrain)),
                () -> assertEquals("601", shadowOf(main).getNextStartedActivity().getStringExtra("numberTrain")),
                R.id.deleteRecentsCercaTreno, "Vuoi eliminare tutti i Treni Recenti?", "treniRecentiCercaTreno");
    }

    @Test
    public void cercaStazioneRecents() {
        ActivityController<MainActivity> controller = AppFlow.startMain();
        MainActivity main = controller.get();
        for (String station : new String[]{"MILANO CENTRALE", "ROMA TERMINI"}) {
            BoardTest.searchStation(main, station);
            BoardTest.openBoard(main, DialogAction.POSITIVE).onBackPressed();
        }
        ((TextView) main.findViewById(R.id.editStationName)).setText("");
        useRecents(controller, R.id.preferListStation, R.id.recentsTextCercaStazione, R.id.rippleViewCercaStazione, R.id.recentsImageButtonCercaStazione,
                Arrays.asList("MILANO CENTRALE", "ROMA TERMINI"),
                () -> assertEquals("MILANO CENTRALE", text(main, R.id.editStationName)),
                () -> {
                    // The station button's search first asks through a dialog, and only once that
                    // is confirmed does the started activity carry the station id expected for the
                    // second row, ROMA TERMINI.
                    AppFlow.press(AppFlow.dialogSaying("Orari treni in"), DialogAction.POSITIVE);
                    assertEquals("S08409", shadowOf(main).getNextStartedActivity().getStringExtra("stationID"));
                },
                R.id.deleteRecentsCercaStazione, "Vuoi eliminare tutte le Stazioni Recenti?", "stazioniRecentiCercaStazione");
    }
}
