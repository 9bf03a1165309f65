/*
 * Carries six strings (train type, train number, departure, arrival and the two date-times) and
 * lets them cross Android component boundaries through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel holds values by position
 * only. CREATOR wires that constructor into the framework's unmarshalling.
 */
package com.ralvonix.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelSolutionDialog implements Parcelable {

    private String typeTrain;

    private String numberTrain;

    private String departure;

    private String departureDateTime;

    private String arrive;

    private String arriveDateTime;

    public String getTypeTrain() {
        return typeTrain;
    }

    public void setTypeTrain(String typeTrain) {
        this.typeTrain = typeTrain;
    }

    public String getNumberTrain() {
        return numberTrain;
    }

    public void setNumberTrain(String numberTrain) {
        this.numberTrain = numberTrain;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }

    /**
     * The parameter order puts arrive before departureDateTime, unlike the field declarations, so
     * positional callers must pass type, number, departure, arrive, departure date-time, arrive
     * date-time in that sequence.
     */
    public ModelSolutionDialog(String typeTrain, String numberTrain, String departure, String arrive, String departureDateTime,
                               String arriveDateTime){
        this.typeTrain = typeTrain;

        this.numberTrain = numberTrain;

        this.departure = departure;

        this.arrive = arrive;

        this.departureDateTime = departureDateTime;

        this.arriveDateTime = arriveDateTime;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; swapping any two reads
     * would put values into the wrong fields without any error.
     */
    public ModelSolutionDialog(Parcel in){
        this.typeTrain = in.readString();

        this.numberTrain = in.readString();

        this.departure = in.readString();

        this.arrive = in.readString();

        this.departureDateTime = in.readString();

        this.arriveDateTime = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeTrain);

        dest.writeString(this.numberTrain);

        dest.writeString(this.departure);

        dest.writeString(this.arrive);

        dest.writeString(this.departureDateTime);

        dest.writeString(this.arriveDateTime);
    }

    /**
     * Parcelable requires a static field with this name; the framework calls it to rebuild single
     * instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<ModelSolutionDialog> CREATOR = new Parcelable.Creator<ModelSolutionDialog>() {
        @Override
        public ModelSolutionDialog createFromParcel(Parcel in) {
            return new ModelSolutionDialog(in);
        }

        @Override
        public ModelSolutionDialog[] newArray(int size) {
            return new ModelSolutionDialog[size];
        }
    };
}
