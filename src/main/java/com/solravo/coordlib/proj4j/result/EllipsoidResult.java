package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.datum.Ellipsoid;

/**
 * What proj4j gave, or, where it refused, an invalid result in place of its exception.
 */
public class EllipsoidResult {
    private final Ellipsoid ellipsoid;

    /**
     * An invalid result.
     */
    public EllipsoidResult() {
        this(null);
    }

    public EllipsoidResult(Ellipsoid ellipsoid) {
        this.ellipsoid = ellipsoid;
    }

    public boolean isValid() {
        return ellipsoid != null;
    }

    public Ellipsoid getEllipsoid() {
        return ellipsoid;
    }
}
