/*
 * Fragment screen that looks up a train by number. The search action calls search, which rejects
 * an empty field and otherwise starts TabActivitySoluzioni. The intent carries an identifier
 * marking this screen as the source, the typed number and Viaggio.pDay. On each resume it reloads
 * the recent-trains table, storing type and number per row, with IDlistRecents aligned to the
 * list. That alignment lets setLine followed by openDeleteRecents delete the chosen entry and
 * rebuild the list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvonix.adapter.AdapterRecentsCercaTreno;
import com.ralvonix.adapter.model.ModelRecentsCercaTreno;
import com.ralvonix.datalayer.Recents;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class CercaTreno extends Fragment {

    private FragmentActivity ParentActivity;
    private AdapterRecentsCercaTreno adapterRecentsCercaTreno;
    private Toolbar toolbar;
    private ImageView recentsNumberTrainImage;
    private MaterialEditText selectTrain;
    private ListView recentsList;
    /**
     * Row id chosen through setLine; openDeleteRecents deletes the row with this id from
     * treniRecentiCercaTreno.
     */
    private long line;
    /**
     * Row ids in the adapter's item order, so a list position indexes straight into this list.
     */
    private List<String> IDlistRecents = new ArrayList<>();
    /**
     * Extra key whose value "CercaTreno" tells TabActivitySoluzioni which screen opened it.
     */
    private static final String INTENT_IDENTIFY = "intent_identify";

    /**
     * Binds the views, draws the separator and connects the keyboard search action to search; the
     * recents list is filled later in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cerca_treno,
                container, false);
        ParentActivity=getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.app_bar);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_cerca_treno));
        selectTrain = (MaterialEditText) view.findViewById(R.id.editNumberTrain);
        recentsList = (ListView) view.findViewById(R.id.recentsList);
        recentsNumberTrainImage = (ImageView) view.findViewById(R.id.recentsNumberTrainImage);

        createBitMap();

        selectTrain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                }
                // Returning false lets the editor still apply its default action handling after
                // search.
                return false;
            }
        });

        return view;
    }
    /**
     * Rebuilds the recents list from the table on every resume. Each row's id and its model are
     * added in the same pass, so IDlistRecents and the adapter stay index-aligned.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<ModelRecentsCercaTreno> listRecents = new ArrayList<ModelRecentsCercaTreno>();
        List<String> IDlist = new ArrayList<String>();

        Recents recents = new Recents(ParentActivity.getApplicationContext());
        recents.openToRead();

        String query = "SELECT * FROM treniRecentiCercaTreno";
        Cursor c = recents.query(query);
        while (c.moveToNext()){
            String appID = c.getString(c.getColumnIndex("id"));
            IDlist.add(appID);
            ModelRecentsCercaTreno modelRecentsCercaTreno = new ModelRecentsCercaTreno();
            modelRecentsCercaTreno.setTypeTrain(c.getString(c.getColumnIndex("tipotreno")));
            modelRecentsCercaTreno.setNumberTrain(c.getString(c.getColumnIndex("numerotreno")));
            listRecents.add(modelRecentsCercaTreno);
        }
        c.close();
        recents.close();
        IDlistRecents=IDlist;
        adapterRecentsCercaTreno = new AdapterRecentsCercaTreno(ParentActivity.getApplicationContext(), listRecents, CercaTreno.this);
        recentsList.setAdapter(adapterRecentsCercaTreno);
    }
    /**
     * Only fills the number field; the search starts only through the search action.
     */
    public void setSelectTrain(String numberTrain) {
        this.selectTrain.setText(numberTrain);
    }

    /**
     * Converts a list position to a row id; with IDlistRecents ["4","9"], position 0 sets line to
     * 4. It has to run before openDeleteRecents, and an out-of-range position throws.
     */
    public void setLine(int position) {
        this.line = Long.parseLong(IDlistRecents.get(position));
    }

    /**
     * After "Sì" it deletes the row in line, shows a toast and reloads the list the same way
     * onResume does; "No" leaves everything unchanged.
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
                        recents.deletePrefer("treniRecentiCercaTreno", line);
                        Toast.makeText(ParentActivity.getApplicationContext(), "Treno eliminato! ", Toast.LENGTH_SHORT).show();

                        List<ModelRecentsCercaTreno> listRecents = new ArrayList<ModelRecentsCercaTreno>();
                        List<String> IDlist = new ArrayList<String>();

                        // The write handle is closed and a read handle opened, so the reload sees
                        // the table without the deleted row.
                        recents.close();
                        recents.openToRead();

                        String query = "SELECT * FROM treniRecentiCercaTreno";
                        Cursor c = recents.query(query);
                        while (c.moveToNext()){
                            String appID = c.getString(c.getColumnIndex("id"));
                            IDlist.add(appID);
                            ModelRecentsCercaTreno modelRecentsCercaTreno = new ModelRecentsCercaTreno();
                            modelRecentsCercaTreno.setTypeTrain(c.getString(c.getColumnIndex("tipotreno")));
                            modelRecentsCercaTreno.setNumberTrain(c.getString(c.getColumnIndex("numerotreno")));
                            listRecents.add(modelRecentsCercaTreno);
                        }
                        c.close();
                        recents.close();
                        IDlistRecents=IDlist;
                        adapterRecentsCercaTreno = new AdapterRecentsCercaTreno(ParentActivity.getApplicationContext(), listRecents, CercaTreno.this);
                        recentsList.setAdapter(adapterRecentsCercaTreno);
                        // Asks the activity to rebuild its options menu after the recents changed.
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
        imm.hideSoftInputFromWindow(selectTrain.getWindowToken(), 0);

        // Only the exact empty string is rejected; text made only of spaces still goes on to the
        // next screen.
        if (selectTrain.getText().toString().equals("")) { // verifico se il campo è vuoto
            openAlert();
        } else {
            // The typed text is sent without checking it against any stored train, and
            // Viaggio.pDay goes in with its own type rather than as a String.
            Intent andamentoTreno = new Intent(ParentActivity.getApplicationContext(), TabActivitySoluzioni.class);
            andamentoTreno.putExtra(INTENT_IDENTIFY, "CercaTreno");
            andamentoTreno.putExtra("numberTrain", selectTrain.getText().toString());
            andamentoTreno.putExtra("actualDay", Viaggio.pDay);
            startActivity(andamentoTreno);
        }
    }

    /**
     * One-button warning asking for a train number; the button only closes it.
     */
    private void openAlert() {
        new MaterialDialog.Builder(ParentActivity)
                .title("ATTENZIONE")
                .titleColorRes(R.color.primaryColor)
                .content("Inserire il numero del treno")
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
     * Draws a light blue line along the top of a 1000x20 transparent bitmap and sets it on
     * recentsNumberTrainImage. onCreateView calls it only after that view is bound.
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

        // With stroke width 8 centred on y = 0, only the lower half of the line lies inside the
        // bitmap.
        canvas.drawLine(0, 0, 1000, 0, paint);
        recentsNumberTrainImage.setImageBitmap(bitMap);
    }
}
