/*
 * Pairs one named Blh position with one Coordinate, together with two inclusion flags and two
 * accuracy strings, as a plain mutable bean. Each constructor that takes blh and coordinate stores
 * the given references and replaces the default empty objects, so passing null leaves those fields
 * null.
 */
package com.solravo.coordlib.model;

/**
 * 2组BLH与ENH的匹配对，用于计算参数
 */

public class BlhCoordinatePair {
    private String id;
    private String name = "";

    /**
     * Both start as fresh empty objects, so a pair built with the no-argument constructor returns
     * non-null values from getBlh and getCoordinate until a constructor or setter replaces them.
     */
    private Blh blh = new Blh();
    private Coordinate coordinate= new Coordinate();

    /**
     * Both flags default to true, so a pair counts for useH and useV unless a five-argument or
     * longer constructor or a setter turns them off.
     */
    private boolean useH = true;
    private boolean useV = true;

    /**
     * hrms and vrms are kept as text, not numbers, and stay null unless the seven- or
     * eight-argument constructor or a setter supplies them.
     */
    private String hrms;
    private String vrms;

    public BlhCoordinatePair() {
    }

    public BlhCoordinatePair(String name, Blh blh, Coordinate coordinate) {
        this.name = name;
        this.blh = blh;
        this.coordinate = coordinate;
    }

    public BlhCoordinatePair(String name, Blh blh, Coordinate coordinate, boolean useH, boolean useV) {
        this.name = name;
        this.blh = blh;
        this.coordinate = coordinate;

        this.useH = useH;
        this.useV = useV;
    }

    public BlhCoordinatePair(String name, Blh blh, Coordinate coordinate, boolean useH,
                             boolean useV, String hrms, String vrms) {
        this.name = name;
        this.blh = blh;
        this.coordinate = coordinate;

        this.useH = useH;
        this.useV = useV;

        this.hrms = hrms;
        this.vrms = vrms;
    }

    /**
     * Only this constructor sets id; every other constructor leaves it null until setId is called.
     */
    public BlhCoordinatePair(String id, String name, Blh blh, Coordinate coordinate,
                             boolean useH, boolean useV, String hrms, String vrms) {
        this.id = id;

        this.name = name;
        this.blh = blh;
        this.coordinate = coordinate;

        this.useH = useH;
        this.useV = useV;

        this.hrms = hrms;
        this.vrms = vrms;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Blh getBlh() {
        return blh;
    }

    public void setBlh(Blh blh) {
        this.blh = blh;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public boolean isUseH() {
        return useH;
    }

    public void setUseH(boolean useH) {
        this.useH = useH;
    }

    public boolean isUseV() {
        return useV;
    }

    public void setUseV(boolean useV) {
        this.useV = useV;
    }

    public String getHrms() {
        return hrms;
    }

    public void setHrms(String hrms) {
        this.hrms = hrms;
    }

    public String getVrms() {
        return vrms;
    }

    public void setVrms(String vrms) {
        this.vrms = vrms;
    }
}
