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
     * One train of the solution, with its times as "yyyy-MM-ddTHH:mm:ss".
     */
    public static class VehiclesSolution {

        private String typeTrain;

        private String numberTrain;

        private String departure;

        private String arrive;

        private String departureDateTime;

        private String arriveDateTime;

        public String getTypeTrain() {
            return typeTrain;
        }

        public void setTypeTrain(String typeTrain) {
            this.typeTrain = typeTrain;
        }

        public String getNumberTrain() {
            return numberTrain;
        }

        public void setNumberTrain(String numberTrain) {
            this.numberTrain = numberTrain;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getArrive() {
            return arrive;
        }

        public void setArrive(String arrive) {
            this.arrive = arrive;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        public String getArriveDateTime() {
            return arriveDateTime;
        }

        public void setArriveDateTime(String arriveDateTime) {
            this.arriveDateTime = arriveDateTime;
        }
    }
}
