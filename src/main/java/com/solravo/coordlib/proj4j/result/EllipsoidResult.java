/*
 * Holds an Ellipsoid as a Result; a null ellipsoid marks it invalid, and getEllipsoid then returns
 * null.
 */
package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

public class EllipsoidResult extends Result<Ellipsoid> {

    /**
     * An invalid result.
     */
    public EllipsoidResult() {
        super(null);
    }

    public EllipsoidResult(Ellipsoid ellipsoid) {
        super(ellipsoid);
    }

    public Ellipsoid getEllipsoid() {
        return get();
    }
}
