/*
 * Holds an oblique Mercator projection or, when built with no argument, nothing. isValid reports
 * which, and the getter returns null when the result is invalid.
 */
package com.solravo.coordlib.proj4j.result;

import com.solravo.coordlib.proj4j.proj.ObliqueMercatorProjection;

public class ObliqueMercatorProjectionResult extends Result<ObliqueMercatorProjection> {

    /**
     * An invalid result.
     */
    public ObliqueMercatorProjectionResult() {
        super(null);
    }

    public ObliqueMercatorProjectionResult(ObliqueMercatorProjection projection) {
        super(projection);
    }

    public ObliqueMercatorProjection getObliqueMercatorProjection() {
        return get();
    }
}
