package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;
import com.solravo.coordlib.proj4j.result.ObliqueMercatorProjectionResult;

import java.lang.reflect.Field;

public class ObliqueMercatorProjection extends Projection {

    private ObliqueMercatorProjection(org.locationtech.proj4j.proj.ObliqueMercatorProjection projection) {
        super(projection);
    }

    /**
     * The central line through (lonc, lat0) at the given azimuth; invalid where proj4j refuses it,
     * e.g. an azimuth of 0 or 90 degrees.
     */
    public static ObliqueMercatorProjectionResult newInstance(Ellipsoid ellipsoid, double lonc, double lat0, double azimuth, double rectifiedGridAngle, double scale, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.ObliqueMercatorProjection projection = withParameters(new org.locationtech.proj4j.proj.ObliqueMercatorProjection(), ellipsoid, lonc, lat0, scale, falseEasting, falseNorthing);
        projection.setLonC(lonc);
        projection.setAlpha(azimuth);
        projection.setGamma(rectifiedGridAngle);
        return initialize(projection);
    }

    /**
     * The central line through two points; invalid where proj4j refuses them, e.g. two points on
     * one parallel or one on the equator.
     */
    public static ObliqueMercatorProjectionResult newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double lat1, double lon1, double lat2, double lon2, double scale, double falseEasting, double falseNorthing) {
        org.locationtech.proj4j.proj.ObliqueMercatorProjection projection = withParameters(new org.locationtech.proj4j.proj.ObliqueMercatorProjection(), ellipsoid, lon0, lat0, scale, falseEasting, falseNorthing);
        // proj4j takes the two-point form when alpha and gamma are NaN, reading the points from
        // private fields that it has no setters for.
        projection.setAlpha(Double.NaN);
        projection.setGamma(Double.NaN);
        try {
            setPrivate(projection, "phi1", lat1);
            setPrivate(projection, "lam1", lon1);
            setPrivate(projection, "phi2", lat2);
            setPrivate(projection, "lam2", lon2);
        } catch (ReflectiveOperationException e) {
            return new ObliqueMercatorProjectionResult();
        }
        return initialize(projection);
    }

    private static void setPrivate(org.locationtech.proj4j.proj.ObliqueMercatorProjection projection, String name, double value) throws ReflectiveOperationException {
        Field field = org.locationtech.proj4j.proj.ObliqueMercatorProjection.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setDouble(projection, value);
    }

    private static ObliqueMercatorProjectionResult initialize(org.locationtech.proj4j.proj.ObliqueMercatorProjection projection) {
        try {
            projection.initialize();
        } catch (RuntimeException e) {
            return new ObliqueMercatorProjectionResult();
        }
        return new ObliqueMercatorProjectionResult(new ObliqueMercatorProjection(projection));
    }
}
