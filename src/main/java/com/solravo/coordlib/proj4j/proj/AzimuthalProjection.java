/*
 * Base for azimuthal projections that accepts only proj4j azimuthal projections to wrap.
 * NORTH_POLE and SOUTH_POLE repeat proj4j's polar-aspect codes.
 */
package com.solravo.coordlib.proj4j.proj;

/**
 * Azimuthal projections, with proj4j's codes for the polar aspects.
 */
public abstract class AzimuthalProjection extends Projection {
    public static final int NORTH_POLE = org.locationtech.proj4j.proj.AzimuthalProjection.NORTH_POLE;
    public static final int SOUTH_POLE = org.locationtech.proj4j.proj.AzimuthalProjection.SOUTH_POLE;

    protected AzimuthalProjection(org.locationtech.proj4j.proj.AzimuthalProjection projection) {
        super(projection);
    }
}
