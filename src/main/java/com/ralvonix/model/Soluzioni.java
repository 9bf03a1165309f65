package com.ralvonix.model;

import java.util.List;

/**
 * One travel solution: its duration "HH:mm" and its trains in boarding order.
 */
public class Soluzioni {
    private String durata;
    private List<Vehicles> vehicles;

    public String getDurata() {
        return durata;
    }

    public List<Vehicles> getVehicles() {
        return vehicles;
    }
}
