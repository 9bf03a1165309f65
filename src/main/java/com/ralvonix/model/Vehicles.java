/*
 * A holder with getters only for one leg of a journey solution, filled from the solutions JSON.
 * Every field, the train number included, stays a string, so a reader parses the times itself, for
 * instance with DateTimeFormatter type 0.
 */
package com.ralvonix.model;

/**
 * One train of a solution. The times are "yyyy-MM-ddTHH:mm:ss".
 */
public class Vehicles {
    private String origine;
    private String destinazione;
    private String orarioPartenza;
    private String orarioArrivo;
    /**
     * Can be an empty string, as the test's second leg shows.
     */
    private String categoriaDescrizione;
    private String numeroTreno;

    public String getOrigine() {
        return origine;
    }

    public String getDestinazione() {
        return destinazione;
    }

    public String getOrarioPartenza() {
        return orarioPartenza;
    }

    public String getOrarioArrivo() {
        return orarioArrivo;
    }

    public String getCategoriaDescrizione() {
        return categoriaDescrizione;
    }

    public String getNumeroTreno() {
        return numeroTreno;
    }
}
