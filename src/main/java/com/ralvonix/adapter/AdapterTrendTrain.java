package com.ralvonix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonix.adapter.model.ModelTrendTrain;
import com.ralvonix.orariotreni.R;
import com.ralvonix.utility.DateTimeFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * Questa classe rappresenta l'adapter utilizzato per mostrare l'andamento del treno stazione per stazione.
 * In questo caso non si fa uso delle card.
 */
public class AdapterTrendTrain extends BaseAdapter implements View.OnClickListener{

    /**
     * Dichiarazione delle variabili passate come parametro al momento della creazione della classe
     */

    private final Context mContext; //contesto
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up at the next
     * getCount or getView.
     */
    private final List<ModelTrendTrain> mItems; //lista dei dati

    /**
     * Dichiarazione delle variabili
     */

    private LinearLayout layoutCanvas;

    /**
     * These view fields are overwritten on every getView call, so they only ever point into the
     * row built last. Don't read them outside getView.
     */
    private ImageView canvasTop;
    private ImageView canvasCenter;
    private ImageView canvasBottom;

    private TextView stationName;

    private TextView descriptionDeparture;
    private TextView descriptionArrive;

    private TextView programDepartureTime;
    private TextView programArriveTime;

    private TextView effectiveDepartureTime;
    private TextView effectiveArriveTime;

    private TextView descriptionBinary;
    private TextView binary;

    /**
     * Nothing in this class reads or writes this field.
     */
    private String stationsRecents;

