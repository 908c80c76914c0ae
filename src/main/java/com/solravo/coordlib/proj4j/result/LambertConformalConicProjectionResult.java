/*
 * Carries a Lambert conformal conic projection, or null for an invalid outcome. Callers check
 * isValid first, because getLambertConformalConicProjection returns null after the no-argument
 * constructor.
 */
package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.proj.LambertConformalConicProjection;

public class LambertConformalConicProjectionResult extends Result<LambertConformalConicProjection> {

    /**
     * An invalid result.
     */
    public LambertConformalConicProjectionResult() {
        super(null);
    }

    public LambertConformalConicProjectionResult(LambertConformalConicProjection projection) {
        super(projection);
    }

    public LambertConformalConicProjection getLambertConformalConicProjection() {
        return get();
    }
}
