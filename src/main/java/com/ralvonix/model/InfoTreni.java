/*
 * Stores values in private fields exposed through plain getter and setter pairs, with no checks
 * and no rule linking fields, so first and last may, for example, both be true. Getters return the
 * stored references, so the orientamento list and the Fermata object are shared with callers.
 */
package com.ralvonix.model;

import java.util.List;

public class InfoTreni {
    /**
     * Number fields start null when unset; trattaType and nextTrattaType are Number while
     * previousTrattaType is a String, so comparing the three needs a conversion first.
     */
    private Number actualFermataType;
    /**
     * Boolean flags default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean arrivoReale;
    private Fermata fermata;
    private boolean first;
    private String id;
    private boolean last;
    private Number nextTrattaType;
    /**
     * Raw List with unchecked element type; readers must cast each element themselves.
     */
    private List orientamento;
    private boolean partenzaReale;
    private String previousTrattaType;
    private String stazione;
    private boolean stazioneCorrente;
    private Number trattaType;

    public Number getActualFermataType() {
        return actualFermataType;
    }

    public void setActualFermataType(Number value) {
        this.actualFermataType = value;
    }

    public boolean getArrivoReale() {
        return arrivoReale;
    }

    public void setArrivoReale(boolean value) {
        this.arrivoReale = value;
    }

    public Fermata getFermata() {
        return fermata;
    }

    public void setFermata(Fermata value) {
        this.fermata = value;
    }

    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean value) {
        this.first = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean getLast() {
        return last;
    }

    public void setLast(boolean value) {
        this.last = value;
    }

    public Number getNextTrattaType() {
        return nextTrattaType;
    }

    public void setNextTrattaType(Number value) {
        this.nextTrattaType = value;
    }

    public List getOrientamento() {
        return orientamento;
    }

    public void setOrientamento(List value) {
        this.orientamento = value;
    }

    public boolean getPartenzaReale() {
        return partenzaReale;
    }

    public void setPartenzaReale(boolean value) {
        this.partenzaReale = value;
    }

    public String getPreviousTrattaType() {
        return previousTrattaType;
    }

    public void setPreviousTrattaType(String value) {
        this.previousTrattaType = value;
    }

    public String getStazione() {
        return stazione;
    }

    public void setStazione(String value) {
        this.stazione = value;
    }

    public boolean getStazioneCorrente() {
        return stazioneCorrente;
    }

    public void setStazioneCorrente(boolean value) {
        this.stazioneCorrente = value;
    }

    public Number getTrattaType() {
        return trattaType;
    }

    public void setTrattaType(Number value) {
        this.trattaType = value;
    }
}
