/*
 * Finds a train's origin station from its number, downloads the train's run, and shows it in an
 * AndamentoTreno fragment. onCreate reads either a parcelled solution or a bare number and day
 * from the intent, shows a cancelable progress dialog, and starts HttpAsyncTask. The background
 * step makes two requests in sequence, because the second needs the origin code from the first.
 * onPostExecute then dismisses the dialog and installs the fragment; cancelling the dialog
 * finishes the activity, and onDestroy cancels the task.
 */
package com.ralvonix.orariotreni;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.adapter.model.ModelSolutionDialog;
import com.ralvonix.utility.Function;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe : TabActivitySoluzioni
 * Descrizione: Activity che scarica l'andamento di un treno e lo mostra nel fragment AndamentoTreno.
 * Soluzioni la apre con la tratta scelta, CercaTreno ed ElencoTreni con il numero del treno e il giorno.
 * */
public class TabActivitySoluzioni extends ActionBarActivity {

    private static final String INTENT_IDENTIFY = "intent_identify";
    private static final String CONSTANT_MODEL_SOLUTION_DIALOG = "ModelSolutionDialog";
    private final static String URITrain = "http://www.viaggiatreno.it/viaggiatrenonew/resteasy/viaggiatreno/";
    /**
     * An autocomplete line reads "9515 - MILANO CENTRALE|9515-S01700": the code after the number
     * is the train's origin station.
     */
    private static final Pattern ORIGIN_CODE = Pattern.compile("\\|\\d+-(S\\d{5})");

    private ModelSolutionDialog solution;
    private String numberTrain;
    private int actualDay;
    private MaterialDialog materialDialog;
    private HttpAsyncTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_soluzioni);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The caller must always set the identify extra, since equals is called on it; only the
        // exact value "Soluzioni" takes the parcel path.
        if (intent.getStringExtra(INTENT_IDENTIFY).equals("Soluzioni")) {
            solution = intent.getParcelableExtra(CONSTANT_MODEL_SOLUTION_DIALOG);
            // On this path actualDay stays 0 and the solution goes to the fragment; on the other
            // path solution stays null.
            numberTrain = solution.getNumberTrain();
        } else {
            numberTrain = intent.getStringExtra("numberTrain");
            // Defaults to 0 when the extra is absent; the value is only handed on to the fragment.
            actualDay = intent.getIntExtra("actualDay", 0);
        }

        materialDialog = new MaterialDialog.Builder(this)
                .content("Caricamento...")
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the loading dialog leaves the screen instead of showing
                        // it empty; onDestroy then cancels the download.
                        finish();
                    }
                })
                .show();
        asyncTask = new HttpAsyncTask();
        asyncTask.execute(numberTrain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread, and a cancelled task skips onPostExecute,
        // so no fragment is added to a destroyed activity.
        asyncTask.cancel(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_soluzioni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.actions_vote:
                Function.vote(this);
                return true;
            case R.id.actions_share:
                Function.getInfoApk(this, Function.TYPE_SHARE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... numbers) {
            // Trace: number 9515 returns "9515 - MILANO CENTRALE|9515-S01700", find matches
            // "|9515-S01700", and group 1 is "S01700". find takes the first match, so when several
            // lines share the number, the first line's origin is used.
            Matcher originCode = ORIGIN_CODE.matcher(ElencoTreni.GET(URITrain + "cercaNumeroTrenoTrenoAutocomplete/" + numbers[0]));
            // No train has this number: a JSON null, which AndamentoTreno reports as "Treno non trovato"
            if (!originCode.find())
                return "null";
            // Example request tail: andamentoTreno/S01700/9515.
            return ElencoTreni.GET(URITrain + "andamentoTreno/" + originCode.group(1) + "/" + numbers[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            materialDialog.dismiss();
            // commitAllowingStateLoss lets the replace go through even if the activity saved its
            // state while the download ran.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerTrendTrain, AndamentoTreno.newIstanceAndamentoTreno(result, solution, numberTrain, actualDay, true))
                    .commitAllowingStateLoss();
        }
    }
}
