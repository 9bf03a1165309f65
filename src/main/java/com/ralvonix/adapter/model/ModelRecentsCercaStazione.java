/*
 * A single-string holder for a recent station search; the name stays null until its setter runs.
 */
package com.ralvonix.adapter.model;

/**
 * One recent station search.
 */
public class ModelRecentsCercaStazione {

    private String stationName;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
