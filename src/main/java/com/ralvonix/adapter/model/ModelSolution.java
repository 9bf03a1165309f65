package com.ralvonix.adapter.model;

import java.util.List;

/**
 * One card of the journey solutions: its duration and its trains.
 */
public class ModelSolution {

    private String duration;

    private List<VehiclesSolution> vehicles;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<VehiclesSolution> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<VehiclesSolution> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * One train of the solution: the leg that ModelSolutionDialog carries, here built empty and
     * filled through its setters.
     */
    public static class VehiclesSolution extends ModelSolutionDialog {

        public VehiclesSolution() {
            super(null, null, null, null, null, null);
        }
    }
}
