package com.solravo.coordlib.proj4j.datum;

import com.solravo.coordlib.proj4j.result.EllipsoidResult;

/**
 * A reference ellipsoid over proj4j's own, which is final and so is held rather than extended.
 */
public class Ellipsoid {
    private final org.locationtech.proj4j.datum.Ellipsoid ellipsoid;

    public Ellipsoid(org.locationtech.proj4j.datum.Ellipsoid ellipsoid) {
        this.ellipsoid = ellipsoid;
    }

    /**
     * A pole radius or a reciprocal flattening of 0 means it is derived from the other. With both
     * 0 proj4j refuses, and the result is invalid.
     */
    public static EllipsoidResult newInstance(String name, double equatorRadius, double poleRadius, double reciprocalFlattening, String shortName) {
        try {
            return new EllipsoidResult(new Ellipsoid(new org.locationtech.proj4j.datum.Ellipsoid(name, equatorRadius, poleRadius, reciprocalFlattening, shortName)));
        } catch (IllegalArgumentException e) {
            return new EllipsoidResult();
        }
    }

    public static Ellipsoid WGS84() {
        return new Ellipsoid(org.locationtech.proj4j.datum.Ellipsoid.WGS84);
    }

    public String getName() {
        return ellipsoid.getName();
    }

    public double getEquatorRadius() {
        return ellipsoid.getEquatorRadius();
    }

    public double getPoleRadius() {
        return ellipsoid.getB();
    }

    /**
     * The proj4j ellipsoid held here, for the converters and projections built on it.
     */
    public org.locationtech.proj4j.datum.Ellipsoid getProj4jEllipsoid() {
        return ellipsoid;
    }
}
