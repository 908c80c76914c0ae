/*
 * Builds proj4j's Lambert conformal conic projection from an origin, two standard parallels and
 * false offsets, and returns it inside a result that is invalid when setup fails.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;
import com.solravo.coordlib.proj4j.result.LambertConformalConicProjectionResult;

public class LambertConformalConicProjection extends Projection {

    private LambertConformalConicProjection(org.locationtech.proj4j.proj.LambertConformalConicProjection projection) {
        super(projection);
    }

    /**
     * Invalid where proj4j refuses the standard parallels, e.g. two that lie symmetric about the
     * equator.
     */
    public static LambertConformalConicProjectionResult newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double stdParallel1, double stdParallel2, double falseEasting, double falseNorthing) {
        // The scale is fixed at 1.
        org.locationtech.proj4j.proj.LambertConformalConicProjection projection = withParameters(new org.locationtech.proj4j.proj.LambertConformalConicProjection(), ellipsoid, lon0, lat0, 1, falseEasting, falseNorthing);
        // Both parallels must be set before initialize, which derives the cone from them.
        projection.setProjectionLatitude1(stdParallel1);
        projection.setProjectionLatitude2(stdParallel2);
        try {
            projection.initialize();
        } catch (RuntimeException e) {
            return new LambertConformalConicProjectionResult();
        }
        // The projection is wrapped only after initialize succeeds, so a valid result always holds
        // an initialized projection.
        return new LambertConformalConicProjectionResult(new LambertConformalConicProjection(projection));
    }
}
