package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

public class BonneProjection extends Projection {

    private BonneProjection(org.locationtech.proj4j.proj.BonneProjection projection) {
        super(projection);
    }

    /**
     * lat0 is also handed on as the standard parallel (projectionLatitude1).
     */
    public static BonneProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.BonneProjection projection = withParameters(new org.locationtech.proj4j.proj.BonneProjection(), ellipsoid, lon0, lat0, 1, falseEasting, falseNorthing);
        projection.setProjectionLatitude1(lat0);
        projection.initialize();
        return new BonneProjection(projection);
    }
}
