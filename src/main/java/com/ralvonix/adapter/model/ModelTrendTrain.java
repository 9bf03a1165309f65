/*
 * Describes one station entry in a train's progress. It stores a station name, theoretical
 * departure and arrival times as Calendar values, scheduled and effective times as strings, a
 * DateTimeFormatter for the departure date, a string named binary and four boolean flags. It only
 * stores values: nothing here derives one field from another or checks that the Calendar and
 * string forms agree. Callers therefore have to fill every field they later read.
 */
package com.ralvonix.adapter.model;

import com.ralvonix.utility.DateTimeFormatter;

import java.util.Calendar;

public class ModelTrendTrain {

    /**
     * Stored by reference, so later changes to the passed formatter show through getdepartureDate.
     */
    private DateTimeFormatter departureDate;

    /**
     * first and last are independent flags set by the caller; nothing stops both being true, as
     * for a single-entry list.
     */
    private boolean first;

    private boolean last;

    private boolean canvasTop;

    private boolean actualDay;

    private String stationName;

    /**
     * Kept as a Calendar while the program and effective times are plain strings; the two forms
     * are set separately and never kept in step.
     */
    private Calendar teoricDepartureTime;

    private Calendar teoricArriveTime;

    private String programDepartureTime;

    private String programArriveTime;

    /**
     * Effective times are null until their setters run, so an entry without that data returns null
     * from the getters.
     */
    private String effectiveDepartureTime;

    private String effectiveArriveTime;

    /**
     * Stored as given; this class never reads or checks its characters.
     */
    private String binary;

    public DateTimeFormatter getdepartureDate() {
        return departureDate;
    }

    public void setdepartureDate(DateTimeFormatter departureDate) {
        this.departureDate = departureDate;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isCanvasTop() {
        return canvasTop;
    }

    public void setCanvasTop(boolean canvasTop) {
        this.canvasTop = canvasTop;
    }

    public boolean isActualDay() {
        return actualDay;
    }

    public void setActualDay(boolean actualDay) {
        this.actualDay = actualDay;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public Calendar getTeoricDepartureTime() {
        return teoricDepartureTime;
    }

    public void setTeoricDepartureTime(Calendar teoricDepartureTime) {
        this.teoricDepartureTime = teoricDepartureTime;
    }

    public Calendar getTeoricArriveTime() {
        return teoricArriveTime;
    }

    public void setTeoricArriveTime(Calendar teoricArriveTime) {
        this.teoricArriveTime = teoricArriveTime;
    }

    public String getProgramArriveTime() {
        return programArriveTime;
    }

    public void setProgramArriveTime(String programArriveTime) {
        this.programArriveTime = programArriveTime;
    }

    public String getProgramDepartureTime() {
        return programDepartureTime;
    }

    public void setProgramDepartureTime(String programDepartureTime) {
        this.programDepartureTime = programDepartureTime;
    }

    public String getEffectiveDepartureTime() {
        return effectiveDepartureTime;
    }

    public void setEffectiveDepartureTime(String effectiveDepartureTime) {
        this.effectiveDepartureTime = effectiveDepartureTime;
    }

    public String getEffectiveArriveTime() {
        return effectiveArriveTime;
    }

    public void setEffectiveArriveTime(String effectiveArriveTime) {
        this.effectiveArriveTime = effectiveArriveTime;
    }

    public String getBinary() {
        return binary;
    }

    public void setBinary(String binary) {
        this.binary = binary;
    }
}
