/*
 * Fragment where the user picks a departure station, an arrival station, a date and a time for a
 * train journey, then launches the Soluzioni activity with them. onCreateView wires the views,
 * seeds the date and time buttons from the current clock, and loads every station name from
 * DBStationsRepository into one adapter shared by both autocomplete fields. onClick dispatches
 * every tap by view id, and the picker callbacks and the alert reset write the static date and
 * time fields that search and getTimeChosen read. onResume rebuilds the recent-journey list from
 * the viaggiRecentiViaggio table with a parallel list of row ids, so setLine must turn a list
 * position into an id before openDeleteRecents deletes that row.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ralvonix.adapter.AdapterRecentsViaggio;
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

/**
 * The fragment is its own click listener and its own date and time picker callback, so both
 * dialogs report straight back into the fields below.
 */
public class Viaggio extends Fragment implements View.OnClickListener , CalendarDatePickerDialog.OnDateSetListener,RadialTimePickerDialog.OnTimeSetListener {

    /**
     * Static and assigned only in onCreateView; every later method and dialog callback uses it as
     * the context, so they rely on onCreateView having run first.
     */
    private static FragmentActivity ParentActivityViaggio;
    private MaterialAutoCompleteTextView arrives;
    private MaterialAutoCompleteTextView departures;
    private Button imageButtonDeleteTextDeparture;
    private Button imageButtonDeleteTextArrive;
    private Button date,time;
    private FloatingActionButton searchTravel;
    private ImageView switchImageButton, preferTravelsImage;
    private ListView recentsTravelsList;
    private DBStationsRepository database;
    /**
     * The chosen date and time are static, so they are shared by every instance of this fragment;
     * pMonth is zero-based as Calendar gives it, hence the +1 wherever it is shown or sent.
     */
    public static int pDay;
    static int pYear, pMonth, pHours, pMinutes;
    private ArrayAdapter<String> adapter;
    /**
     * Station names read once in onCreateView; this list backs the single adapter given to both
     * autocomplete fields.
     */
    private List<String> stationList = new ArrayList<String>();
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Tags under which the date and time dialogs are shown in the activity's fragment manager.
     */
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    public static final String TIMEPICKER_TAG = "timepicker";
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    /**
     * Row id of the recent journey chosen through setLine, read later by the delete confirmation
     * in openDeleteRecents.
     */
    private long line;
    /**
     * Parallel to the recents adapter's list: index i holds the id of the row shown at position i,
     * which is what lets setLine map a tap to a row.
     */
    private List<String> IDlistRecents = new ArrayList<String>();
    private AdapterRecentsViaggio adapterRecentsViaggio;
    private Toolbar toolbar;
    public RippleView rippleView;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public Viaggio(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_viaggio, container, false);

        //L'activity parent che ospita il fragment
        ParentActivityViaggio = getActivity();

        toolbar = (Toolbar) v.findViewById(R.id.app_bar);
        ((ActionBarActivity) ParentActivityViaggio).getSupportActionBar().setTitle(getString(R.string.fragment_viaggio));

