/*
 * Drives the station board end to end from MainActivity. searchStation opens Cerca Stazione from
 * the navigation drawer and submits a name. openBoard answers the departures-or-arrivals dialog
 * and builds the ElencoTreni activity that this starts. rows then reads each card by binding a
 * fresh view holder at every adapter position. The tests check card contents, a tap that leads
 * into TabActivitySoluzioni, recreation, restoring from saved state, the recorded recent station
 * and the error dialogs. All waiting goes through AppFlow.waitFor, which keeps running the main
 * looper while background loading proceeds.
 */
package com.ralvonix.orariotreni;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.ralvonix.datalayer.Recents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /** Opens Cerca Stazione from the drawer, types the name and presses the keyboard's search key. */
    static void searchStation(MainActivity main, String name) {
        ((RecyclerView) main.findViewById(R.id.fragment_navigation_drawer)).getChildAt(2).performClick();
        // The fragment holding the field is attached only after the looper runs, so the lookup
        // returns null until this wait succeeds.
        AppFlow.waitFor(() -> main.findViewById(R.id.editStationName) != null);
        TextView field = (TextView) main.findViewById(R.id.editStationName);
        field.setText(name);
        // onEditorAction with IME_ACTION_SEARCH takes the same path as the keyboard's search key,
        // so no button is needed to submit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppFlow.waitFor(() -> true);
    }

    /** Chooses departures or arrivals in the dialog, then waits for the board that opens. */
    static ElencoTreni openBoard(MainActivity main, DialogAction choice) {
        // The dialog is matched by its title or content; POSITIVE leads to departures and NEGATIVE
        // to arrivals, as the "PARTENZE DA" and "ARRIVI A" headers below confirm.
        AppFlow.press(AppFlow.dialogSaying("Orari treni in"), choice);
        // follow takes the intent MainActivity started last and fails unless it targets
        // ElencoTreni.
        ElencoTreni board = AppFlow.follow(main, ElencoTreni.class);
        AppFlow.waitFor(() -> board.findViewById(R.id.cardListListTrain) != null);
        return board;
    }

    /** The texts of every card of the board. */
    static List<List<String>> rows(ElencoTreni board) {
        RecyclerView cards = (RecyclerView) board.findViewById(R.id.cardListListTrain);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // A new holder is created and bound for each position, rather than reading the
            // RecyclerView's children, so cards that are not laid out are still read; view type 0
            // is used for every position.
            RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
            cards.getAdapter().bindViewHolder(card, i);
            rows.add(AppFlow.texts(card.itemView));
        }
        return rows;
    }

    @Test
    public void stationShowsItsDeparturesAndArrivalsAndIsRecorded() throws Exception {
        MainActivity main = AppFlow.startMain().get();
        searchStation(main, "Milano Centrale");
        ElencoTreni board = openBoard(main, DialogAction.POSITIVE);
        List<List<String>> departures = rows(board);
        assertEquals("PARTENZE DA MILANO CENTRALE", ((TextView) board.findViewById(R.id.stationTextViewListTrain)).getText().toString());
        // The size check of 3 combined with containsAll compares departures as a set, so their
        // order is left open.
        assertEquals(3, departures.size());
        assertTrue(departures.containsAll(Arrays.asList(
                Arrays.asList("FRECCIA ROSSA", "9515", "Partenza alle: 7:00", "MILANO CENTRALE", "ROMA TERMINI", "12"),
                Arrays.asList("FRECCIA BIANCA", "9811", "Partenza alle: 13:00", "MILANO CENTRALE", "VENEZIA SANTA LUCIA", "7"),
                Arrays.asList("FRECCIA ROSSA", "9521", "Partenza alle: 15:00", "MILANO CENTRALE", "NAPOLI CENTRALE", "14"))));

        // A tapped train opens its progress
        RecyclerView cards = (RecyclerView) board.findViewById(R.id.cardListListTrain);
        // Index 1 of a card's texts is the train number, following the type, number, time order of
        // the expected rows.
        String number = AppFlow.texts(cards.getChildAt(0)).get(1);
        cards.getChildAt(0).performClick();
        // The progress header's second text must be the number of the card that was tapped.
        assertEquals(number, ProgressTest.header(AppFlow.follow(board, TabActivitySoluzioni.class)).get(1));
        board.onBackPressed();

        // Made again once loaded, as on turning the device, the board shows each train once
        searchStation(main, "MILANO CENTRALE");
        AppFlow.press(AppFlow.dialogSaying("Orari treni in"), DialogAction.NEGATIVE);
        // The board is built from the started intent by hand so that its controller is kept for
        // recreate.
        ActivityController<ElencoTreni> turned = Robolectric.buildActivity(ElencoTreni.class, shadowOf(main).getNextStartedActivity()).setup();
        AppFlow.waitFor(() -> AppFlow.dialog() == null);
        turned.recreate();
        AppFlow.waitFor(() -> AppFlow.dialog() == null);
        board = turned.get();
        // A single child in containerListTrain after recreate means the board's content was not
        // added a second time.
        assertEquals(1, ((ViewGroup) board.findViewById(R.id.containerListTrain)).getChildCount());
        List<List<String>> arrivals = rows(board);
        assertEquals("ARRIVI A MILANO CENTRALE", ((TextView) board.findViewById(R.id.stationTextViewListTrain)).getText().toString());
        assertTrue(arrivals.contains(Arrays.asList("INTERCITY", "601", "Arrivo alle: 6:45", "TORINO PORTA NUOVA", "MILANO CENTRALE", "20")));
        assertEquals(3, arrivals.size());

        // Restored by a new process, where the list and its adapter start empty, it loads again
        Bundle saved = new Bundle();
        // State is saved before the board is closed so that the rebuilt activity below restores
        // from it.
        turned.saveInstanceState(saved);
        board.onBackPressed();
        Field adapter = ElencoTreni.class.getDeclaredField("listTrainAdapter");
        adapter.setAccessible(true);
        // Field.set with a null target only works for a static field, so listTrainAdapter is
        // static; clearing it copies the empty state of a fresh process.
        adapter.set(null, null);
        board = Robolectric.buildActivity(ElencoTreni.class, board.getIntent()).setup(saved).get();
        AppFlow.waitFor(() -> AppFlow.dialog() == null);
        // The restored board must show exactly the arrivals read before, in the same order.
        assertEquals(arrivals, rows(board));
        board.onBackPressed();

        Recents recents = new Recents(RuntimeEnvironment.getApplication()).openToRead();
        // Two searches, "Milano Centrale" and "MILANO CENTRALE", leave one row with the upper-case
        // name, so the station is stored once and in upper case.
        Cursor stations = recents.query("SELECT stazione FROM stazioniRecentiCercaStazione");
        assertTrue(stations.moveToNext());
        assertEquals("MILANO CENTRALE", stations.getString(0));
        assertEquals(1, stations.getCount());
        recents.close();
    }

    @Test
    public void stationErrorsAreReported() {
        MainActivity main = AppFlow.startMain().get();
        // An empty name produces the "Inserire la stazione" dialog and opens no board.
        searchStation(main, "");
        AppFlow.press(AppFlow.dialogSaying("Inserire la stazione"), DialogAction.POSITIVE);
        searchStation(main, "PARIGI NORD");
        AppFlow.press(AppFlow.dialogSaying("La stazione inserita non è valida!"), DialogAction.POSITIVE);

        searchStation(main, "BARI CENTRALE");
        ElencoTreni board = openBoard(main, DialogAction.POSITIVE);
        // BARI CENTRALE opens a board with zero cards, and only then does the "no train" dialog
        // appear.
        assertEquals(0, rows(board).size());
        AppFlow.press(AppFlow.dialogSaying("Nessun Treno Disponibile"), DialogAction.POSITIVE);
        // Confirming that dialog finishes the board.
        assertTrue(board.isFinishing());
    }
}
