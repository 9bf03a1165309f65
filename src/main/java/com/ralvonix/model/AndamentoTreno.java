package com.ralvonix.model;

import java.util.List;

/**
 * A train's run: its ends with their times in epoch milliseconds, its delay in minutes and its
 * stops in order.
 */
public class AndamentoTreno {
    private long numeroTreno;
    private String compNumeroTreno;
    private String origineZero;
    private String destinazioneZero;
    private long orarioPartenzaZero;
    private long orarioArrivoZero;
    private int ritardo;
    private List<Fermate> fermate;

    public long getNumeroTreno() {
        return numeroTreno;
    }

    public String getCompNumeroTreno() {
        return compNumeroTreno;
    }

    public String getOrigineZero() {
        return origineZero;
    }

    public String getDestinazioneZero() {
        return destinazioneZero;
    }

    public long getOrarioPartenzaZero() {
        return orarioPartenzaZero;
    }

    public long getOrarioArrivoZero() {
        return orarioArrivoZero;
    }

    public int getRitardo() {
        return ritardo;
    }

    public List<Fermate> getFermate() {
        return fermate;
    }
}