    public AdapterTrendTrain(Context context, List<ModelTrendTrain> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ModelTrendTrain getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id stays tied to the same station only while the list
        // order does not change.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every call inflates a new row and ignores convertView, so each row starts from the layout
     * defaults. The GONE settings below never need to be undone for later rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //Imposto il layout personalizzato andamentoTreno
        convertView = View.inflate(mContext,R.layout.custom_adapter_andamento_treno,null);

        /**
         * Effettuo il cast di tutti gli elementi di layout con le dichiarazioni
         */

        layoutCanvas = (LinearLayout)convertView.findViewById(R.id.layoutCanvasTrenTrain);

        canvasTop = (ImageView)convertView.findViewById(R.id.canvasTopTrendTrain);
        canvasCenter = (ImageView)convertView.findViewById(R.id.canvasCenterTrendTrain);
        canvasBottom = (ImageView)convertView.findViewById(R.id.canvasBottomTrendTrain);

        stationName = (TextView)convertView.findViewById(R.id.stationNameTextViewTrendTrain);
        descriptionDeparture = (TextView)convertView.findViewById(R.id.descriptionDepartureTimeTextViewTrendTrain);
        descriptionArrive = (TextView)convertView.findViewById(R.id.descriptionArriveTimeTextViewTrendTrain);
        programDepartureTime = (TextView)convertView.findViewById(R.id.programDepartureTimeTextViewTrendTrain);
        programArriveTime = (TextView)convertView.findViewById(R.id.programArriveTimeTextViewTrendTrain);
        effectiveDepartureTime = (TextView)convertView.findViewById(R.id.effectiveDepartureTimeTextViewTrendTrain);
        effectiveArriveTime = (TextView)convertView.findViewById(R.id.effectiveArriveTimeTextViewTrendTrain);
        descriptionBinary = (TextView)convertView.findViewById(R.id.descriptionBinaryTextViewTrendTrain);
        binary = (TextView)convertView.findViewById(R.id.binaryTextViewTrendTrain);

        /**
         * Inserisco all'interno del layout "custom_adapter_andamento_treno" i dati
         */

        stationName.setText(mItems.get(position).getStationName());

        /**
         * Prendo la data attuale che poi useremo per effettuare dei confronti
         */

        Calendar actualDate = Calendar.getInstance();

        int actualDay = actualDate.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12 (March is 2, giving 3).
        int actualMonth = actualDate.get(Calendar.MONTH)+1;
        int actualYear = actualDate.get(Calendar.YEAR);

        DateTimeFormatter actualDateFormatted = new DateTimeFormatter(actualDay,actualMonth,actualYear);
        // compareTo on these DateTimeFormatter objects returns a boolean, not an ordering. It
        // works only as a condition joined by && below.
        DateTimeFormatter departureDateFormatted = mItems.get(position).getdepartureDate();

        // The first row has no arrival, so only the centre and bottom arrows are drawn. Every
        // branch sets both images.
        if (mItems.get(position).isFirst()){ //in questo caso mi trovo nella prima casella
            /**
             * L'operazione di gravity.BOTTOM viene eseguita per far si che la prima freccia sia visibile al di sotto dei dati e non
             * al centro
             */

            //Nascondo i dati dell'arrivo perchè la prima casella non li prevede
            descriptionArrive.setVisibility(View.GONE);
            programArriveTime.setVisibility(View.GONE);
            effectiveArriveTime.setVisibility(View.GONE);

            canvasTop.setVisibility(View.GONE); //nascondo la freccia d'alto
            layoutCanvas.setGravity(Gravity.BOTTOM);

            /**
             * Quindi mi trovo nella prima casella.
             * Il primo IF verifica che la partenza effettiva sia memorizzata e che quindi effettivamente il
             * treno sia partito, oltre al confronto tra il giorno di partenza e il giorno attuale.
             */

            if ((mItems.get(position).getEffectiveDepartureTime()!= null)&&(departureDateFormatted.compareTo(actualDateFormatted))) { //è un treno partito da una stazione
                    // The canvas_1 and canvas_4 pair marks the train as gone from this station.
                    // The canvas_3 and canvas_5 pair is used when it has not left yet.
                    canvasCenter.setImageResource(R.drawable.canvas_1);
                    canvasBottom.setImageResource(R.drawable.canvas_4);

            } else {
                /**
                 * Altrimenti verifico se il treno ha un tempo di partenza teorica differente da null e se
                 * l'orario attuale lo ha già superato
                 */

                if ((mItems.get(position).getTeoricDepartureTime()!= null)){
                    // Calendar.compareTo >= 0 means the current time is at or after the scheduled
                    // departure. A departure time that was never recorded then counts as departed
                    // once the scheduled time has passed.
                    if (actualDate.compareTo(mItems.get(position).getTeoricDepartureTime())>=0 && departureDateFormatted.compareTo(actualDateFormatted)){
                        canvasCenter.setImageResource(R.drawable.canvas_1);
                        canvasBottom.setImageResource(R.drawable.canvas_4);
                    } else { //ciò significa che il treno partirà in futuro
                        canvasCenter.setImageResource(R.drawable.canvas_3);
                        canvasBottom.setImageResource(R.drawable.canvas_5);
                    }
                } else {
                    /**
                     * In caso contrario ciò significa che DEFINITIVAMENTE il treno non è partito ancora, quindi le caselle seguenti saranno le
                     * seguenti...
                     */
                    canvasCenter.setImageResource(R.drawable.canvas_3);
                    canvasBottom.setImageResource(R.drawable.canvas_5);
                }
            }
        } else { //esamino i rimanenti casi che hanno una tassonomia più grande
            // For rows that are not first, an effective arrival together with the date check takes
            // priority over every departure check below.
            if ((mItems.get(position).getEffectiveArriveTime() != null)&&(departureDateFormatted.compareTo(actualDateFormatted))){ //allora il treno è arrivato in questa stazione
                if (mItems.get(position).getEffectiveDepartureTime() != null){
                        canvasTop.setImageResource(R.drawable.canvas_4);
                        canvasCenter.setImageResource(R.drawable.canvas_1);
                        canvasBottom.setImageResource(R.drawable.canvas_4);
                } else {
                    // The train has arrived but no effective departure is recorded, so the
                    // scheduled departure time decides. Unlike the first row, no date check
                    // applies here.
                    if ((mItems.get(position).getTeoricDepartureTime()!= null)){
                        if (actualDate.compareTo(mItems.get(position).getTeoricDepartureTime())>=0){
                            canvasTop.setImageResource(R.drawable.canvas_4);
                            canvasCenter.setImageResource(R.drawable.canvas_1);
                            canvasBottom.setImageResource(R.drawable.canvas_4);
                        } else { //ciò significa che il treno partirà in futuro
                            canvasTop.setImageResource(R.drawable.canvas_4);
                            canvasCenter.setImageResource(R.drawable.canvas_3);
                            canvasBottom.setImageResource(R.drawable.canvas_5);
                        }
                    } else {
                        /**
                         * In caso contrario ciò significa che DEFINITIVAMENTE il treno non è partito ancora, quindi le caselle seguenti saranno le
                         * seguenti...
                         */
                        canvasTop.setImageResource(R.drawable.canvas_4);
                        canvasCenter.setImageResource(R.drawable.canvas_3);
                        canvasBottom.setImageResource(R.drawable.canvas_5);
                    }
                }
            } else {
                // There is no effective arrival, but an effective departure counts the train as
                // having passed this station.
                if ((mItems.get(position).getEffectiveDepartureTime() != null)&&(departureDateFormatted.compareTo(actualDateFormatted))){
                    canvasTop.setImageResource(R.drawable.canvas_4);
                    canvasCenter.setImageResource(R.drawable.canvas_1);
                    canvasBottom.setImageResource(R.drawable.canvas_4);
                } else {
                    /**
                     * In questo caso significa che il treno non ha ancora nè l'arrivo e nè la partenza effettivi, quindi posso affermare di trovarmi all'interno
                     * di una casella intermedia. Sono dunque nell'else finale.
                     * L'ultima condizione che voglio verificare è se il treno parte nel giorno attuale.
                     */
                    if (mItems.get(position).isActualDay()&&(departureDateFormatted.compareTo(actualDateFormatted))){
                        // This branch is reached only when isActualDay is true and the date check
                        // passes. isCanvasTop then picks whether the top arrow is drawn as already
                        // reached.
                        if (mItems.get(position).isCanvasTop()){
                            canvasTop.setImageResource(R.drawable.canvas_4);
                            if ((mItems.get(position).getTeoricDepartureTime() != null) && (actualDate.compareTo(mItems.get(position).getTeoricDepartureTime())>=0)){
                                canvasCenter.setImageResource(R.drawable.canvas_1);
                                canvasBottom.setImageResource(R.drawable.canvas_4);
                            } else {
                                /**
                                 * In questo caso la partenza programmata non è ancora avvenuta
                                 */
                                canvasCenter.setImageResource(R.drawable.canvas_2);
                                canvasBottom.setImageResource(R.drawable.canvas_5);
                            }
                        } else {
                            // The comparison runs the other way here: the scheduled departure is
                            // still at or after now. If it is null or already past, no image is
                            // set, and the three arrows keep the drawables defined in the layout.
                            if ((mItems.get(position).getTeoricDepartureTime() != null) && mItems.get(position).getTeoricDepartureTime().compareTo(actualDate)>=0){
                                canvasTop.setImageResource(R.drawable.canvas_5);
                                canvasCenter.setImageResource(R.drawable.canvas_2);
                                canvasBottom.setImageResource(R.drawable.canvas_5);
                            }
                        }
                    } else {
                        /**
                         * In tutti gli altri casi scrivo il canvas-2
                         */
                        canvasTop.setImageResource(R.drawable.canvas_5);
                        canvasCenter.setImageResource(R.drawable.canvas_2);
                        canvasBottom.setImageResource(R.drawable.canvas_5);
                    }
                }
            }

            /**
             * A questo punto verifico se e l'ultima casella
             */

            if (mItems.get(position).isLast()){ //siamo all'ultima casella
                /**
                 * L'operazione di Gravity.TOP viene eseguita per far si che la freccia sia visibile al di sopra dei dati e non
                 * al centro
                 */

                //Nascondo i dati della partenza perchè l'ultima casella non li prevede
                descriptionDeparture.setVisibility(View.GONE);
                // For the last row the departure data is hidden, and the bottom arrow is hidden
                // below.
                programDepartureTime.setVisibility(View.GONE);
                effectiveDepartureTime.setVisibility(View.GONE);

                // This block runs only for rows that are not first. A row flagged both first and
                // last gets the first-row layout, including its bottom arrow.
                canvasBottom.setVisibility(View.GONE); //nascondo la freccia in basso
                layoutCanvas.setGravity(Gravity.TOP);

                // The last row overwrites the top and centre images set by the middle-row checks
                // above. The bottom image no longer matters because it is hidden.
                if (mItems.get(position).isCanvasTop() && departureDateFormatted.compareTo(actualDateFormatted)){
                    canvasTop.setImageResource(R.drawable.canvas_4);

                    // The date check repeats the one already passed at the enclosing if, so only
                    // the effective arrival decides here.
                    if ((mItems.get(position).getEffectiveArriveTime() != null) && (departureDateFormatted.compareTo(actualDateFormatted))){
                        canvasCenter.setImageResource(R.drawable.canvas_3);
                    } else {
                        /**
                         * GESTISCO IL CASO IN CUI L'ARRIVO E' NULLO
                         */
                        if ((mItems.get(position).getTeoricArriveTime()!= null)){
                            // With no effective arrival, an arrival time that has already passed
                            // the schedule counts as arrived (canvas_3). Otherwise canvas_2 is
                            // used.
                            if (actualDate.compareTo(mItems.get(position).getTeoricArriveTime())>=0){
                                canvasCenter.setImageResource(R.drawable.canvas_3);
                            } else { //ciò significa che il treno arriverà in futuro
                                canvasCenter.setImageResource(R.drawable.canvas_2);
                            }
                        } else {
                            /**
                             * In caso contrario ciò significa che DEFINITIVAMENTE il treno non è arrivato ancora
                             */
                            canvasCenter.setImageResource(R.drawable.canvas_2);
                        }
                    }
                } else {
                    canvasTop.setImageResource(R.drawable.canvas_5);
                    canvasCenter.setImageResource(R.drawable.canvas_2);
                }
            }
        }

        /**
         * Nascondo i campi della partenza se nulli
         */

        if ((mItems.get(position).getEffectiveDepartureTime()==null)&&(mItems.get(position).getProgramDepartureTime()==null)){
            // Departure fields are hidden only when both departure times are null. Text is still
            // set on them below, but it stays invisible.
            descriptionDeparture.setVisibility(View.GONE);
            programDepartureTime.setVisibility(View.GONE);
            effectiveDepartureTime.setVisibility(View.GONE);
        }

        /**
         * Inserisco i contenuti
         */

        programDepartureTime.setText(mItems.get(position).getProgramDepartureTime());
        effectiveDepartureTime.setText(mItems.get(position).getEffectiveDepartureTime());
        programArriveTime.setText(mItems.get(position).getProgramArriveTime());
        effectiveArriveTime.setText(mItems.get(position).getEffectiveArriveTime());
        // Without a platform value, the label and the value are hidden together so no empty
        // caption is left.
        if ((mItems.get(position).getBinary())!=null){
            binary.setText(mItems.get(position).getBinary());
        }else {
            descriptionBinary.setVisibility(View.GONE);
            binary.setVisibility(View.GONE);
        }

        return convertView; //si può ritornare il layout a quel punto
    }

    @Override
    public void onClick(View v) {

    }
}
