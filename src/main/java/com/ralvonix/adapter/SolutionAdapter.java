package com.ralvonix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonix.adapter.model.ModelSolution;
import com.ralvonix.orariotreni.R;
import com.ralvonix.utility.DateTimeFormatter;

import java.util.List;

/**
 * Questa classe rappresenta l'adapter che si occupa di settare tutti gli elementi all'interno dei singoli card
 * delle soluzioni di viaggio.
 */

public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.SolutionViewHolder> {

    /**
     * Dichiarazione di var e objs
     */
    private List<ModelSolution> solutionList; //array dati passato da parametro

    /*Set onItemClick*/
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }
    /*Fine setOnItemClick*/


    public SolutionAdapter(List<ModelSolution> solutionList) { //metodo costruttore
        this.solutionList = solutionList;
    }

    @Override
    public int getItemCount() { //viene chiamato da recyclerAdapter
        return solutionList.size(); //definisce i numeri di elementi da rappresentare
    }

    @Override
    public void onBindViewHolder(SolutionViewHolder solutionViewHolder, int i) {
        /**
         * Assegno ad ogni campo il relativo contenuto della soluzione
         */

        ModelSolution item = solutionList.get(i);
        // Duration is set in both branches, so a recycled card never shows an old duration.
        solutionViewHolder.duration.setText(item.getDuration());

        // With more than one vehicle, the card shows only a summary. With one vehicle, or none, it
        // shows train details.
        if ((item.getVehicles().size()) > 1) { //se sono previsti dei cambi

            solutionViewHolder.layout.setGravity(Gravity.LEFT);

            // These fields are cleared because this holder may have shown a single-train card
            // before.
            solutionViewHolder.typeTrain.setText("");
            solutionViewHolder.numberTrain.setText("");
            solutionViewHolder.departureTime.setText("");
            // This is a fixed string, not a resource, so it is not translated.
            solutionViewHolder.departure.setText("Sono previsti dei Cambi");

            /*non inserisco nulla nei campi successivi e li faccio sparire tranne quello delle stazioni*/
            solutionViewHolder.trainImageSolution.setVisibility(View.GONE); //il campo non occupa più spazio
            // GONE rather than INVISIBLE, so the hidden fields take no space in the card.
            solutionViewHolder.arriveTime.setVisibility(View.GONE);
            solutionViewHolder.arrive.setVisibility(View.GONE);
            // Both branches set this icon, so a recycled holder always shows the right one for its
            // card type.
            solutionViewHolder.routeTrainImageSolution.setImageResource(R.drawable.ic_directions_train);

        } else {
            /**
             * E' IMPORTANTE rimettere su VISIBLE gli elementi che potrebbero essere stati nascosti
             * in un card precedente, dato che le view vengono riciclate
             */
            solutionViewHolder.layout.setGravity(Gravity.LEFT);

            solutionViewHolder.trainImageSolution.setVisibility(View.VISIBLE); //il campo è tornato visibile
            solutionViewHolder.arriveTime.setVisibility(View.VISIBLE); //il campo successivo è tornato visibile
            solutionViewHolder.arrive.setVisibility(View.VISIBLE); //il campo successivo è tornato visibile
            solutionViewHolder.routeTrainImageSolution.setImageResource(R.drawable.ic_unfold_more);

            // This branch has at most one vehicle, so the loop runs once or not at all. The texts
            // are cleared first, so with zero vehicles the card shows none of an earlier card's.
            solutionViewHolder.typeTrain.setText("");
            solutionViewHolder.numberTrain.setText("");
            solutionViewHolder.departureTime.setText("");
            solutionViewHolder.arriveTime.setText("");
            solutionViewHolder.departure.setText("");
            solutionViewHolder.arrive.setText("");
            for(ModelSolution.VehiclesSolution vehicle : item.getVehicles()) { //in questo modo faccio un ciclo di tutti gli elementi veicolo

                // Departure and arrival are each converted separately, and only their time part is
                // shown.
                DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(vehicle.getDepartureDateTime(), 0);

                String hourDeparture = dateTimeFormatter.getTime();

                DateTimeFormatter arriveDateTimeFormatter = new DateTimeFormatter(vehicle.getArriveDateTime(), 0);

                String hourArrive = arriveDateTimeFormatter.getTime();

                solutionViewHolder.typeTrain.setText(vehicle.getTypeTrain());
                solutionViewHolder.numberTrain.setText(vehicle.getNumberTrain());
                solutionViewHolder.departureTime.setText(hourDeparture);
                solutionViewHolder.arriveTime.setText(hourArrive);
                solutionViewHolder.departure.setText(vehicle.getDeparture());
                solutionViewHolder.arrive.setText(vehicle.getArrive());
            }
        }
    }

    /**
     * Si crea un viewholder e a sua volta sarà tornato con layout personalizzato
     */

    @Override
    public SolutionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_solution, viewGroup, false);

        return new SolutionViewHolder(itemView);
    }


    public class SolutionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Dichiarazione degli elementi all'interno del card
         */

        protected LinearLayout layout;

        protected TextView typeTrain;
        protected TextView numberTrain;
        protected TextView departureTime;
        protected TextView arriveTime;

        protected TextView departure;
        protected TextView arrive;

        protected TextView duration;

        /*ImageView*/
        protected ImageView trainImageSolution;
        protected ImageView routeTrainImageSolution;
        protected ImageView durationImageSolution;
        /*Fine ImageView*/

        public SolutionViewHolder(View v) { //vista del card passata da parametro
            super(v);

            /**Assegno ad ogni corrispettivo TexView i dati interni al CARD*/

            layout = (LinearLayout) v.findViewById(R.id.layoutSingleCardViewSoluzioni);
            typeTrain = (TextView) v.findViewById(R.id.typeTrainTextViewSolution);
            numberTrain = (TextView) v.findViewById(R.id.numberTrainTextViewSolution);
            departureTime = (TextView) v.findViewById(R.id.departureTimeTextViewSolution);
            arriveTime = (TextView) v.findViewById(R.id.arriveTimeTextViewSolution);
            departure = (TextView) v.findViewById(R.id.departureTextViewSolution);
            arrive = (TextView) v.findViewById(R.id.arriveTextViewSolution);
            duration = (TextView) v.findViewById(R.id.durationTextViewSolution);

            /*ImageView -> Anche se non servono che siano dichiarati subito*/
            trainImageSolution = (ImageView) v.findViewById(R.id.trainImageSolution);
            routeTrainImageSolution = (ImageView) v.findViewById(R.id.routeTrainImageSolution);
            durationImageSolution = (ImageView) v.findViewById(R.id.durationImageSolution);
            /*Fine ImageView*/
            v.setOnClickListener(this);
        }

        /*onclick*/
        @Override
        public void onClick(View v) {
            if(mItemClickListener != null){
                // Clicks are ignored until SetOnItemClickListener is called. The position is read
                // at click time, and it can be RecyclerView.NO_POSITION (-1) while the item is
                // being removed.
                mItemClickListener.onItemClick(v,getPosition());
            }
        }
        /*fine onclick*/
    }

    /*Set onItemClick*/
    public void SetOnItemClickListener(final SolutionAdapter.OnItemClickListener mItemClickListener) {this.mItemClickListener = mItemClickListener;}
    /*Fine setOnItemClick*/

}
