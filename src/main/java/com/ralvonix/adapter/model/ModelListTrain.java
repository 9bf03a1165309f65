/*
 * A plain holder of strings for one station-board card, set field by field and read back
 * unchanged. No field is checked or defaulted, so any getter returns null until its setter runs.
 */
package com.ralvonix.adapter.model;

/**
 * One card of a station board: the train, its time text, its ends and its platform.
 */
public class ModelListTrain {

    private String typeTrain;

    private String numberTrain;

    /**
     * Held as display text rather than a parsed time, so no date format is enforced here.
     */
    private String arriveDateTime;

    private String departure;

    private String arrive;

    /**
     * Holds whatever platform text the caller sets; the class does not choose between a planned
     * and an actual platform.
     */
    private String binary;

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

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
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

    public String getBinary() {
        return binary;
    }

    public void setBinary(String binary) {
        this.binary = binary;
    }
}
