/*
 * Wraps proj4j's Cassini projection for a given ellipsoid, origin and false offsets.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

public class CassiniProjection extends Projection {

    private CassiniProjection(org.locationtech.proj4j.proj.CassiniProjection projection) {
        super(projection);
    }

    /**
     * The scale is fixed at 1. initialize runs only after withParameters has set every parameter,
     * matching the order used by the other builders here.
     */
    public static CassiniProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.CassiniProjection projection = withParameters(new org.locationtech.proj4j.proj.CassiniProjection(), ellipsoid, lon0, lat0, 1, falseEasting, falseNorthing);
        projection.initialize();
        return new CassiniProjection(projection);
    }
}
