package com.ralvonix.model;

import java.util.List;

/**
 * The journey search answer: the solutions between two stations on one day.
 */
public class DaA {
    private List<Soluzioni> soluzioni;

    public List<Soluzioni> getSoluzioni() {
        return soluzioni;
    }
}
