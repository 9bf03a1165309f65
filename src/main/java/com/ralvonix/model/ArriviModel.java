/*
 * A holder with getters only, so values come solely from whatever parses the board JSON, as
 * ParsingJsonTest does; the app cannot change a row once it is built.
 */
package com.ralvonix.model;

/**
 * One train of a station's departures or arrivals board. The times are epoch milliseconds, and a
 * platform is null when the service does not know it.
 */
public class ArriviModel {
    /**
     * A primitive long, so a row whose JSON lacks numeroTreno reads as 0 rather than null.
     */
    private long numeroTreno;
    private String compNumeroTreno;
    private String origine;
    private String destinazione;
    /**
     * Also primitive: a missing time reads 0, the epoch start, rather than null.
     */
    private long orarioPartenza;
    private long orarioArrivo;
    /**
     * Four platform texts, planned and actual, for departure and for arrival; the actual one can
     * differ, as in the test where planned 12 became 13.
     */
    private String binarioProgrammatoPartenzaDescrizione;
    private String binarioEffettivoPartenzaDescrizione;
    private String binarioProgrammatoArrivoDescrizione;
    private String binarioEffettivoArrivoDescrizione;

    public long getNumeroTreno() {
        return numeroTreno;
    }

    public String getCompNumeroTreno() {
        return compNumeroTreno;
    }

    public String getOrigine() {
        return origine;
    }

    public String getDestinazione() {
        return destinazione;
    }

    public long getOrarioPartenza() {
        return orarioPartenza;
    }

    public long getOrarioArrivo() {
        return orarioArrivo;
    }

    public String getBinarioProgrammatoPartenzaDescrizione() {
        return binarioProgrammatoPartenzaDescrizione;
    }

    public String getBinarioEffettivoPartenzaDescrizione() {
        return binarioEffettivoPartenzaDescrizione;
    }

    public String getBinarioProgrammatoArrivoDescrizione() {
        return binarioProgrammatoArrivoDescrizione;
    }

    public String getBinarioEffettivoArrivoDescrizione() {
        return binarioEffettivoArrivoDescrizione;
    }
}
