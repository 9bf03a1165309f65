/*
 * Shows the train connections between two named stations for a requested date and time. onCreate
 * reads the stations and date from the launching Intent, looks up each station's ID in the local
 * stations database, and opens a loading dialog whose show listener checks connectivity and starts
 * HttpAsyncTask. The task downloads the search result for the whole day, records the station pair
 * in the recent-trips table, parses the JSON and keeps only the solutions leaving at or after the
 * requested time. Those solutions go into the static listSolutions and solutionAdapter, which the
 * static FragmentSoluzioni reads to fill its list. Tapping a solution opens TabActivitySoluzioni
 * for one of its legs. Every error path ends in an alert whose only button closes the activity.
 */
package com.ralvonix.orariotreni;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.adapter.AdapterDialogSolution;
import com.ralvonix.adapter.SolutionAdapter;
import com.ralvonix.adapter.model.ModelSolution;
import com.ralvonix.adapter.model.ModelSolutionDialog;
import com.ralvonix.core.ParsingJsonDaA;
import com.ralvonix.datalayer.DBStationsRepository;
import com.ralvonix.datalayer.Recents;
import com.ralvonix.model.DaA;
import com.ralvonix.model.Vehicles;
import com.ralvonix.utility.DateTimeFormatter;
import com.ralvonix.utility.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Questa Activity e' strutturata in due moduli:
 * - Prende i dati passati COME PARAMETRI
 * - Rappresenta i dati dopo l'elaborazione
 * GET viene controllato nel DOINBACKGROUND (Asynctask) cosi viene eseguito in thread separato solo il codice
 * indicato e per tutta la durata dell'elaborazione si mostrera il dialog "caricamento " + listener
 *
 */
public class Soluzioni extends ActionBarActivity {

    /**
     * Kept so that home, back, onStop and onPause can cancel a download that is still running.
     */
    private HttpAsyncTask asyncTask;
    private static final String INTENT_IDENTIFY = "intent_identify";
    private MaterialDialog materialDialog;


    private String stationDepartures;
    private String stationArrivals;
    /**
     * These are static and shared by every instance. Each is null when no station row matched the
     * name.
     */
    private static String stationIDDepartures;
    private static String stationIDArrivals;
    private String rangeTime;
    /**
     * The requested date and time as received, with the month counted from 1; Calendar calls
     * subtract 1 from it.
     */
    private static int pYear;
    private static int pMonth;
    private static int pDay;
    private static int pHours;
    private static int pMinutes;

    private DBStationsRepository database;

    /**
     * Total length of an ID built by stationIdFormat, counting the leading "S".
     */
    private final static int StationIdLength = 6;
    /**
     * The last parsed response; it stays null when parsing throws, because the catch blocks leave
     * it unassigned.
     */
    private DaA daA;
    /**
     * This is static so that FragmentSoluzioni, a static nested class, can reach the adapter built
     * in onCreate and again in onPostExecute.
     */
    private static SolutionAdapter solutionAdapter;
    private static final String CONSTANT_MODEL_SOLUTION_DIALOG = "ModelSolutionDialog";


