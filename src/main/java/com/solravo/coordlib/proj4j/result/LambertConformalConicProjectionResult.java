package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.proj.LambertConformalConicProjection;

/**
 * What proj4j gave, or, where it refused, an invalid result in place of its exception.
 */
public class LambertConformalConicProjectionResult {
    private final LambertConformalConicProjection projection;

    /**
     * An invalid result.
     */
    public LambertConformalConicProjectionResult() {
        this(null);
    }

    public LambertConformalConicProjectionResult(LambertConformalConicProjection projection) {
        this.projection = projection;
    }

    public boolean isValid() {
        return projection != null;
    }

    public LambertConformalConicProjection getLambertConformalConicProjection() {
        return projection;
    }
}
