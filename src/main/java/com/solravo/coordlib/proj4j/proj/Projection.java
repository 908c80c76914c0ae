package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.ProjCoordinate;
import com.solravo.coordlib.proj4j.datum.Ellipsoid;
import com.solravo.coordlib.proj4j.result.ProjCoordinateResult;

import org.locationtech.proj4j.datum.AxisOrder;
import org.locationtech.proj4j.datum.PrimeMeridian;

/**
 * A map projection over a proj4j projection, which does the math. The subclasses' factories build
 * the proj4j projection ready to use.
 */
public abstract class Projection {
    protected final org.locationtech.proj4j.proj.Projection projection;

    protected Projection(org.locationtech.proj4j.proj.Projection projection) {
        this.projection = projection;
    }

    /**
     * Sets the parameters most projections share; angles in radians. The caller sets the rest and
     * then initialises the projection.
     */
    protected static <P extends org.locationtech.proj4j.proj.Projection> P withParameters(P projection, Ellipsoid ellipsoid, double lon0, double lat0, double scale, double falseEasting, double falseNorthing) {
        projection.setEllipsoid(ellipsoid.getProj4jEllipsoid());
        projection.setProjectionLongitude(lon0);
        projection.setProjectionLatitude(lat0);
        projection.setScaleFactor(scale);
        projection.setFalseEasting(falseEasting);
        projection.setFalseNorthing(falseNorthing);
        return projection;
    }

    public String getName() {
        return projection.getName();
    }

    public AxisOrder getAxisOrder() {
        return projection.getAxisOrder();
    }

    public PrimeMeridian getPrimeMeridian() {
        return projection.getPrimeMeridian();
    }

    public Ellipsoid getEllipsoid() {
        return new Ellipsoid(projection.getEllipsoid());
    }

    public double getFalseEasting() {
        return projection.getFalseEasting();
    }

    public double getFalseNorthing() {
        return projection.getFalseNorthing();
    }

    public double getFromMetres() {
        return projection.getFromMetres();
    }

    /**
     * Longitude and latitude in radians to plane coordinates; invalid where proj4j throws.
     */
    public ProjCoordinateResult projectRadiansEx(ProjCoordinate src, ProjCoordinate dst) {
        try {
            projection.projectRadians(src, dst);
        } catch (RuntimeException e) {
            return new ProjCoordinateResult();
        }
        return new ProjCoordinateResult(dst);
    }

    /**
     * Plane coordinates to longitude and latitude in radians; invalid where proj4j throws.
     */
    public ProjCoordinateResult inverseProjectRadiansEx(ProjCoordinate src, ProjCoordinate dst) {
        try {
            projection.inverseProjectRadians(src, dst);
        } catch (RuntimeException e) {
            return new ProjCoordinateResult();
        }
        return new ProjCoordinateResult(dst);
    }
}