    //recyclerView//
    private static List<ModelSolution> listSolutions = new ArrayList<>();





    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_soluzioni);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Riciclo i parametri TRAMITE GET//
        Intent passaggio = getIntent();
        stationDepartures = passaggio.getStringExtra("stationDepartures");
        stationArrivals = passaggio.getStringExtra("stationArrivals");
        // Every extra arrives as a String, so a missing or non-numeric value makes parseInt throw
        // here.
        pYear = Integer.parseInt(passaggio.getStringExtra("pYear"));
        pMonth = Integer.parseInt(passaggio.getStringExtra("pMonth"));
        pDay = Integer.parseInt(passaggio.getStringExtra("pDay"));
        pHours = Integer.parseInt(passaggio.getStringExtra("pHours"));
        pMinutes = Integer.parseInt(passaggio.getStringExtra("pMinutes"));
        rangeTime = passaggio.getStringExtra("rangeTime");


        //Recupero l'ID delle stazioni per una determinata query//
        stationIDDepartures = stationID(stationDepartures);
        // A name with no match gives a null ID. That is not stopped here; onPostExecute only
        // reports it after the download has run.
        stationIDArrivals = stationID(stationArrivals);
        // The list is static and outlives earlier instances, so it is emptied before a new search
        // fills it.
        listSolutions.clear();
        solutionAdapter = new SolutionAdapter(listSolutions);
        // Opening the dialog is what starts the download, through its show listener.
        showProgressDialog();
    }

    //METODO PER CREAZIONE FRAGMENT//

    public void createFragment() {
        // replace() swaps the new fragment in for any earlier one, such as the one restored when
        // the activity is made again.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerSolution, new FragmentSoluzioni()).commit();
    }

    //SHOWPROGRESSDIALOG//

    public void showProgressDialog() {
        // Acts as a toggle. A second call while the dialog is showing closes it, and onPostExecute
        // relies on that to hide the loading indicator.
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        } else {
            materialDialog = new MaterialDialog.Builder(this)
                    .content("Caricamento...")
                    .progress(true, 0)
                    .cancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // A user cancel clears the reference first, so a later toggle builds a
                            // fresh dialog, then leaves the screen through onBackPressed.
                            materialDialog = null;
                            onBackPressed();
                        }
                    })
                    .showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The worker thread only posts back to the UI thread. The connectivity
                            // check and execute() therefore run on the main thread, where
                            // AsyncTask.execute must be called.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isConnected()) {
                                                asyncTask = new HttpAsyncTask();
                                                asyncTask.execute(getUrl());
                                            } else {
                                                // dismiss() is not a cancel, so the cancel listener
                                                // and its onBackPressed do not fire; the alert's
                                                // button closes the activity instead.
                                                openAlert(getCurrentFocus(), "Effettua La Connessione");
                                                dialog.dismiss();
                                                materialDialog = null;
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_soluzioni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Cancelling with true also stops onPostExecute from running, so no result is
                // added to the static list after it is cleared.
                if (asyncTask != null)
                    asyncTask.cancel(true);
                listSolutions.clear();
                finish();
                handled = true;
                break;
            case R.id.actions_vote:
                Function.vote(this);
                handled = true;
                break;
            case R.id.actions_share:
                Function.getInfoApk(this, Function.TYPE_SHARE);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen before any solution has been listed closes the activity instead of
        // keeping an empty page.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        if (listSolutions.size() == 0) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause applies the same rule as onStop. While the loading dialog is showing the list is
        // still empty, so a pause at that point finishes the activity.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        if(listSolutions.size()==0){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity; the cancel and clear after it make
        // sure the task and the static list do not outlive it.
        super.onBackPressed();
        if (asyncTask != null)
            asyncTask.cancel(true);
        listSolutions.clear();
        finish();
    }

    /**
     * Runs on the background thread. Any exception is only logged and gives "", and a null body
     * gives "Did not work!"; both strings are passed on to the JSON parser.
     */
    public String GET(String url) {
        InputStream inputStream;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return result;
    }

    /**
     * Opens the stations database lazily on first use and closes it after each lookup, so it is
     * reopened on every call.
     */
    private String stationID(String nameStation) {
        String stationID = null;
        Cursor cursor;
        try {

            if (database == null) {
                database = new DBStationsRepository(getApplicationContext());
            }
            if (database != null) {
                database.openDataBase();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        // The match ignores case because both sides are upper-cased. A failing query returns null,
        // the same result as no match.
        try {
            // gli apici nel nome vengono raddoppiati per non rompere la query
            cursor = database.query("SELECT StationID FROM Stations WHERE" + " UPPER(StationName) = " + "'" + nameStation.toUpperCase().replace("'", "''") + "'");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // If several rows share the name, the last one read wins.
        while (cursor.moveToNext()) {
            stationID = cursor.getString(cursor.getColumnIndex("StationID"));
        }
        cursor.close();
        database.close();
        return stationID;
    }

    private String getUrl() {
        String URICercaSoluzioni = getString(R.string.URICercaSoluzioni);
        // Hours and minutes are not sent: the request always asks for midnight of the chosen day,
        // and onPostExecute drops the earlier departures. Parts are not zero-padded, so month 3
        // and day 7 end in "-3-7T00:00:00". A null ID is concatenated as the text "null".
        String UriRequest = URICercaSoluzioni + stationIDDepartures + "/" + stationIDArrivals + "/" + (pYear) + "-" + pMonth + "-" + pDay + "T00:00:00";
        return UriRequest;
    }


    /**
     * An inner class, so it reads and writes the activity's fields directly. doInBackground runs
     * off the UI thread, and onPostExecute runs back on it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The request has already run even when an ID is null; these branches only pick the
            // message. The showProgressDialog calls close the loading dialog.
            if (stationIDDepartures == null && stationIDArrivals == null) {
                showProgressDialog();
                openAlert(getCurrentFocus(), "Stazioni non valide!");
            } else if (stationIDDepartures == null) {
                showProgressDialog();
                openAlert(getCurrentFocus(), "Stazione di partenza non valida!");
            } else if (stationIDArrivals == null) {
                showProgressDialog();
                openAlert(getCurrentFocus(), "Stazione di arrivo non valida!");

            } else {
                // Saves the searched pair as a recent trip before the response is checked, so
                // failed searches are recorded too.
                if (!checkExistRecents(stationDepartures, stationArrivals)) {
                    //istanziamo un oggetto di tipo Recents
                    Recents recents = new Recents(getApplicationContext());
                    recents.openToWrite();

                    //creiamo un oggetto di tipo ContentValues
                    ContentValues values = new ContentValues();
                    //inseriamo 2 CHIAVE-VALORE all'interno dell'oggetto values
                    values.put("stazionepartenza", stationDepartures);
                    values.put("stazionearrivo", stationArrivals);
                    //inserisco i dati nel db
                    recents.insert("viaggiRecentiViaggio", values);
                    //chiudo l'oggetto recents per evitare fughe di memoria
                    recents.close();
                }
                //Parsing json//
                //Creo un nuovo oggetto ParsingJsonDaA con cui andare a fare il parsing JSON
                ParsingJsonDaA json = new ParsingJsonDaA();
                try {
                    // All three parse exceptions are only printed, which leaves daA null and leads
                    // to the connection-error branch.
                    daA = json.parse(result);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //se il json è diverso da null vuol dire che ho ricevuto effettivamente la risposta dal server
                if (daA == null) {
                    // A null parse result is reported as a connection error. The insert below only
                    // runs if the pair is still missing from the table.
                    openAlert(getCurrentFocus(), "Errore Di Connessione");
                    if (!checkExistRecents(stationDepartures, stationArrivals)) {
                        //istanziamo un oggetto di tipo Recents
                        Recents recents = new Recents(getApplicationContext());
                        recents.openToWrite();

                        //creiamo un oggetto di tipo ContentValues
                        ContentValues values = new ContentValues();
                        //inseriamo 2 CHIAVE-VALORE all'interno dell'oggetto values
                        values.put("stazionepartenza", stationDepartures);
                        values.put("stazionearrivo", stationArrivals);
                        //inserisco i dati nel db
                        recents.insert("viaggiRecentiViaggio", values);
                        //chiudo l'oggetto recents per evitare fughe di memoria
                        recents.close();
                    }
                } else {
                    /***
                     * Creazione lista di Treni
                     */
                    List<com.ralvonix.model.Soluzioni> soluzioni;
                    soluzioni = daA.getSoluzioni();
                    Calendar dateSet = Calendar.getInstance();
                    // The requested moment as a Calendar, with a 0-based month. Seconds and
                    // milliseconds are not set, so they keep the values from getInstance.
                    dateSet.set(pYear, pMonth - 1, pDay, pHours, pMinutes);
                    for (com.ralvonix.model.Soluzioni singola : soluzioni) {

                        //Creo un oggetto Soluzioni//
                        ModelSolution item = new ModelSolution();

                        ///durata della soluzione///
                        item.setDuration(singola.getDurata());

                        List<Vehicles> vehicles = singola.getVehicles();
                        // Starts at the current time. When a solution has no vehicles, that
                        // current time is what the filter compares.
                        Calendar dateTimeTravel = Calendar.getInstance();
                        List<ModelSolution.VehiclesSolution> solutionList = new ArrayList<>();

                        boolean treno = false;
                        for (Vehicles itemVehicles : vehicles) {
                            ModelSolution.VehiclesSolution vehicleSolution = new ModelSolution.VehiclesSolution();
                            vehicleSolution.setDeparture(itemVehicles.getOrigine());
                            vehicleSolution.setArrive(itemVehicles.getDestinazione());
                            vehicleSolution.setNumberTrain(itemVehicles.getNumeroTreno());
                            // An empty category is shown as "Urbano".
                            if (itemVehicles.getCategoriaDescrizione().equals("")) {
                                vehicleSolution.setTypeTrain("Urbano");
                            } else {
                                vehicleSolution.setTypeTrain(itemVehicles.getCategoriaDescrizione());
                            }
                            // Only the first leg's departure sets the solution's start time; later
                            // legs are only copied into the list.
                            if (!treno) {
                                DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(itemVehicles.getOrarioPartenza(), 0);
                                dateTimeTravel.set(dateTimeFormatter.getIntYear(),
                                        dateTimeFormatter.getIntMonth() - 1,
                                        dateTimeFormatter.getIntDay(),
                                        dateTimeFormatter.getIntHour(), dateTimeFormatter.getIntMinute());
                                treno = true;
                            }
                            vehicleSolution.setDepartureDateTime(itemVehicles.getOrarioPartenza());
                            vehicleSolution.setArriveDateTime(itemVehicles.getOrarioArrivo());
                            solutionList.add(vehicleSolution);
                        }
                        item.setVehicles(solutionList);
                        // Keeps a solution only if its first leg leaves at or after the requested
                        // time. With 14:30 requested on the same day, a first leg at 14:10 is
                        // dropped and one at 14:45 is kept.
                        if (dateTimeTravel.compareTo(dateSet) >= 0) {
                            listSolutions.add(item);
                        }
                    }
                    //adapter//
                    solutionAdapter = new SolutionAdapter(listSolutions);

                    //Creazione del fragment //
                    showProgressDialog();
                    // Just before this, the adapter is rebuilt over the filled static list and the
                    // second toggle closes the loading dialog. The fragment reads solutionAdapter
                    // when it is attached, so the adapter must be rebuilt before the fragment is
                    // created.
                    createFragment();
                    // An empty result still shows the fragment, and the alert's button then closes
                    // the activity.
                    if (solutionAdapter.getItemCount() == 0) {
                        openAlert(getCurrentFocus(), "Nessuna soluzione disponibile");
                    }
                }
            }
        }

        /**
         * Reads the whole recent-trips table with its own connection and closes it before
         * returning.
         */
        private boolean checkExistRecents(String partenza, String arrivo) {
            boolean exist = false;
            //implementiamo il codice per proteggerci da doppi inserimenti nella tabella viaggiRecentiViaggio
            //istanziamo un oggetto di tipo di Recents
            Recents recents = new Recents(getApplicationContext());
            recents.openToRead();

            //qui andrò a fare una query!!
            String query = "SELECT * FROM " + "viaggiRecentiViaggio";
            Cursor iterator = recents.query(query);
            while (iterator.moveToNext()) {
                String partenzaTmp = iterator.getString(iterator.getColumnIndex("stazionepartenza"));
                String arrivoTmp = iterator.getString(iterator.getColumnIndex("stazionearrivo"));
                // The comparison is exact and case-sensitive, and true only when both the
                // departure and the arrival match the same row.
                if (partenza.equals(partenzaTmp)) {
                    if (arrivo.equals(arrivoTmp)) {
                        exist = true;
                    }
                }
            }
            iterator.close();
            recents.close();
            return exist;
        }

    }

    /**
     * With no active network, getActiveNetworkInfo gives null, which counts as not connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // readLine strips line terminators, so the lines are joined with no separator. That suits
        // a JSON body but merges lines in plain text.
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }


    /**
     * Static, so it holds no reference to the activity instance. It reaches the results only
     * through the static listSolutions and solutionAdapter.
     */
    public static class FragmentSoluzioni extends Fragment {

        private ActionBarActivity ParenteActivity = (ActionBarActivity) getActivity();
        /**
         * The legs of the tapped solution, rebuilt on every tap and read again by the chooser's
         * click listener.
         */
        private List<ModelSolutionDialog> solutionsDialogs = new ArrayList<>();
        private RecyclerView mRecyclerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_soluzioni, container, false);
            return view;

        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            //SETTING//
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.cardListSolution);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(ParenteActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is the static one built from listSolutions, so list positions and list
            // indices line up.
            mRecyclerView.setAdapter(solutionAdapter);
            solutionAdapter.SetOnItemClickListener(new SolutionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Converts each leg into a ModelSolutionDialog, which can be put into a Bundle
                    // as a Parcelable.
                    ModelSolution item = listSolutions.get(position);
                    solutionsDialogs.clear();
                    for (ModelSolution.VehiclesSolution singleSolution : item.getVehicles()) {
                        String typeTrain = singleSolution.getTypeTrain();
                        String numberTrain = singleSolution.getNumberTrain();
                        String departure = singleSolution.getDeparture();
                        String arrive = singleSolution.getArrive();
                        String departureDateTime = singleSolution.getDepartureDateTime();
                        String arriveDateTime = singleSolution.getArriveDateTime();
                        ModelSolutionDialog singleSolutionDialog = new ModelSolutionDialog(typeTrain, numberTrain, departure, arrive,
                                departureDateTime, arriveDateTime);
                        solutionsDialogs.add(singleSolutionDialog);
                    }
                    showCustomList();
                }
            });
        }

        private void showCustomList() {
            // With more than one leg the user picks one in a list dialog. Otherwise the chooser is
            // skipped and the single leg opens directly.
            if (solutionsDialogs.size() > 1) {
                final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title("Seleziona Treno")
                        .titleGravity(GravityEnum.CENTER)
                        .titleColorRes(R.color.white)
                        .backgroundColorRes(R.color.primaryColor)
                        .adapter(new AdapterDialogSolution(getActivity().getApplicationContext(), solutionsDialogs), null)
                        .build();

                final ListView listView = dialog.getListView();
                if (listView != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The chosen leg is put in the Intent, tagged with "Soluzioni" as the
                            // caller; the chooser closes after the launch.
                            Intent andamentoTreno = new Intent(getActivity().getApplicationContext(), TabActivitySoluzioni.class);
                            ModelSolutionDialog singleSolutionDialog = solutionsDialogs.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(CONSTANT_MODEL_SOLUTION_DIALOG, singleSolutionDialog);
                            andamentoTreno.putExtras(bundle);
                            andamentoTreno.putExtra(INTENT_IDENTIFY, "Soluzioni");
                            startActivity(andamentoTreno);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            } else {
                // Takes index 0, so this branch expects exactly one leg in solutionsDialogs.
                Intent andamentoTreno = new Intent(getActivity().getApplicationContext(), TabActivitySoluzioni.class);
                ModelSolutionDialog singleSolutionDialog = solutionsDialogs.get(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable(CONSTANT_MODEL_SOLUTION_DIALOG, singleSolutionDialog);
                andamentoTreno.putExtra(INTENT_IDENTIFY, "Soluzioni");
                andamentoTreno.putExtras(bundle);
                startActivity(andamentoTreno);
            }
        }
    }

    /**
     * Left-pads an ID with zeros after an "S" to StationIdLength characters. For "1234" the loop
     * runs 6-4-1 = 1 time, giving "S01234". An ID of five or more digits gets no zeros.
     */
    private String stationIdFormat(String station) {
        String stationResponse = "S";
        String stationResponseToBe = station;
        for (int i = 0; i < StationIdLength - stationResponseToBe.length() - 1; i++) {
            stationResponse += "0";
        }
        stationResponse += stationResponseToBe;
        return stationResponse;
    }

    /**
     * The alert cannot be dismissed, and its only button finishes the activity, so each message
     * shown through it ends the screen. mView is not read.
     */
    private void openAlert(View mView, String mAlert) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("ATTENZIONE")
                .content(mAlert)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Torna Indietro")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Expects "year-month-dayThour:minute:second": it splits on "T", then the date on "-" and the
     * time on ":". A time without seconds makes ora[2] throw, and so does a missing "T" for
     * itemsDeparture[1].
     */
    private Calendar CreateDate(String dateFromJSON) {
        Calendar dateFormat = Calendar.getInstance();
        int day;
        int month;
        int year;
        int hour;
        int minute;
        int second;
        String[] itemsDeparture = dateFromJSON.split("T");
        String[] data = itemsDeparture[0].split("-");
        String[] ora = itemsDeparture[1].split(":");
        day = Integer.parseInt(data[2]);
        month = Integer.parseInt(data[1]);
        year = Integer.parseInt(data[0]);
        hour = Integer.parseInt(ora[0]);
        minute = Integer.parseInt(ora[1]);
        second = Integer.parseInt(ora[2]);
        // Calendar counts months from 0, so a month of 3 in the text becomes index 2.
        dateFormat.set(year, month - 1, day, hour, minute, second);
        return dateFormat;
    }
}
