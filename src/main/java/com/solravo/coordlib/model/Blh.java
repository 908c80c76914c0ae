/*
 * Holds one geodetic point as latitude and longitude in degrees and ellipsoidal height in metres.
 * Only the height has a setter, so latitude and longitude are fixed once the point is constructed.
 */
package com.solravo.coordlib.model;

/**
 * 大地坐标：纬度、经度（度）与大地高（米）
 */
public class Blh {
    private double latitude;
    private double longitude;
    private double altitude;

    /**
     * The no-argument form leaves all three values at 0.
     */
    public Blh() {
    }

    public Blh(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
