package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

/**
 * Transverse Mercator: the Gauss projection, or UTM once a zone is set.
 */
public class TransverseMercatorProjection extends Projection {
    private final org.locationtech.proj4j.proj.TransverseMercatorProjection transverseMercator;

    private TransverseMercatorProjection(org.locationtech.proj4j.proj.TransverseMercatorProjection transverseMercator) {
        super(transverseMercator);
        this.transverseMercator = transverseMercator;
    }

    /**
     * proj4j's defaults; setUTMZone makes it a UTM projection.
     */
    public static TransverseMercatorProjection newInstance() {
        return new TransverseMercatorProjection(new org.locationtech.proj4j.proj.TransverseMercatorProjection());
    }

    public static TransverseMercatorProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double scale, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.TransverseMercatorProjection projection = withParameters(new org.locationtech.proj4j.proj.TransverseMercatorProjection(), ellipsoid, lon0, lat0, scale, falseEasting, falseNorthing);
        projection.initialize();
        return new TransverseMercatorProjection(projection);
    }

    public void setEllipsoid(Ellipsoid ellipsoid) {
        transverseMercator.setEllipsoid(ellipsoid.getProj4jEllipsoid());
    }

    /**
     * Takes effect with the next setUTMZone, which sets the false northing from it.
     */
    public void setSouthernHemisphere(boolean isSouth) {
        transverseMercator.setSouthernHemisphere(isSouth);
    }

    /**
     * Sets the zone's central meridian, scale 0.9996 and false origin, and initialises.
     */
    public void setUTMZone(int zone) {
        transverseMercator.setUTMZone(zone);
    }
}
