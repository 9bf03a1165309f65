/*
 * Holds the two strings of a recent train search, set and read back unchanged; either stays null
 * until set, and neither is validated.
 */
package com.ralvonix.adapter.model;

/**
 * One recent train search: the train type and number.
 */
public class ModelRecentsCercaTreno {

    private String typeTrain;

    /**
     * Kept as text, so the number is stored exactly as the caller passes it.
     */
    private String numberTrain;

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
}
