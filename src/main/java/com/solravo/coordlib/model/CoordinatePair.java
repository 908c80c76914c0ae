/*
 * Pairs a source coordinate with a target coordinate for one common point. Both are held by
 * reference, so later changes to either Coordinate show through the getters.
 */
package com.solravo.coordlib.model;

/**
 * 公共点对：坐标1为源坐标，坐标2为目标坐标
 */
public class CoordinatePair {
    private Coordinate coordinate1;
    private Coordinate coordinate2;

    public CoordinatePair(Coordinate coordinate1, Coordinate coordinate2) {
        this.coordinate1 = coordinate1;
        this.coordinate2 = coordinate2;
    }

    /**
     * Builds both coordinates fresh from the six values; the first three are the source.
     */
    public CoordinatePair(double x1, double y1, double z1, double x2, double y2, double z2) {
        this(new Coordinate(x1, y1, z1), new Coordinate(x2, y2, z2));
    }

    public Coordinate getCoordinate1() {
        return coordinate1;
    }

    public Coordinate getCoordinate2() {
        return coordinate2;
    }
}
