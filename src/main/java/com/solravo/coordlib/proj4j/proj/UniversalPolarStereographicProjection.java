/*
 * Builds a UPS projection by giving a fresh proj4j stereographic projection an ellipsoid and
 * handing the pole to proj4j's setupUPS. No centre, scale or false origin comes from the caller.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

/**
 * UPS: proj4j's polar stereographic set up for one pole.
 */
public class UniversalPolarStereographicProjection extends StereographicAzimuthalProjection {

    private UniversalPolarStereographicProjection(org.locationtech.proj4j.proj.StereographicAzimuthalProjection projection) {
        super(projection);
    }

    /**
     * @param pole AzimuthalProjection.NORTH_POLE or SOUTH_POLE
     */
    public static UniversalPolarStereographicProjection newInstance(Ellipsoid ellipsoid, int pole) {
        org.locationtech.proj4j.proj.StereographicAzimuthalProjection projection = new org.locationtech.proj4j.proj.StereographicAzimuthalProjection();
        // The ellipsoid is set first so that setupUPS configures the pole on it.
        projection.setEllipsoid(ellipsoid.getProj4jEllipsoid());
        projection.setupUPS(pole);
        return new UniversalPolarStereographicProjection(projection);
    }
}
