/*
 * Wraps proj4j's Lambert azimuthal equal-area projection. Unlike the Bonne and Cassini builders,
 * it passes the caller's scale factor on.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

public class LambertAzimuthalEqualAreaProjection extends Projection {

    private LambertAzimuthalEqualAreaProjection(org.locationtech.proj4j.proj.LambertAzimuthalEqualAreaProjection projection) {
        super(projection);
    }

    /**
     * Nothing here catches exceptions from initialize, so they reach the caller, whereas the conic
     * and oblique builders return an invalid result instead.
     */
    public static LambertAzimuthalEqualAreaProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double scale, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.LambertAzimuthalEqualAreaProjection projection = withParameters(new org.locationtech.proj4j.proj.LambertAzimuthalEqualAreaProjection(), ellipsoid, lon0, lat0, scale, falseEasting, falseNorthing);
        projection.initialize();
        return new LambertAzimuthalEqualAreaProjection(projection);
    }
}
