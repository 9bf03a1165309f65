package com.ralvonix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonix.adapter.model.ModelListTrain;
import com.ralvonix.orariotreni.R;

import java.util.List;

/**
 * Questa classe rappresenta l'adapter che si occupa di settare tutti gli elementi all'interno dei singoli card
 * dell'elenco dei treni.
 */

public class ListTrainAdapter extends RecyclerView.Adapter<ListTrainAdapter.TrainViewHolder> {

    /**
     * Dichiarazione di var e objs
     */
    private List<ModelListTrain> trainList; //array dati passato da parametro

    /*Set onItemClick*/
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }
    /*Fine setOnItemClick*/


    public ListTrainAdapter(List<ModelListTrain> trainList) { //metodo costruttore
        // Held by reference, not copied. The caller must notify the adapter after changing the
        // list.
        this.trainList = trainList;
    }

    @Override
    public int getItemCount() { //viene chiamato da recyclerAdapter
        return trainList.size(); //definisce i numeri di elementi da rappresentare
    }

    @Override
    public void onBindViewHolder(TrainViewHolder trainViewHolder, int i) {
        /**
         * Assegno ad ogni campo il relativo contenuto del treno
         */

        ModelListTrain item = trainList.get(i);

        // Holders are recycled, so every text field is rewritten on each bind. Otherwise a
        // previous card's values would show. The image views are never changed and keep the
        // layout's drawables.
        trainViewHolder.typeTrain.setText(item.getTypeTrain());
        trainViewHolder.numberTrain.setText(item.getNumberTrain());
        trainViewHolder.arriveTime.setText(item.getArriveDateTime());
        trainViewHolder.departure.setText(item.getDeparture());
        trainViewHolder.arrive.setText(item.getArrive());
        trainViewHolder.binary.setText(item.getBinary());
    }

    /**
     * Si crea un viewholder e a sua volta sarà tornato con layout personalizzato
     */

    @Override
    public TrainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_list_train, viewGroup, false);

        return new TrainViewHolder(itemView);
    }


    /**
     * This is an inner class, not static, so onClick can read the adapter's current
     * mItemClickListener.
     */
    public class TrainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Dichiarazione degli elementi all'interno del card
         */

        protected LinearLayout layout;

        protected TextView typeTrain;
        protected TextView numberTrain;
        protected TextView arriveTime;

        protected TextView departure;
        protected TextView arrive;
        protected TextView binary;

        /*ImageView*/
        protected ImageView trainImageListTrain;
        protected ImageView routeTrainImageListTrain;
        protected ImageView binaryImageListTrain;
        /*Fine ImageView*/

        public TrainViewHolder(View v) { //vista del card passata da parametro
            super(v);

            /**Assegno ad ogni corrispettivo TexView i dati interni al CARD*/

            layout = (LinearLayout) v.findViewById(R.id.layoutSingleCardViewEencoTreni);
            typeTrain = (TextView) v.findViewById(R.id.typeTrainTextViewListTrain);
            numberTrain = (TextView) v.findViewById(R.id.numberTrainTextViewListTrain);
            arriveTime = (TextView) v.findViewById(R.id.arriveTimeTextViewListTrain);
            departure = (TextView) v.findViewById(R.id.departureTextViewListTrain);
            arrive = (TextView) v.findViewById(R.id.arriveTextViewListTrain);
            binary = (TextView) v.findViewById(R.id.binaryTextViewListTrain);

            /*ImageView -> Anche se non servono che siano dichiarati subito*/
            trainImageListTrain = (ImageView) v.findViewById(R.id.trainImageListTrain);
            routeTrainImageListTrain = (ImageView) v.findViewById(R.id.routeTrainImageListTrain);
            binaryImageListTrain = (ImageView) v.findViewById(R.id.binaryImageListTrain);
            /*Fine ImageView*/
            v.setOnClickListener(this);
        }

        /*onclick*/
        @Override
        public void onClick(View v) {
            // Clicks are ignored until SetOnItemClickListener is called. The position is read at
            // click time, and it can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed.
            if(mItemClickListener != null){
                mItemClickListener.onItemClick(v,getPosition());
            }
        }
        /*fine onclick*/
    }

    /*Set onItemClick*/
    public void SetOnItemClickListener(final ListTrainAdapter.OnItemClickListener mItemClickListener) {this.mItemClickListener = mItemClickListener;}
    /*Fine setOnItemClick*/

}
