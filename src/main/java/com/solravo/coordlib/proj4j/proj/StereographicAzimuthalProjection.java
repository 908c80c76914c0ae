/*
 * Wraps proj4j's stereographic azimuthal projection. newInstance sets the shared parameters
 * through withParameters, adds the latitude of true scale and initialises the proj4j object before
 * wrapping it, so the instance it returns is ready to project.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

public class StereographicAzimuthalProjection extends AzimuthalProjection {

    protected StereographicAzimuthalProjection(org.locationtech.proj4j.proj.StereographicAzimuthalProjection projection) {
        super(projection);
    }

    public static StereographicAzimuthalProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double scale, double falseEasting, double falseNorthing, double latTrueScale) {
        org.locationtech.proj4j.proj.StereographicAzimuthalProjection projection = withParameters(new org.locationtech.proj4j.proj.StereographicAzimuthalProjection(), ellipsoid, lon0, lat0, scale, falseEasting, falseNorthing);
        // The true-scale latitude goes in before initialize so that initialisation sees it.
        projection.setTrueScaleLatitude(latTrueScale);
        projection.initialize();
        return new StereographicAzimuthalProjection(projection);
    }
}
