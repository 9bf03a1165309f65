/*
 * Fragment screen that looks up a station by name and opens its departure or arrival board. On
 * view creation it loads every station name from the stations database into the autocomplete
 * field. The search key calls search, which checks the text and resolves it to a padded station
 * code with stationID. It then builds an ElencoTreni intent and asks through a dialog whether to
 * show departures or arrivals before starting it. On each resume it reloads the recent-stations
 * table into the list, keeping IDlistRecents aligned with the rows so setLine and then
 * openDeleteRecents can delete the chosen entry and redraw the list.
 */
package com.ralvonix.orariotreni;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.adapter.AdapterRecentsCercaStazione;
import com.ralvonix.adapter.model.ModelRecentsCercaStazione;
import com.ralvonix.datalayer.DBStationsRepository;
import com.ralvonix.datalayer.Recents;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CercaStazione extends Fragment {

    private AdapterRecentsCercaStazione adapterRecentsCercaStazione;
    private FragmentActivity ParentActivity;
    private Toolbar toolbar;
    /**
     * Built by search but started only from the departure/arrival dialog callbacks, which add the
     * last extra; it lives in a field so those callbacks can reach it.
     */
    Intent elencoTreni;
    private String destination;
    private DBStationsRepository database;
    private MaterialAutoCompleteTextView selectStation;
    /**
     * Total length of a station code including its leading "S"; stationID pads with zeros up to
     * this length.
     */
    private static final int StationIdLength = 6;
    private ArrayAdapter<String> adapter;
    private List<String> stationList =  new ArrayList<>();
    /**
     * Row id of the recent entry picked through setLine; openDeleteRecents deletes the row with
     * this id.
     */
    private long line;
    private ImageView recentsImage;
    private ListView recentsList;
    /**
     * Row ids of the recents table in the same order as the adapter's items, so a list position
     * maps straight to its id.
     */
    private List<String> IDlistRecents = new ArrayList<>();

    /**
     * Binds the views and draws the separator, fills the autocomplete with all station names, and
     * wires the keyboard search action to search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cerca_stazione,
                container, false);
        ParentActivity=getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.app_bar);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_cerca_stazione));
        selectStation = (MaterialAutoCompleteTextView) view.findViewById(R.id.editStationName);
        recentsList = (ListView) view.findViewById(R.id.preferListStation);
        recentsImage = (ImageView) view.findViewById(R.id.preferStationImage);
        createBitMap();

        // carico l'elenco delle stazioni per l'autocompletamento
        try
        {
        // The repository is created once and kept in the field; stationID reuses and reopens it.
        // If openDataBase throws, the error is only printed and the query below still runs.
        if (database == null)
        {
            database = new DBStationsRepository(ParentActivity.getApplicationContext());
        }
            if (database != null)
            {
                database.openDataBase();
            }
        }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        Cursor cursor = database.queueAll();
        stationList.clear();
        // Each row adds its StationName as one suggestion, in cursor order; the list is cleared
        // first so a recreated view does not double the suggestions.
        while(cursor.moveToNext()){
            String stationName = cursor.getString(cursor.getColumnIndex("StationName"));
            stationList.add(stationName);
        }
        cursor.close();
        // Closed once the names are copied out; stationID opens it again on every search.
        database.close();


        adapter = new ArrayAdapter<String>(ParentActivity.getApplicationContext(), R.layout.activity_autocomplite_adapter, stationList);
        selectStation.setAdapter(adapter);

        selectStation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after search.
                return false;
            }
        });


        return view;
    }
    /**
     * Reloads the recents table on every resume, so the list reflects the table each time the
     * screen comes back. Ids and models are filled in the same loop, which keeps IDlistRecents
     * index-aligned with the adapter's rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<ModelRecentsCercaStazione> listRecents = new ArrayList<ModelRecentsCercaStazione>();
        List<String> IDlist = new ArrayList<String>();

        Recents recents = new Recents(ParentActivity.getApplicationContext());
        recents.openToRead();

        String query = "SELECT * FROM stazioniRecentiCercaStazione";
        Cursor c = recents.query(query);
        while (c.moveToNext()){
            String appID = c.getString(c.getColumnIndex("id"));
            IDlist.add(appID);
            ModelRecentsCercaStazione modelRecentsCercaStazione = new ModelRecentsCercaStazione();
            modelRecentsCercaStazione.setStationName(c.getString(c.getColumnIndex("stazione")));
            listRecents.add(modelRecentsCercaStazione);
        }
        c.close();
        recents.close();
        IDlistRecents=IDlist;
        adapterRecentsCercaStazione = new AdapterRecentsCercaStazione(ParentActivity.getApplicationContext(), listRecents, CercaStazione.this);
        recentsList.setAdapter(adapterRecentsCercaStazione);
    }

    /**
     * Only sets the field text; no search starts until the search action is used.
     */
    public void setSelectStation(String stationName) {
        selectStation.setText(stationName);
    }


    /**
     * Turns a list position into a row id through IDlistRecents and must run before
     * openDeleteRecents. If IDlistRecents is ["3","7"], position 1 sets line to 7; a position past
     * the end throws IndexOutOfBoundsException.
     */
    public void setLine(int position) {
        this.line = Long.parseLong(IDlistRecents.get(position));
    }

    /**
     * Asks for confirmation. On "Sì" it deletes the row whose id is in line, then rebuilds the
     * list exactly as onResume does; "No" does nothing.
     */
    public void openDeleteRecents(){
        new MaterialDialog.Builder(ParentActivity)
                .title("ATTENZIONE")
                .titleColorRes(R.color.primaryColor)
                .content("Vuoi eliminare questa ricerca dai recenti?")
                .positiveText("Sì")
                .negativeText("No")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        Recents recents = new Recents(ParentActivity.getApplicationContext());
                        recents.openToWrite();
                        recents.deletePrefer("stazioniRecentiCercaStazione", line);
                        Toast.makeText(ParentActivity.getApplicationContext(), "Stazione eliminata! ", Toast.LENGTH_SHORT).show();

                        List<ModelRecentsCercaStazione> listRecents = new ArrayList<ModelRecentsCercaStazione>();
                        List<String> IDlist = new ArrayList<String>();

                        // The write handle is closed and a read handle opened before re-querying,
                        // so the reload reads the table after the deletion.
                        recents.close();
                        recents.openToRead();

                        String query = "SELECT * FROM stazioniRecentiCercaStazione";
                        Cursor c = recents.query(query);
                        while (c.moveToNext()){
                            String appID = c.getString(c.getColumnIndex("id"));
                            IDlist.add(appID);
                            ModelRecentsCercaStazione modelRecentsCercaStazione = new ModelRecentsCercaStazione();
                            modelRecentsCercaStazione.setStationName(c.getString(c.getColumnIndex("stazione")));
                            listRecents.add(modelRecentsCercaStazione);
                        }
                        c.close();
                        recents.close();
                        IDlistRecents=IDlist;
                        adapterRecentsCercaStazione = new AdapterRecentsCercaStazione(ParentActivity.getApplicationContext(), listRecents, CercaStazione.this);
                        recentsList.setAdapter(adapterRecentsCercaStazione);
                        // Has the activity rebuild its options menu now that the recents have
                        // changed.
                        ParentActivity.invalidateOptionsMenu();
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                }).show();

    }
    //ricerca
    public void search(){
        // nascondo tastiera
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before either branch, so it is already gone when a dialog opens.
        imm.hideSoftInputFromWindow(selectStation.getWindowToken(), 0);

        if (selectStation.getText().toString().equals("")) { // verifico se il campo è vuoto
            openAlert("Inserire la stazione");
        }
        else {
            // A null result means no station has this name, compared without regard to case.
            String stationID = stationID(selectStation.getText().toString());
            if (stationID == null)
                openAlert("La stazione inserita non è valida!");
            else {
                // The field text is sent as the station name as typed, not the database spelling;
                // openSelectDestination completes and starts this intent.
                elencoTreni = new Intent(ParentActivity.getApplicationContext(), ElencoTreni.class);
                elencoTreni.putExtra("stationID", stationID);
                elencoTreni.putExtra("stationName", selectStation.getText().toString());
                elencoTreni.putExtra("time", getTimeChosen());
                // Viaggio.pDay is turned into a String by concatenation here, while CercaTreno
                // passes it unconverted.
                elencoTreni.putExtra("actualDay",""+Viaggio.pDay);
                openSelectDestination("Orari treni in");
            }
        }
    }

    /**
     * Finds the StationID for a name, ignoring case, and returns "S" plus zero padding to
     * StationIdLength characters, or null if no row matches. For example, a stored ID "1728" has
     * length 4, so the loop adds 6 - 4 - 1 = 1 zero, giving "S01728". An ID of 5 or more
     * characters gets no zeros.
     */
    private String stationID(String stationName) {
        String stationID = "S";
        String incompleteID = null;

        try
        {
            if (database == null)
            {
                database = new DBStationsRepository(ParentActivity.getApplicationContext());
            }
            if (database != null)
            {
                database.openDataBase();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Cursor cursor = null;

        try
        {
            // raddoppio gli apici per non rompere la stringa SQL
            cursor = database.query("SELECT StationID FROM Stations WHERE UPPER(StationName) = '" + stationName.toUpperCase().replace("'", "''") + "'");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // If several rows match, the last one read wins, since each pass overwrites incompleteID.
        while (cursor.moveToNext())
        {
            incompleteID = cursor.getString(cursor.getColumnIndex("StationID"));
        }
        cursor.close();
        database.close();

        if (incompleteID == null)
            stationID = null;
        else
        {
            // completo l'ID con zeri fino alla lunghezza prevista
            for (int i = 0; i < StationIdLength - incompleteID.length() - 1; i++)
                stationID += "0";
            stationID += incompleteID;
        }
        return stationID;
    }
    /**
     * Joins the English short weekday and month names with day, year, 24-hour time and time zone
     * from the SimpleDateFormat pattern. That pattern uses the device's default locale.
     */
    private String getTimeChosen()
    {
        String ChosenTime ;
        Calendar cal = Calendar.getInstance();

        ChosenTime = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH) + " " + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH) + " " + new SimpleDateFormat("dd yyyy HH:mm:ss ZZZZ").format(new Date());
        return ChosenTime;
    }
    /**
     * One-button warning showing the given message; the button only dismisses it.
     */
    private void openAlert(String string) {
        new MaterialDialog.Builder(ParentActivity)
                .title("ATTENZIONE")
                .content(string)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Torna Indietro")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * The positive button writes "partenze/" and the negative one writes "arrivi/" into
     * elencoTreni as departuresOrArrivals, then starts ElencoTreni. It relies on search having
     * created elencoTreni first.
     */
    private void openSelectDestination(String string) {
        new MaterialDialog.Builder(ParentActivity)
                .title("ATTENZIONE")
                .content(string)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Partenza")
                .negativeText("Arrivo")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        destination="partenze/";
                        elencoTreni.putExtra("departuresOrArrivals",destination);
                        startActivity(elencoTreni);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        destination="arrivi/";
                        elencoTreni.putExtra("departuresOrArrivals",destination);
                        startActivity(elencoTreni);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Makes a 1000x20 transparent bitmap with a light blue line along its top edge and shows it in
     * recentsImage as a separator. onCreateView calls it only after recentsImage is bound.
     */
    private void createBitMap(){
        Bitmap bitMap = Bitmap.createBitmap(1000, 20, Bitmap.Config.ARGB_8888);
        bitMap = bitMap.copy(bitMap.getConfig(), true);

        Canvas canvas = new Canvas(bitMap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#42c0fb"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);

        // The 8-pixel stroke is centred on y = 0, so only its lower half falls inside the bitmap.
        canvas.drawLine(0, 0, 1000, 0, paint);
        recentsImage.setImageBitmap(bitMap);
    }
}
