/*
 * Holds a flat set of values in private fields, each read and written only through a matching
 * public getter and setter with no validation or conversion between them. Setters store the given
 * reference as is and getters return that same reference, so lists and nested objects are shared
 * with whoever passed or read them. A new instance has every object field null, both doubles at
 * 0.0 and the boolean false, and no field depends on another, so setters may be called in any
 * order.
 */
package com.ralvonix.model;

import java.util.List;

public class DettagliStazione {
    /**
     * Boxed Number fields stay null until set, unlike the primitive fields, so an unset value can
     * be told apart from zero; callers need a null check before intValue or doubleValue.
     */
    private Number codReg;
    private String codStazione;
    private String codiceStazione;
    /**
     * Raw List with unchecked element type: each element read from this or from pstaz must be cast
     * by the caller and can fail at runtime with ClassCastException.
     */
    private List dettZoomStaz;
    private boolean esterno;
    /**
     * Primitive double, so an unset value reads as 0.0, the same as an explicit zero, while
     * latMappaCitta stays null when unset.
     */
    private double lat;
    private Number latMappaCitta;
    private Localita localita;
    private double lon;
    private Number lonMappaCitta;
    private MappaCitta mappaCitta;
    private String nomeCitta;
    private Number offsetX;
    private Number offsetY;
    private List pstaz;
    private Number tipoStazione;

    public Number getCodReg() {
        return codReg;
    }

    public void setCodReg(Number value) {
        this.codReg = value;
    }

    public String getCodStazione() {
        return codStazione;
    }

    public void setCodStazione(String value) {
        this.codStazione = value;
    }

    public String getCodiceStazione() {
        return codiceStazione;
    }

    public void setCodiceStazione(String value) {
        this.codiceStazione = value;
    }

    public List getDettZoomStaz() {
        return dettZoomStaz;
    }

    public void setDettZoomStaz(List value) {
        this.dettZoomStaz = value;
    }

    public boolean getEsterno() {
        return esterno;
    }

    public void setEsterno(boolean value) {
        this.esterno = value;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double value) {
        this.lat = value;
    }

    public Number getLatMappaCitta() {
        return latMappaCitta;
    }

    public void setLatMappaCitta(Number value) {
        this.latMappaCitta = value;
    }

    public Localita getLocalita() {
        return localita;
    }

    public void setLocalita(Localita value) {
        this.localita = value;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double value) {
        this.lon = value;
    }

    public Number getLonMappaCitta() {
        return lonMappaCitta;
    }

    public void setLonMappaCitta(Number value) {
        this.lonMappaCitta = value;
    }

    public MappaCitta getMappaCitta() {
        return mappaCitta;
    }

    public void setMappaCitta(MappaCitta value) {
        this.mappaCitta = value;
    }

    public String getNomeCitta() {
        return nomeCitta;
    }

    public void setNomeCitta(String value) {
        this.nomeCitta = value;
    }

    public Number getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(Number value) {
        this.offsetX = value;
    }

    public Number getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(Number value) {
        this.offsetY = value;
    }

    public List getPstaz() {
        return pstaz;
    }

    public void setPstaz(List value) {
        this.pstaz = value;
    }

    public Number getTipoStazione() {
        return tipoStazione;
    }

    public void setTipoStazione(Number value) {
        this.tipoStazione = value;
    }
}
