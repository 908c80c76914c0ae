package com.solravo.coordlib.proj4j;

/**
 * A point for the proj4j classes: x is east or longitude, y is north or latitude, angles in
 * radians. Being proj4j's own coordinate type, it is converted in place by proj4j's axis order,
 * prime meridian and projections.
 */
public class ProjCoordinate extends org.locationtech.proj4j.ProjCoordinate {

    public ProjCoordinate(double x, double y, double z) {
        super(x, y, z);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }
}
