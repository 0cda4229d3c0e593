/*
 * Carries a latitude and longitude pair as public fields, set once by the constructor.
 */
package com.draterio.callkaro.model;

/**
 * A map position to mark.
 */
public class MarkerDataModel {
    public double latitude;
    public double longitude;

    public MarkerDataModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
