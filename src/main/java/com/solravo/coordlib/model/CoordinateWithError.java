/*
 * Extends Coordinate with three independent per-axis error values. They are stored apart from the
 * position, are never checked, and are read and written only through their getters and setters.
 */
package com.solravo.coordlib.model;

import androidx.annotation.Keep;

/**
 * 包含x/y/z方向误差的坐标
 */
@Keep
public class CoordinateWithError extends Coordinate {
    private double errorX;
    private double errorY;
    private double errorZ;

    public CoordinateWithError() {
    }

    /**
     * Only x, y and z are taken from the given coordinate; its name is not passed to the
     * superclass. A null coordinate throws NullPointerException at getX.
     */
    public CoordinateWithError(Coordinate coordinate, double errorX, double errorY, double errorZ) {
        super(coordinate.getX(), coordinate.getY(), coordinate.getZ());
        this.errorX = errorX;
        this.errorY = errorY;
        this.errorZ = errorZ;
    }

    public CoordinateWithError(String name, double x, double y, double z, double errorX, double errorY, double errorZ) {
        super(name, x, y, z);
        this.errorX = errorX;
        this.errorY = errorY;
        this.errorZ = errorZ;
    }

    public double getErrorX() {
        return errorX;
    }

    public void setErrorX(double errorX) {
        this.errorX = errorX;
    }

    public double getErrorY() {
        return errorY;
    }

    public void setErrorY(double errorY) {
        this.errorY = errorY;
    }

    public double getErrorZ() {
        return errorZ;
    }

    public void setErrorZ(double errorZ) {
        this.errorZ = errorZ;
    }
}
