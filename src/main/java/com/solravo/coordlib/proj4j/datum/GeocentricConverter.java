package com.solravo.coordlib.proj4j.datum;

import com.solravo.coordlib.proj4j.ProjCoordinate;

/**
 * Converts between geodetic (longitude, latitude in radians, ellipsoidal height) and geocentric
 * X, Y, Z on one ellipsoid, in place.
 */
public class GeocentricConverter {
    private final org.locationtech.proj4j.datum.GeocentricConverter converter;

    public GeocentricConverter(Ellipsoid ellipsoid) {
        converter = new org.locationtech.proj4j.datum.GeocentricConverter(ellipsoid.getProj4jEllipsoid());
    }

    /**
     * False, with the point unchanged, when proj4j rejects the latitude as out of range.
     */
    public boolean convertGeodeticToGeocentric(ProjCoordinate pt) {
        try {
            converter.convertGeodeticToGeocentric(pt);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void convertGeocentricToGeodetic(ProjCoordinate pt) {
        converter.convertGeocentricToGeodetic(pt);
    }
}
