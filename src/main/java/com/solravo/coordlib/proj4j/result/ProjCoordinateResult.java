/*
 * Returned by projectRadiansEx and inverseProjectRadiansEx: either the filled destination
 * coordinate, or an invalid null-valued result when proj4j threw.
 */
package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.ProjCoordinate;

public class ProjCoordinateResult extends Result<ProjCoordinate> {

    /**
     * An invalid result.
     */
    public ProjCoordinateResult() {
        super(null);
    }

    public ProjCoordinateResult(ProjCoordinate projCoordinate) {
        super(projCoordinate);
    }

    public ProjCoordinate getProjCoordinate() {
        return get();
    }
}