        //Vengono istanziati ed inizializzati tutti gli elementi della layout
        AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim_scale);
        departures = (MaterialAutoCompleteTextView)v.findViewById(R.id.editDeparture);
        arrives = (MaterialAutoCompleteTextView)v.findViewById(R.id.editArrive);
        imageButtonDeleteTextDeparture = (Button)v.findViewById(R.id.imageButtonDeleteTextDeparture);
        imageButtonDeleteTextArrive = (Button)v.findViewById(R.id.imageButtonDeleteTextArrive);
        searchTravel = (FloatingActionButton)v.findViewById(R.id.searchTravelButton);
        switchImageButton = (ImageView)v.findViewById(R.id.switchImageButton);
        recentsTravelsList = (ListView)v.findViewById(R.id.recentsTravelsList);
        preferTravelsImage = (ImageView)v.findViewById(R.id.preferTravelsImage);
        date = (Button)v.findViewById(R.id.buttonDateViaggio);
        time = (Button)v.findViewById(R.id.buttonHourViaggio);

        createBitMap();

        // Neither field can take focus when the view first appears; the editDeparture and
        // editArrive cases in onClick switch focus back on only after an explicit tap.
        departures.setFocusable(false);
        arrives.setFocusable(false);

        //Set drawable searchTravel FloatingActionButton
        searchTravel.setColorNormalResId(R.color.primaryColor);
        searchTravel.setIcon(R.drawable.ic_action_search);

        //Con la classe Calendar si prendono le info dell'orario attuale e si inseriscono nei text dei due bottoni
        Calendar c = Calendar.getInstance();
        // Seeds the shared date and time from the current clock so the buttons and any search
        // default to now.
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        pHours = c.get(Calendar.HOUR_OF_DAY);
        pMinutes = c.get(Calendar.MINUTE);

        // Day and month are not zero-padded: pDay 5 with pMonth 2 shows "5/3/" followed by the
        // year.
        date.setText(pDay + "/" + (pMonth+1) + "/" + pYear);
        // Values below 10 get a leading zero: pHours 7 and pMinutes 5 give "07:05", while 14 and
        // 30 give "14:30".
        time.setText((pHours>9 ? pHours : ("0" + pHours)) + ":" + (pMinutes>9 ? pMinutes : ("0" + pMinutes)));


        //Carica in memoria il database delle stazioni
        try {
            // The repository is built once per fragment instance; an IOException from openDataBase
            // is only printed, and the code still goes on to queueAll.
            if (database == null)
                database = new DBStationsRepository(ParentActivityViaggio.getApplicationContext());

            if (database != null)
                database.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Prende in carica tutte le stazioni del database in modo da inserirle nell'autocomplite mentre si cerca la stazione di partenza
        //oppure quella di arrivo
        Cursor cursor = database.queueAll();
        // stationList is a field, so it is cleared before refilling; if onCreateView runs again on
        // the same instance, names would otherwise be added twice.
        stationList.clear();
        // Each cursor row contributes its StationName column, in the order the query returns them.
        while(cursor.moveToNext()) {
            String stations;
            stations = cursor.getString(cursor.getColumnIndex("StationName"));
            stationList.add(stations);
        }
        cursor.close();
        // The database is closed as soon as the names are read; from here on the adapter works
        // only from the in-memory list.
        database.close();

        adapter=new ArrayAdapter<String>(ParentActivityViaggio.getApplicationContext(),R.layout.activity_autocomplite_adapter,stationList);
        departures.setAdapter(adapter);
        arrives.setAdapter(adapter);

        // Every listener is this fragment, so the switch in onClick is the single place that
        // decides what each view does.
        departures.setOnClickListener(this);
        arrives.setOnClickListener(this);
        searchTravel.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        switchImageButton.setOnClickListener(this);
        imageButtonDeleteTextDeparture.setOnClickListener(this);
        imageButtonDeleteTextArrive.setOnClickListener(this);

        return v;

    }


    @Override
    public void onClick(View v) {
        // Dispatch by view id; ids not listed here do nothing.
        switch(v.getId()){

            case R.id.editDeparture:
                // Focus in touch mode has to be turned on first, because onCreateView made the
                // field unfocusable and requestFocus would otherwise have no effect.
                departures.setFocusableInTouchMode(true);
                departures.requestFocus();
                break;

            case R.id.imageButtonDeleteTextDeparture:
                departures.setText("");
                break;

            case R.id.editArrive:
                arrives.setFocusableInTouchMode(true);
                arrives.requestFocus();
                break;

            case R.id.imageButtonDeleteTextArrive:
                arrives.setText("");
                break;

            // Swaps the two station texts through the temporary string, so tapping twice restores
            // the original order.
            case R.id.switchImageButton:
                // vengono scambiati i dati
                String app = departures.getText().toString();
                departures.setText(arrives.getText().toString());
                arrives.setText(app);
                break;

            case R.id.buttonDateViaggio:
                // The picker opens at the currently stored date, and the result comes back through
                // onDateSet.
                FragmentManager fm = ParentActivityViaggio.getSupportFragmentManager();
                CalendarDatePickerDialog.newInstance(this, pYear, pMonth, pDay)
                        .show(fm, FRAG_TAG_DATE_PICKER);
                break;

            case R.id.buttonHourViaggio:
                // The clock is 24-hour or 12-hour to match the device setting; the chosen time
                // comes back through onTimeSet.
                RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(this, pHours, pMinutes,
                        DateFormat.is24HourFormat(ParentActivityViaggio));
                timePickerDialog.show(ParentActivityViaggio.getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
                break;

            // A search starts only when both fields are non-empty (text made only of spaces still
            // counts); otherwise openAlert warns, and its button resets the form.
            case R.id.searchTravelButton:
                //Controllo se i dati sono corretti o meno
                if(!departures.getText().toString().equals("") && !arrives.getText().toString().equals(""))
                    search();
                else
                    openAlert(ParentActivityViaggio.getCurrentFocus(), "Compilare tutti i campi correttamente");
                break;
        }

    }




    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the recent-journey list is re-read each time the fragment comes
        // back into view.
        super.onResume();
        List<String> listRecents = new ArrayList<String>(), IDlist = new ArrayList<String>();
        //Prepariamo il Database table Recents per la lettura
        Recents recents = new Recents(ParentActivityViaggio.getApplicationContext());
        recents.openToRead();
        String query = "SELECT * FROM viaggiRecentiViaggio";
        Cursor cursor = recents.query(query);
        // Each row becomes one list entry, "departure\narrival", while its id goes into IDlist at
        // the same index.
        while ( cursor.moveToNext() ){
            String appID = cursor.getString(cursor.getColumnIndex("id"));
            IDlist.add(appID);
            String app = cursor.getString(cursor.getColumnIndex("stazionepartenza"));
            app += "\n" + cursor.getString(cursor.getColumnIndex("stazionearrivo"));
            listRecents.add(app);
        }
        cursor.close();
        recents.close();

        // Ids and adapter are replaced together so positions in the list keep matching entries in
        // IDlistRecents.
        IDlistRecents = IDlist;
        adapterRecentsViaggio = new AdapterRecentsViaggio(ParentActivityViaggio.getApplicationContext(), listRecents, this);
        recentsTravelsList.setAdapter(adapterRecentsViaggio);
    }

    /**
     * Fills both stations at once and drops focus from both fields.
     */
    public void setTravelTextView(String departure, String arrive) {
        departures.setText(departure);
        arrives.setText(arrive);
        departures.clearFocus();
        arrives.clearFocus();
    }
    /*
     * Questa funzione avvia l'activity delle soluzioni con i dati delle due stazioni incapsulati, successivamente si applica
     * la transizione tra questa activity corrente e la nuova schermata delle soluzioni
     */
    public void search(){
        // Hides the soft keyboard using the arrival field's window token before leaving the
        // screen.
        InputMethodManager imm = (InputMethodManager) ParentActivityViaggio.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(arrives.getWindowToken(), 0); //Nasconde la tastiera quando si avvia la ricerca

        // All extras are strings: the month is sent 1 to 12, and the day is zero-padded to two
        // digits while month, hours and minutes are not, so pDay 7 and pMonth 0 send "07" and "1".
        Intent soluzioni = new Intent(ParentActivityViaggio.getApplicationContext(), Soluzioni.class);
        String stationDepartures = departures.getText().toString();
        String stationArrivals = arrives.getText().toString();
        soluzioni.putExtra("stationDepartures", stationDepartures);
        soluzioni.putExtra("stationArrivals", stationArrivals);
        soluzioni.putExtra("time", getTimeChosen());
        soluzioni.putExtra("pYear", String.valueOf(pYear));
        soluzioni.putExtra("pMonth", String.valueOf(pMonth + 1));
        soluzioni.putExtra("pDay", (pDay > 9 ? ("" + pDay) : ("0" + pDay)));
        soluzioni.putExtra("pHours", String.valueOf(pHours));
        soluzioni.putExtra("pMinutes", String.valueOf(pMinutes));
        startActivity(soluzioni);
        // Applies the slide-in and slide-out animation pair to the transition into Soluzioni.
        getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    /**
     * Builds a string shaped like "Mon Jan 07 <year> 09:05:00 <zone>": English short weekday and
     * month names from the Calendar, then day, year, time and zone from SimpleDateFormat.
     */
    private String getTimeChosen(){
        String ChosenTime = "";
        // This Date constructor counts years from 1900, hence pYear-1900; seconds are not passed,
        // so the formatted time always ends in ":00".
        Date data=new Date(pYear-1900,pMonth,pDay,pHours,pMinutes);
        Calendar cal = Calendar.getInstance();
        // The Calendar is set to the same fields only to look up the weekday and month names; both
        // it and the Date use the default time zone.
        cal.set(pYear, pMonth, pDay, pHours, pMinutes);

        // Pattern ZZZZ appends the default time zone, and the digits follow the default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd yyyy HH:mm:ss ZZZZ");
        ChosenTime = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH) + " " +
                     cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH) + " " +
                     format.format(data);
        return ChosenTime;
    }

    /**
     * position indexes IDlistRecents and its id is parsed as a long; a position outside the list,
     * or an id that is not numeric, throws.
     */
    public void setLine(int position){
        line = Long.parseLong(IDlistRecents.get(position));

    }

    /**
     * Asks for confirmation; on "Sì" it deletes the row whose id was stored by setLine, then
     * reloads the list the same way onResume does.
     */
    public void openDeleteRecents(){
        new MaterialDialog.Builder(ParentActivityViaggio)
                .title("ATTENZIONE")
                .titleColorRes(R.color.primaryColor)
                .content("Vuoi eliminare questa ricerca dai recenti?")
                .positiveText("S\u00ec")
                .negativeText("No")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        //Prepariamo il Database table Recents per la scrittura
                        Recents recents = new Recents(ParentActivityViaggio.getApplicationContext());
                        recents.openToWrite();
                        // Deletes by the id held in line, so setLine must have been called for the
                        // tapped row before this dialog opens.
                        recents.deletePrefer("viaggiRecentiViaggio", line);
                        Toast.makeText(ParentActivityViaggio.getApplicationContext(), "Viaggio eliminato! ", Toast.LENGTH_SHORT).show();

                        List<String> listRecents = new ArrayList<String>(), IDlist = new ArrayList<String>();
                        //Prepariamo il Database table Recents per la lettura
                        recents.close();
                        recents.openToRead();
                        String query = "SELECT * FROM viaggiRecentiViaggio";
                        Cursor cursor = recents.query(query);
                        while ( cursor.moveToNext() ){
                            String appID = cursor.getString(cursor.getColumnIndex("id"));
                            IDlist.add(appID);
                            String app = cursor.getString(cursor.getColumnIndex("stazionepartenza"));
                            app += "\n" + cursor.getString(cursor.getColumnIndex("stazionearrivo"));
                            listRecents.add(app);
                        }
                        cursor.close();
                        recents.close();

                        // The rebuilt ids and adapter replace the old ones together, so the
                        // deleted row disappears and later positions shift down consistently.
                        IDlistRecents = IDlist;
                        adapterRecentsViaggio = new AdapterRecentsViaggio(ParentActivityViaggio.getApplicationContext(), listRecents, Viaggio.this);
                        recentsTravelsList.setAdapter(adapterRecentsViaggio);
                        // Asks the activity to rebuild its options menu after the deletion.
                        ParentActivityViaggio.invalidateOptionsMenu();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }).show();
    }


    /*
     * Questa funzione mostra un dialogo di allerta con il messaggio indicato
     */
    private void openAlert(final View view, String message) {
        //Riquadro di allerta per avvisare l'utente che i campi non sono compilati correttamente
        new MaterialDialog.Builder(ParentActivityViaggio)
                .title("ATTENZIONE")
                .content(message)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Torna Indietro")
                .callback(new MaterialDialog.ButtonCallback() {
                    // Confirming the alert clears both stations and resets date and time to now,
                    // using the same formatting as onCreateView.
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        departures.setText("");
                        arrives.setText("");
                        //Con la classe Calendar si prendono le info dell'orario attuale e si inseriscono nei text dei due bottoni
                        Calendar c = Calendar.getInstance();
                        pYear = c.get(Calendar.YEAR);
                        pMonth = c.get(Calendar.MONTH);
                        pDay = c.get(Calendar.DAY_OF_MONTH);
                        pHours = c.get(Calendar.HOUR_OF_DAY);
                        pMinutes = c.get(Calendar.MINUTE);

                        date.setText(pDay + "/" + (pMonth+1) + "/" + pYear);
                        time.setText((pHours>9 ? pHours : ("0" + pHours)) + ":" + (pMinutes>9 ? pMinutes : ("0" + pMinutes)));
                        materialDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Draws a horizontal line of the parsed colour across the top edge of a 1000 by 20 bitmap and
     * shows it in preferTravelsImage.
     */
    private void createBitMap() {
        Bitmap bitMap = Bitmap.createBitmap(1000, 20, Bitmap.Config.ARGB_8888);
        bitMap = bitMap.copy(bitMap.getConfig(), true);

        Canvas canvas = new Canvas(bitMap);
        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#42c0fb"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);
        // The line is drawn at y 0 with stroke width 8, so only the half of the stroke below that
        // edge lands inside the bitmap.
        canvas.drawLine(0, 0, 1000, 0, paint);
        preferTravelsImage.setImageBitmap(bitMap);
    }

    private boolean isVibrate() {
        return true;
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        pYear = year;
        pMonth = monthOfYear;
        pDay = dayOfMonth;
        date.setText(pDay + "/" + (pMonth+1) + "/" + pYear);
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        pHours = hourOfDay;
        pMinutes = minute;
        time.setText((pHours>9 ? pHours : ("0" + pHours)) + ":" +  (pMinutes>9 ? pMinutes : ("0" + pMinutes)));
    }
}
