/*
 * Shows the trains departing from or arriving at one station, loaded from a remote JSON service.
 * onCreate reads the intent extras and calls showProgressDialog. The loading dialog's show
 * listener checks connectivity and runs HttpAsyncTask on the URL built by getUrl. doInBackground
 * downloads the text with GET. onPostExecute parses it, records the station in the recents table
 * if it is new, turns each result into a ModelListTrain, dismisses the dialog and installs
 * FragmentElencoTreni. The activity and the static fragment share the static listTrain and
 * listTrainAdapter, so the adapter must be set before the fragment is created.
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
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ralvonix.adapter.ListTrainAdapter;
import com.ralvonix.adapter.model.ModelListTrain;
import com.ralvonix.adapter.model.ModelSolutionDialog;
import com.ralvonix.core.ParsingJsonArrivi;
import com.ralvonix.datalayer.Recents;
import com.ralvonix.model.ArriviModel;
import com.ralvonix.utility.Function;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ElencoTreni extends ActionBarActivity {

    /**
     * Static, so it is shared by every instance of this activity and by FragmentElencoTreni.
     * onCreate and onBackPressed clear it, so each load fills it anew.
     */
    static private List<ModelListTrain> listTrain = new ArrayList<ModelListTrain>();
    private TextView stationTextView;
    /**
     * Static so the static FragmentElencoTreni can bind it; it is rebuilt in onCreate and again
     * after each load.
     */
    private static ListTrainAdapter listTrainAdapter;
    /**
     * Stays null until the dialog is shown and a connection is found; onStop, onPause and
     * onBackPressed cancel it when set.
     */
    private HttpAsyncTask asyncTask;
    /**
     * Set only by onPostExecute; it stays null when parsing throws on the first load, and null is
     * then treated as a connection error.
     */
    private List<ArriviModel> jsonList;
    /**
     * departuresOrArrivals is a path segment appended to the URL as is; "partenze/" selects
     * departures and any other value selects arrivals.
     */
    private String stationName, stationID, departuresOrArrivals;
    /**
     * A StringBuilder because getUrl edits the chosen time in place.
     */
    private StringBuilder timeChosen;
    /**
     * Static so the fragment's click handler can read it and pass it on as an int.
     */
    private static String actualDay;
    private MaterialDialog materialDialog;

    /**
     * getUrl appends the mode segment, the station id and the time to this base.
     */
    private final static String URITrain = "http://www.viaggiatreno.it/viaggiatrenonew/resteasy/viaggiatreno/";
    /**
     * Extra key whose value "CercaStazione" tells TabActivitySoluzioni which screen started it.
     */
    private static final String INTENT_IDENTIFY = "intent_identify";

    @Override
            protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elenco_treni);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        stationTextView = (TextView) findViewById(R.id.stationTextViewListTrain);

        Intent intent = getIntent();
        // The stationName extra must be present; a missing extra throws here on toUpperCase.
        stationName = intent.getStringExtra("stationName").toUpperCase();
        stationID = intent.getStringExtra("stationID");
        departuresOrArrivals = intent.getStringExtra("departuresOrArrivals");
        // The time extra must be present as well, since the StringBuilder cannot be built from
        // null.
        timeChosen = new StringBuilder(intent.getStringExtra("time"));
        actualDay = intent.getStringExtra("actualDay");

        // The static list may still hold rows from an earlier instance, so it is emptied before
        // the new load.
        listTrain.clear();
        listTrainAdapter = new ListTrainAdapter(listTrain);
        // materialDialog is null here, so this call shows the loading dialog, and showing it
        // starts the download.
        showProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_elenco_treni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.actions_vote:
                Function.vote(this);
                result = true;
            break;

            case android.R.id.home:
                // Home goes through onBackPressed so the task is cancelled and the shared list is
                // cleared as well.
                onBackPressed();
                result = true;
            break;

            case R.id.actions_share:
                Function.getInfoApk(this, Function.TYPE_SHARE);
                result = true;
            break;

            default:
                result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(asyncTask != null){
            // After cancel, AsyncTask does not call onPostExecute, so no rows are added for a
            // screen that is going away.
            asyncTask.cancel(true);
        }
        // Leaving while nothing is loaded closes the activity; once the list is filled, the screen
        // is kept for the user's return.
        if(listTrain.size() == 0){
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(asyncTask != null){
            asyncTask.cancel(true);
        }
        // onPause runs before onStop, so leaving during a load usually finishes the activity here
        // already.
        if(listTrain.size() == 0){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if(asyncTask != null){
            asyncTask.cancel(true);
        }
        // Cleared so the static list does not keep this station's rows after the screen closes.
        listTrain.clear();
        finish();
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // urls[0] is the string from getUrl; GET returns "" instead of throwing, so any
            // failure reaches the parser.
            return GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            ParsingJsonArrivi jsonParse = new ParsingJsonArrivi();
            try {
                // If this throws, jsonList keeps its earlier value, which is null on the first
                // load.
                jsonList = jsonParse.parse(result);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            if (jsonList == null) {
                // The alert's only button finishes the activity.
                openAlert(ElencoTreni.this.getCurrentFocus(), "Errore Di Connessione");
            } else {

                // The recents table gets one row per station this check can find; the match is
                // exact, on the upper-cased name.
                if(!checkExistRecents(stationName)){
                    // Write in database
                    Recents recents = new Recents(getApplicationContext());
                    recents.openToWrite();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("stazione", stationName);
                    recents.insert("stazioniRecentiCercaStazione", contentValues);
                    recents.close();
                }

                for (int i = 0; i < jsonList.size(); i++) {
                    ModelListTrain train = new ModelListTrain();

                    // For departures this station is the origin and the time comes from
                    // orarioPartenza; in the other branch it is the destination and the time comes
                    // from orarioArrivo.
                    if (departuresOrArrivals.equals("partenze/")) {
                        String binary = getBinaryDeparture(jsonList.get(i));
                        Date d = new Date(jsonList.get(i).getOrarioPartenza());
                        // Hours are not padded, but minutes are: 9 h 5 min gives "9:05" and 14 h
                        // 30 min gives "14:30". The Date getters use the device time zone.
                        String arriveTime = "Partenza alle: " + d.getHours() + ":" + (d.getMinutes() > 9 ? d.getMinutes() : "0" + d.getMinutes());
                        String typeTrain = getTypeTrain(jsonList.get(i).getCompNumeroTreno());
                        String numberTrain = jsonList.get(i).getNumeroTreno() + "";
                        String stationArrive = jsonList.get(i).getDestinazione();

                        train.setBinary(binary);
                        train.setArriveDateTime(arriveTime);
                        train.setTypeTrain(typeTrain);
                        train.setNumberTrain(numberTrain);
                        train.setDeparture(stationName);
                        train.setArrive(stationArrive);

                        listTrain.add(train);
                    } else {
                        String binary = getBinaryArrive(jsonList.get(i));
                        Date d = new Date(jsonList.get(i).getOrarioArrivo());
                        String arriveTime = "Arrivo alle: " + d.getHours() + ":" + (d.getMinutes() > 9 ? d.getMinutes() : "0" + d.getMinutes());
                        String typeTrain = getTypeTrain(jsonList.get(i).getCompNumeroTreno());
                        String numberTrain = jsonList.get(i).getNumeroTreno() + "";
                        String stationDeparture = jsonList.get(i).getOrigine();

                        train.setBinary(binary);
                        train.setArriveDateTime(arriveTime);
                        train.setTypeTrain(typeTrain);
                        train.setNumberTrain(numberTrain);
                        train.setDeparture(stationDeparture);
                        train.setArrive(stationName);

                        listTrain.add(train);
                    }
                }

                // The fragment reads this static field in onActivityCreated, so it must be
                // assigned before createFragment.
                listTrainAdapter = new ListTrainAdapter(listTrain);
                // materialDialog is set here, so this second call dismisses the loading dialog
                // instead of opening a new one.
                showProgressDialog();
                createFragment();

                // An empty result still installs the fragment, and then an alert offers to go
                // back.
                if(listTrainAdapter.getItemCount() == 0){
                    openAlert(getCurrentFocus(), "Nessun Treno Disponibile");
                }
            }
        }

        /**
         * Scans every row of the recents table and keeps looping after a match; the comparison is
         * exact and case-sensitive.
         */
        private boolean checkExistRecents(String stationName){
            boolean exist = false;
            Recents recents = new Recents(getApplicationContext());
            recents.openToRead();

            String query = "SELECT * FROM stazioniRecentiCercaStazione";
            Cursor cursor = recents.query(query);

            while(cursor.moveToNext()){
                if(stationName.equals(cursor.getString(cursor.getColumnIndex("stazione")))){
                    exist = true;
                }
            }
            cursor.close();
            recents.close();

            return exist;
        }
    }

    /**
     * Toggles the dialog. If one is open it is dismissed, otherwise a new one is built and shown.
     * onCreate relies on the first case to show it and onPostExecute relies on the second to close
     * it, so an extra call would reverse the pairing.
     */
    public void showProgressDialog(){
        if(materialDialog != null){
            materialDialog.dismiss();
            materialDialog = null;
        }else{
            materialDialog = new MaterialDialog.Builder(this)
                    .content("Caricamento...")
                    .progress(true, 0)
                    .cancelable(true)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cleared first so no later toggle tries to dismiss a dialog that is
                            // already gone; onBackPressed then cancels the task and finishes.
                            materialDialog = null;
                            ElencoTreni.this.onBackPressed();
                        }
                    })
                    .showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The thread only posts back to the UI thread, so the connectivity
                            // check and AsyncTask.execute run on the main thread, where execute
                            // must be called.
                            new Thread(new Runnable(){
                                @Override
                                public void run() {
                                    ElencoTreni.this.runOnUiThread(new Runnable(){

                                        @Override
                                        public void run() {
                                            if(isConnected()){
                                                if(departuresOrArrivals.equals("partenze/")){
                                                    stationTextView.setText("PARTENZE DA " + stationName);
                                                }else{
                                                    stationTextView.setText("ARRIVI A " + stationName);
                                                }

                                                // asyncTask is set only here, so the lifecycle
                                                // methods skip cancelling until a download has
                                                // started.
                                                asyncTask = new HttpAsyncTask();
                                                asyncTask.execute(getUrl());
                                            }else{
                                                // dismiss does not fire the cancel listener, so the
                                                // activity stays open until the alert's button
                                                // finishes it.
                                                openAlert(getCurrentFocus(), "Effettua La Connessione");
                                                dialog.dismiss();
                                                // Reset so a later showProgressDialog call would
                                                // create a new dialog instead of dismissing this
                                                // one.
                                                materialDialog = null;
                                            }

                                        }
                                    });
                                }
                            }).start();
                        }
                    })
                    .show();
        }
    }

    public void createFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // replace() swaps the new fragment in for any earlier one, such as the one restored when
        // the activity is made again.
        fm.beginTransaction().replace(R.id.containerListTrain, new FragmentElencoTreni()).commit();
    }

    public static class FragmentElencoTreni extends Fragment {
        private RecyclerView mRecyclerView;
        private ActionBarActivity ParenteActivity = (ActionBarActivity) getActivity();
        private List<ModelSolutionDialog> solutionsDialogs = new ArrayList();

        public FragmentElencoTreni() {}

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_elenco_treni, container, false);
            return view;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // getView is not null here because onCreateView has already returned the inflated
            // layout.
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.cardListListTrain);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(ParenteActivity));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Binds the static adapter that onPostExecute built just before this fragment was
            // created.
            mRecyclerView.setAdapter(listTrainAdapter);


            listTrainAdapter.SetOnItemClickListener(new ListTrainAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position){
                    Intent andamentoTreno = new Intent(getActivity().getApplicationContext(), TabActivitySoluzioni.class);
                    andamentoTreno.putExtra(INTENT_IDENTIFY, "CercaStazione");
                    // position indexes the same static list the adapter was built on, so rows and
                    // data stay aligned.
                    andamentoTreno.putExtra("numberTrain", listTrain.get(position).getNumberTrain());
                    // actualDay must be a decimal integer; any other text throws
                    // NumberFormatException when a row is tapped.
                    andamentoTreno.putExtra("actualDay", Integer.parseInt(actualDay));
                    startActivity(andamentoTreno);
                }
            });
        }

    }

    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when there is an active network and it reports as connected.
        return (networkInfo != null && networkInfo.isConnected());
    }

    private String getUrl(){
        String Uri = URITrain + departuresOrArrivals;
        // The time needs at least three characters. A colon third from the end is removed, so a
        // time ending "10:30" becomes "1030". The edit is in place, so it is kept for later calls.
        if(timeChosen.charAt(timeChosen.length()-3) == ':') {
            timeChosen.deleteCharAt(timeChosen.length() - 3);
        }
        String response = Uri + stationID + "/" + timeChosen ;
        // Only spaces are escaped; other characters are sent as they are.
        return response.replace(" ", "%20");
    }

    /**
     * Blocks on the network, so it is only called from doInBackground. It returns "" on any
     * exception and "Did not work!" when the entity has no stream, and both go on to the parser.
     */
    public static String GET(String url){
        InputStream inputStream;
        String result = "";
        try {
            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = httpclient
                    .execute(new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" before logging.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return result;
    }

    /**
     * readLine drops the line breaks, so the lines are joined without separators; this does not
     * change the JSON. The reader uses the platform's default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        inputStream.close();
        return result;

    }

    private void openAlert(View view, String message) {
        MaterialDialog.Builder ad = new MaterialDialog.Builder(ElencoTreni.this)
                .title("ATTENZIONE")
                .content(message)
                .titleColorRes(R.color.primaryColor)
                .positiveText("Torna Indietro")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Every alert that uses this helper ends the activity when its button is
                        // pressed.
                        finish();
                    }
                });
        ad.show();
    }

    /**
     * Prefers the actual platform, then the scheduled one, and falls back to "Info Assente" when
     * both are null.
     */
    private String getBinaryDeparture(ArriviModel detail){
        String binary;
        binary = detail.getBinarioEffettivoPartenzaDescrizione();
        if(binary == null){
            binary = detail.getBinarioProgrammatoPartenzaDescrizione();
            if(binary == null){
                binary = "Info Assente";
            }
        }
        return binary;
    }

    /**
     * Same fallback order as getBinaryDeparture, using the arrival platform fields.
     */
    private String getBinaryArrive(ArriviModel detail){
        String binary;
        binary = detail.getBinarioEffettivoArrivoDescrizione();
        if(binary == null){
            binary = detail.getBinarioProgrammatoArrivoDescrizione();
            if(binary == null){
                binary = "Info Assente";
            }
        }
        return binary;
    }

    /**
     * The first matching test wins, so a code containing both "IC" and "REG" gives INTERCITY. An
     * unmatched code is returned unchanged, and a null code throws on contains.
     */
    private String getTypeTrain(String train){
        if(train.contains("IC")){
            train = "INTERCITY";
        }else if(train.contains("ES* FB")){
            train = "FRECCIA BIANCA";
        }else if(train.contains("ES* FR")){
            train = "FRECCIA ROSSA";
        }else if(train.contains("ES* FA")) {
            train = "FRECCIA ARGENTO";
        }else if(train.contains("REG")){
            train = "REGIONALE";
        }
        return train;
    }
}
