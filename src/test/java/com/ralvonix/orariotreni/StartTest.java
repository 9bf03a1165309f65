/*
 * Checks MainActivity's start under Robolectric. It covers the toolbar title, the drawer's five
 * entries, Viaggio as the first section with its station suggestions, the welcome dialog on a
 * first start and the section each drawer entry opens. The title and section helpers read the
 * toolbar and the fragment in the container. stationsOnceRemade rebuilds the shown section's view
 * to check that its station list comes back unchanged. Most tests start through AppFlow, while the
 * welcome test builds the activity itself after clearing the stored preferences.
 */
package com.ralvonix.orariotreni;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String title(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.app_bar)).getTitle().toString();
    }

    private static Object section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Detaches and attaches the shown section, so that it makes its view again, and counts its field's stations. */
    private static int stationsOnceRemade(MainActivity main, int fieldId) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // commitNow runs each transaction at once, so the detach destroys the view and the attach
        // makes it again before the field is looked up; with a plain commit the old view would
        // still be in place.
        main.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        return ((AutoCompleteTextView) main.findViewById(fieldId)).getAdapter().getCount();
    }

    @Test
    public void startShowsToolbarDrawerAndViaggioWithTheStations() {
        MainActivity main = AppFlow.startMain().get();
        assertEquals("Viaggio", title(main));
        assertTrue(section(main) instanceof Viaggio);
        assertEquals(Arrays.asList("Viaggio", "Cerca Treno", "Cerca Stazione", "Condividi", "Info"),
                AppFlow.texts(main.findViewById(R.id.fragment_navigation_drawer)));

        ListAdapter stations = ((AutoCompleteTextView) main.findViewById(R.id.editDeparture)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < stations.getCount(); i++)
            names.add(stations.getItem(i));
        assertEquals(9, names.size());
        assertTrue(names.contains("MILANO CENTRALE"));
        assertTrue(names.contains("BARI CENTRALE"));
        // After the view is remade the field again offers nine stations, not eighteen, so making
        // the view a second time does not add the stations again.
        assertEquals(9, stationsOnceRemade(main, R.id.editDeparture));

        AppFlow.pick(main, R.id.action_settings);
        assertEquals("Impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartWelcomesAndEachButtonEndsOnViaggio() {
        // Runs once per button of the welcome dialog; clearing the RalvoNix preferences first
        // makes each run a first start, and setup takes each new activity through create, start
        // and resume.
        for (DialogAction button : DialogAction.values()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("RalvoNix", Context.MODE_PRIVATE).edit().clear().commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MaterialDialog welcome = AppFlow.dialogSaying("Benvenuto!");
            assertEquals(Arrays.asList("Vota", "Torna Indietro", "Condividi"), Arrays.asList(
                    welcome.getActionButton(DialogAction.POSITIVE).getText().toString(),
                    welcome.getActionButton(DialogAction.NEUTRAL).getText().toString(),
                    welcome.getActionButton(DialogAction.NEGATIVE).getText().toString()));
            AppFlow.press(welcome, button);
            assertTrue(section(main) instanceof Viaggio);
            assertEquals("Viaggio", title(main));
            // Only the positive button, Vota, is checked for a started activity, the store link;
            // the negative one, Condividi, must open the app list dialog; for the neutral one only
            // the section and title are checked.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (button == DialogAction.POSITIVE)
                assertEquals("market://details?id=com.ralvonix.orariotreni", started.getDataString());
            if (button == DialogAction.NEGATIVE)
                AppFlow.dialogSaying("Seleziona App");
        }
        // Shown once per version: the next start goes straight to Viaggio
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preferences left by the last run are kept and no dialog is pressed here, so the
        // Viaggio section must come up on its own.
        AppFlow.waitFor(() -> section(main) instanceof Viaggio);
    }

    @Test
    public void eachDrawerItemOpensItsSection() {
        MainActivity main = AppFlow.startMain().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.fragment_navigation_drawer);
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it counts as open at once.
        layout.openDrawer(GravityCompat.START, false);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        drawer.getChildAt(1).performClick();
        AppFlow.waitFor(() -> section(main) instanceof CercaTreno);
        AppFlow.waitFor(() -> {
            // computeScroll advances the drawer's settling on each check, so the close that the
            // click started can finish.
            layout.computeScroll();
            return !layout.isDrawerOpen(GravityCompat.START);
        });
        assertEquals("Cerca Treno", title(main));
        drawer.getChildAt(2).performClick();
        AppFlow.waitFor(() -> section(main) instanceof CercaStazione);
        assertEquals("Cerca Stazione", title(main));
        assertEquals(9, stationsOnceRemade(main, R.id.editStationName));

        drawer.getChildAt(3).performClick();
        MaterialDialog share = AppFlow.dialogSaying("Aiutaci a crescere!");
        assertEquals("Condividi", share.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Dismissing with the negative button leaves the current section, Cerca Stazione, in
        // place.
        AppFlow.press(share, DialogAction.NEGATIVE);
        assertTrue(section(main) instanceof CercaStazione);
        // A last section stored under another language's title goes back to Viaggio
        main.getSharedPreferences("last_fragment", Context.MODE_PRIVATE).edit().putString("last_fragment", "Journey").commit();
        drawer.getChildAt(3).performClick();
        // Confirming the share dialog here opens the app list, and with the stored section named
        // Journey the section shown afterwards is Viaggio instead of Cerca Stazione.
        AppFlow.press(AppFlow.dialogSaying("Aiutaci a crescere!"), DialogAction.POSITIVE);
        AppFlow.dialogSaying("Seleziona App");
        assertTrue(section(main) instanceof Viaggio);

        drawer.getChildAt(4).performClick();
        AppFlow.waitFor(() -> true);
        Information information = AppFlow.follow(main, Information.class);
        // Information must show the app name and its version among its texts.
        assertTrue(AppFlow.texts(information.findViewById(android.R.id.content)).containsAll(Arrays.asList("Orari Treni", "Versione 1.0")));
    }
}
