package com.ralvonix.model;

/**
 * One stop of a train's run. Times are epoch milliseconds; the actual ones, and a time or platform
 * that a stop has not (the first stop's arrival, the last one's departure), are null.
 */
public class Fermate {
    private String id;
    private String stazione;
    private Long programmata;
    private Long effettiva;
    private Long partenzaReale;
    private String arrivo_teorico;
    private String partenza_teorica;
    private String binarioProgrammatoPartenzaDescrizione;
    private String binarioProgrammatoArrivoDescrizione;

    public String getId() {
        return id;
    }

    public String getStazione() {
        return stazione;
    }

    public Long getProgrammata() {
        return programmata;
    }

    public Long getEffettiva() {
        return effettiva;
    }

    public Long getPartenzaReale() {
        return partenzaReale;
    }

    public String getArrivo_teorico() {
        return arrivo_teorico;
    }

    public String getPartenza_teorica() {
        return partenza_teorica;
    }

    public String getBinarioProgrammatoPartenzaDescrizione() {
        return binarioProgrammatoPartenzaDescrizione;
    }

    public String getBinarioProgrammatoArrivoDescrizione() {
        return binarioProgrammatoArrivoDescrizione;
    }
}
