package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.ProjCoordinate;

/**
 * What proj4j gave, or, where it refused, an invalid result in place of its exception.
 */
public class ProjCoordinateResult {
    private final ProjCoordinate projCoordinate;

    /**
     * An invalid result.
     */
    public ProjCoordinateResult() {
        this(null);
    }

    public ProjCoordinateResult(ProjCoordinate projCoordinate) {
        this.projCoordinate = projCoordinate;
    }

    public boolean isValid() {
        return projCoordinate != null;
    }

    public ProjCoordinate getProjCoordinate() {
        return projCoordinate;
    }
}
