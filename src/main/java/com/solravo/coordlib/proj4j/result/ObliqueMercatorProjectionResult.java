package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.proj.ObliqueMercatorProjection;

/**
 * What proj4j gave, or, where it refused, an invalid result in place of its exception.
 */
public class ObliqueMercatorProjectionResult {
    private final ObliqueMercatorProjection projection;

    /**
     * An invalid result.
     */
    public ObliqueMercatorProjectionResult() {
        this(null);
    }

    public ObliqueMercatorProjectionResult(ObliqueMercatorProjection projection) {
        this.projection = projection;
    }

    public boolean isValid() {
        return projection != null;
    }

    public ObliqueMercatorProjection getObliqueMercatorProjection() {
        return projection;
    }
}
