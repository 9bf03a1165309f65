/*
 * Shows the trains of one travel solution in a dialog list, with one row per ModelSolutionDialog.
 * Each call to getView inflates a fresh row and turns the departure and arrival date-times into
 * times with DateTimeFormatter. It then copies the train type, train number and station names into
 * the row's text views. The adapter has no click handling: onClick is empty and getView attaches
 * no listeners.
 */
package com.ralvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonix.adapter.model.ModelSolutionDialog;
import com.ralvonix.orariotreni.R;
import com.ralvonix.utility.DateTimeFormatter;

import java.util.List;

public class AdapterDialogSolution extends BaseAdapter implements View.OnClickListener {

    private final Context mContext;
    private final List<ModelSolutionDialog> mItems;
    private TextView typeTrain, numberTrain, departureTime, arriveTime, departure, arrive, duration;
    private ImageView routeTrainImageSolution, durationImageSolution;
    private Toast mToast;

    public AdapterDialogSolution(Context context, List<ModelSolutionDialog> mItems) {
        mContext = context;
        this.mItems = mItems;
    }

    public int getCount() {
        return mItems.size();
    }

    public ModelSolutionDialog getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * The lint check for the view-holder pattern is suppressed because the row is rebuilt from the
     * layout on every call instead of reusing convertView.
     */
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View v = View.inflate(mContext, R.layout.dialog_customlistitem_solution, null);
        typeTrain = (TextView) v.findViewById(R.id.typeTrainTextViewDialogSolution);
        numberTrain = (TextView) v.findViewById(R.id.numberTrainTextViewDialogSolution);
        departureTime = (TextView) v.findViewById(R.id.departureTimeTextViewDialogSolution);
        arriveTime = (TextView) v.findViewById(R.id.arriveTimeTextViewDialogSolution);
        departure = (TextView) v.findViewById(R.id.departureTextViewDialogSolution);
        arrive = (TextView) v.findViewById(R.id.arriveTextViewDialogSolution);
        routeTrainImageSolution = (ImageView) v.findViewById(R.id.routeTrainImageDialogSolution);
        // Departure and arrival each get their own formatter, both built with the same second
        // argument of 0. Only their getTime results reach the row.
        DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(mItems.get(position).getDepartureDateTime(), 0);
        String hourDeparture = dateTimeFormatter.getTime();
        DateTimeFormatter arriveDateTimeFormatter = new DateTimeFormatter(mItems.get(position).getArriveDateTime(), 0);
        String hourArrive = arriveDateTimeFormatter.getTime();
        // Every row gets the same fixed icon; nothing in the item changes it.
        routeTrainImageSolution.setImageResource(R.drawable.ic_unfold_more);
        // Each field is read again from mItems at this position rather than through one local
        // item, so all the values come from the same list entry.
        typeTrain.setText(mItems.get(position).getTypeTrain());
        numberTrain.setText(mItems.get(position).getNumberTrain());
        departureTime.setText(hourDeparture);
        arriveTime.setText(hourArrive);
        departure.setText(mItems.get(position).getDeparture());
        arrive.setText(mItems.get(position).getArrive());
        return v;
    }

    @Override
    public void onClick(View v) {

    }
}
