package com.solravo.coordlib.model;

/**
 * 坐标
 * In plane use x is north and y is east; in geocentric use x, y and z are the three axes.
 */
public class Coordinate {
    /**
     * Empty unless given to the four-argument constructor.
     */
    private String name = "";
    private double x;
    private double y;
    private double z;

    public Coordinate() {
    }

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Coordinate(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Coordinate(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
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
