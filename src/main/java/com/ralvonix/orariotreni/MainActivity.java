/*
 * Hosts a navigation drawer and swaps sections into a single container, choosing the action bar
 * menu from the shown section and from whether that section's table of recent items has rows. A
 * drawer choice builds a PlaceholderFragment, which does not draw anything itself: its
 * onCreateView puts the real section fragment into the same container, shows a dialog, or starts
 * the Information activity. The static PlaceholderFragment.position is shared state, written by
 * newInstance and by dialog callbacks and read when the menu is built and when the placeholder's
 * view is created. The last shown section and the last seen version code are kept in shared
 * preferences, so a welcome dialog appears once after each version change. Menu items can clear a
 * recents table after confirmation and then reload that section.
 */
package com.ralvonix.orariotreni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.datalayer.Recents;
import com.ralvonix.utility.Function;

/**
 * Classe : MainActivity
 * Descrizione: MainActivity per creare il Navigation Drawer insieme a NavigationDrawerFragment e impostare i veri Fragment
 * */
public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Title shown by restoreActionBar; it starts as the activity title and is replaced by
     * onSectionAttached only for sections 1 to 3.
     */
    private CharSequence mTitle;
    private Toolbar toolbar;


    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Assegno il layout da inflatare
        setContentView(R.layout.activity_main);

        //Assegno alla variabile il nome della sezione
        mTitle = getTitle();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so it is non-null here and in
        // restoreActionBar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Recupero il fragment del drawer.
        NavigationDrawerFragment mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
    }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onResume(){
        super.onResume();

        // Forces onCreateOptionsMenu to run again, so the recents delete menu reappears or
        // disappears to match the database after returning to the screen.
        invalidateOptionsMenu();
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sections 1 to 3 show their own menu only when checkDatabase finds at least one recent
        // row; an empty table falls back to the main menu. Every branch calls restoreActionBar so
        // the title always follows the current section.
        switch(PlaceholderFragment.position)
        {
            case 1:
            {
                if(checkDatabase(PlaceholderFragment.position))
                    getMenuInflater().inflate(R.menu.menu_viaggio, menu);
                else
                    getMenuInflater().inflate(R.menu.menu_main, menu);
                restoreActionBar();
                break;
            }
            case 2:
            {
                if(checkDatabase(PlaceholderFragment.position))
                    getMenuInflater().inflate(R.menu.menu_cerca_treno, menu);
                else
                    getMenuInflater().inflate(R.menu.menu_main, menu);
                restoreActionBar();
                break;
            }
            case 3:
            {
                if(checkDatabase(PlaceholderFragment.position))
                    getMenuInflater().inflate(R.menu.menu_cerca_stazione, menu);
                else
                    getMenuInflater().inflate(R.menu.menu_main, menu);
                restoreActionBar();
                break;
            }
            default:
            {
                // Sections 4 and 5, and any position not yet set, get only the main menu.
                getMenuInflater().inflate(R.menu.menu_main, menu);
                restoreActionBar();
                break;
            }
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks.
        boolean handled = true;
        int id = item.getItemId();

        //Esegue l'azione associata alla voce selezionata
        switch (id)
        {
            // The settings item only shows its own title in a short toast.
            case R.id.action_settings:
            {
                Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.actions_share:{
                Function.getInfoApk(this, Function.TYPE_SHARE);
                break;
            }
            case R.id.actions_vote:{
                Function.vote(this);
                break;
            }
            case R.id.deleteRecentsViaggio:
            {
                // Each delete case passes a fresh instance of its section, which replaces the
                // container after the table is cleared so the list reloads empty.
                Fragment fragmentViaggio = new Viaggio();
                String messaggio = "Vuoi eliminare tutti i Viaggi Recenti?";
                String table = "viaggiRecentiViaggio";
                deleteRecents(messaggio, table, fragmentViaggio);
                break;
            }
            case R.id.deleteRecentsCercaTreno:
            {
                Fragment fragmentCercaTreno =  new CercaTreno();
                String messaggio = "Vuoi eliminare tutti i Treni Recenti?";
                String table = "treniRecentiCercaTreno";
                deleteRecents(messaggio, table, fragmentCercaTreno);
                break;
            }
            case R.id.deleteRecentsCercaStazione:
            {
                Fragment fragmentCercaStazione = new CercaStazione();
                String messaggio = "Vuoi eliminare tutte le Stazioni Recenti?";
                String table = "stazioniRecentiCercaStazione";
                deleteRecents(messaggio, table, fragmentCercaStazione);
                break;
            }
            default:
            {
                // Items not handled here go to the superclass, whose answer is returned.
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Funzione : onNavigationDrawerItemSelected
     * Descrizione: Funzione chiamata quando viene selezionato un determinato Fragment
     * */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The drawer gives a 0-based index and sections are numbered from 1, e.g. index 0 becomes
        // section 1, Viaggio.
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
                .commit();
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Funzione : onSectionAttached
     * Descrizione: Funzione che associa alla variabile globale titolo il titolo relativo al fragment che è stato selezionato
     * */
    public void onSectionAttached(int number) {
        // Numbers 4 and 5 match no case, so the previous title stays.
        switch (number) {
            case 1:
                mTitle = getString(R.string.fragment_viaggio);
                break;
            case 2:
                mTitle = getString(R.string.fragment_cerca_treno);
                break;
            case 3:
                mTitle = getString(R.string.fragment_cerca_stazione);
                break;
        }
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Funzione : restoreActionBar
     * Descrizione: Funzione che esegue l'azione sulla ActionBar
     * */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Resets any list or tab navigation mode before showing the title.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Classe : PlaceholderFragment
     * Descrizione: Fragment che, in base alla posizione selezionata, inserisce il Fragment corrispondente o mostra un dialog
     * */
    public static class PlaceholderFragment extends Fragment {

        //Dichiariamo una costante statica per passare un valore identificativo al Fragment
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Used both as the name of the preferences file and as the key inside it.
         */
        private static final String LAST_FRAGMENT = "last_fragment";
        /**
         * Current section number, 1 to 5; shared by the activity and every placeholder because it
         * is static.
         */
        public static int position;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Set before the fragment exists so onCreateOptionsMenu and onCreateView, which read
            // this static value and not the argument, see the new section.
            position = sectionNumber;
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        //------------------------------------------------------------------------------------------

        public PlaceholderFragment() {
        }

        //------------------------------------------------------------------------------------------
        /**
         * Funzione : onCreateView
         * Descrizione: Funzione che associa al fragment il layout del fragment selezionato
         * */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = null;
            FragmentManager frgManager = getFragmentManager();
            // Each of cases 1 to 3 commits its real section into the container that holds this
            // placeholder, so the placeholder's null view is replaced.
            switch (position) {
                case 1:
                {

                    Fragment fragmentViaggio = new Viaggio();
                    long currentVersion = 0;
                    long previousVersion = 0;
                    // The stored "Version" defaults to 0 when nothing has been saved yet.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RalvoNix", Context.MODE_PRIVATE);
                    previousVersion = sharedPreferences.getLong("Version", 0);

                    // If the package lookup fails, currentVersion stays 0, the check below is
                    // false and the dialog is skipped.
                    try {
                        currentVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // E.g. first run: stored 0, versionCode 5, so 5 > 0 shows the dialog and
                    // stores 5; the next time 5 > 5 is false and Viaggio is inserted directly.
                    if(currentVersion > previousVersion)
                    {
                        //Apply current version to SharedPreferences
                        sharedPreferences.edit().putLong("Version", currentVersion).commit();

                        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The buttons run after setLastFragment below has stored Viaggio,
                                // so the last fragment read here is Viaggio.
                                Fragment fragment = getLastFragment();
                                setPosition(fragment);
                                // The section is inserted only when a button is pressed; until
                                // then the container still holds the placeholder.
                                frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                                getActivity().invalidateOptionsMenu();

                                //Perform a vote
                                Function.vote(getActivity());
                            }
                            @Override
                            public void onNeutral(MaterialDialog dialog) {
                                // The neutral button only restores the section, with no vote or
                                // share.
                                Fragment fragment = getLastFragment();
                                setPosition(fragment);
                                frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                                getActivity().invalidateOptionsMenu();
                            }
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                Fragment fragment = getLastFragment();
                                setPosition(fragment);
                                frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                                getActivity().invalidateOptionsMenu();

                                Function.getInfoApk(getActivity(), Function.TYPE_SHARE);
                            }
                        };
                        Function.createDialog(getActivity(), "Benvenuto!",
                                getString(R.string.aggiornamento), "Vota", "Torna Indietro", "Condividi", dialogCallback, false);
                    }
                    else
                    {
                        //Inserisce un fragment
                        frgManager.beginTransaction().replace(R.id.container, fragmentViaggio).commit();
                    }
                    // Runs as soon as the dialog is shown, before any button can be pressed.
                    setLastFragment(fragmentViaggio);
                    break;
                }
                case 2:
                {

                    Fragment fragmentCercaTreno = new CercaTreno();
                    //Inserisce un fragment
                    frgManager.beginTransaction().replace(R.id.container, fragmentCercaTreno).commit();
                    setLastFragment(fragmentCercaTreno);
                    break;
                }
                case 3:
                {
                    Fragment fragmentCercaStazione = new CercaStazione();
                    //Inserisce un fragment
                    frgManager.beginTransaction().replace(R.id.container, fragmentCercaStazione).commit();
                    setLastFragment(fragmentCercaStazione);
                    break;
                }
                case 4:
                {
                    // Cases 4 and 5 never call setLastFragment, so the callbacks here restore
                    // whichever of sections 1 to 3 was last stored.
                    MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            Fragment fragment = getLastFragment();
                            // Puts position back to 1 to 3 so the rebuilt menu matches the
                            // restored section rather than section 4.
                            setPosition(fragment);
                            frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                            getActivity().invalidateOptionsMenu();

                            //Perform a Sharing
                            Function.getInfoApk(getActivity(), Function.TYPE_SHARE);
                        }
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            Fragment fragment = getLastFragment();
                            setPosition(fragment);
                            frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                            getActivity().invalidateOptionsMenu();
                        }
                    };
                    Function.createDialog(getActivity(), "Aiutaci a crescere!",
                            getString(R.string.share_description), "Condividi", null, "Torna Indietro", dialogCallback, false);
                    break;

                }
                // Opens a separate activity without touching the container or the stored last
                // section; position stays 5, so the menu remains the main one.
                case 5:
                {
                    Intent openInfo = new Intent(getActivity().getApplicationContext(), Information.class);
                    startActivity(openInfo);
                    break;
                }
            }

            // Always null; the visible content comes from the fragment transactions or dialogs
            // above.
            return rootView;
        }

        //------------------------------------------------------------------------------------------
        /**
         * Funzione : setPosition
         * Descrizione: Funzione che assegna alla variabile statica la posizione associata al Fragment
         * */
        private void setPosition(Fragment fragment)
        {
            // Any other fragment type leaves position unchanged.
            if(fragment instanceof Viaggio)
                position = 1;
            else
            if(fragment instanceof CercaTreno)
                position = 2;
            else if(fragment instanceof CercaStazione)
                position = 3;
        }
        //------------------------------------------------------------------------------------------
        /**
         * Funzione : getLastFragment
         * Descrizione: Funzione che recupera l'ultimo fragment
         * */
        private Fragment getLastFragment()
        {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(
                    LAST_FRAGMENT, Context.MODE_PRIVATE);
            // The stored value is the localized section title. A value saved under another
            // language, or nothing saved yet, matches none and gives Viaggio, the start section.
            String fragment = sharedPref.getString(LAST_FRAGMENT, "");

            // Always returns a new instance, never the one that was stored.
            if(fragment.equals(getString(R.string.fragment_viaggio)))
                return new Viaggio();
            else
            if(fragment.equals(getString(R.string.fragment_cerca_treno)))
                return new CercaTreno();
            else
            if(fragment.equals(getString(R.string.fragment_cerca_stazione)))
                return new CercaStazione();
            else
                return new Viaggio();
        }
        //------------------------------------------------------------------------------------------
        /**
         * Funzione : setLastFragment
         * Descrizione: Funzione che salva nelle preferenze il Fragment visualizzato
         * */
        private void setLastFragment(Fragment fragment)
        {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(
                    LAST_FRAGMENT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            // A fragment of any other type writes nothing, and the commit below then saves no
            // change.
            if(fragment instanceof Viaggio)
            {
                editor.putString(LAST_FRAGMENT, getString(R.string.fragment_viaggio));
            }
            else
            if(fragment instanceof CercaTreno)
            {
                editor.putString(LAST_FRAGMENT, getString(R.string.fragment_cerca_treno));
            }
            else
            if(fragment instanceof CercaStazione)
            {
                editor.putString(LAST_FRAGMENT, getString(R.string.fragment_cerca_stazione));
            }

            // Writes synchronously, so getLastFragment called later in a dialog callback reads the
            // new value.
            editor.commit();
        }
        //------------------------------------------------------------------------------------------
        @Override
        public void onAttach(Activity activity) {
            // The title comes from the bundle argument, so it is right even when the static
            // position has since changed; the host must be a MainActivity or the cast fails.
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Funzione : deleteRecents
     * Descrizione: Funzione che elimina dal database e dal Fragment corrente i Recenti
     * */
    private void deleteRecents(String messaggio, final String table, final Fragment fragment)
    {

        // Only the positive button has an action; "No" just closes the dialog and keeps the data.
        new MaterialDialog.Builder(this)
                .title("ATTENZIONE")
                .content(messaggio)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Sì")
                .negativeText("No")
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        // The table is cleared and the database closed before the section is
                        // reloaded, so the new fragment reads an empty table.
                        Recents r = new Recents(getApplicationContext());
                        r.openToWrite();
                        r.deleteAll(table);
                        r.close();
                        FragmentManager frgManager = getSupportFragmentManager();
                        frgManager.beginTransaction().replace(R.id.container, fragment).commit();
                        restoreActionBar();
                        // The table is now empty, so the rebuilt menu falls back to the main menu
                        // without the delete item.
                        invalidateOptionsMenu();

                        dialog.dismiss();
                    }
                })
                .show();

    }
    //----------------------------------------------------------------------------------------------
    /**
     * Funzione : checkDatabase
     * Descrizione: Funzione che controlla la presenza di almeno un elemento nella categoria messa in input
     * */
    private boolean checkDatabase (int position)
    {
        // Stays false for a position outside 1 to 3, though onCreateOptionsMenu only passes 1 to
        // 3.
        boolean presente = false;
        Recents r = new Recents(getApplicationContext());
        r.openToRead();

        switch(position)
        {
            case 1:
            {
                String sql = "SELECT * FROM viaggiRecentiViaggio";
                Cursor cur = r.query(sql);
                // True when the cursor can move to a first row, i.e. the table has at least one
                // row; an empty table gives false.
                presente = cur.moveToNext();
                cur.close();
                break;
            }
            case 2:
            {
                String sql = "SELECT * FROM treniRecentiCercaTreno";
                Cursor cur = r.query(sql);
                presente = cur.moveToNext();
                cur.close();
                break;
            }
            case 3:
            {
                String sql = "SELECT * FROM stazioniRecentiCercaStazione";
                Cursor cur = r.query(sql);
                presente = cur.moveToNext();
                cur.close();
                break;
            }
        }
        // Closed after every case, including when no query ran.
        r.close();

        return presente;
    }
}
