/*
 * Builds a Bonne projection on a given ellipsoid by configuring a private proj4j subclass and
 * wrapping it. newInstance sets the shared parameters, then the standard parallel, and calls
 * initialize last, because initialize reads es and that parallel to precompute en, m1 and am1 for
 * project and projectInverse.
 */
package com.solravo.coordlib.proj4j.proj;

import com.solravo.coordlib.proj4j.ProjectionException;
import com.solravo.coordlib.proj4j.datum.Ellipsoid;

import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.util.ProjectionMath;

public class BonneProjection extends Projection {

    private BonneProjection(Bonne projection) {
        super(projection);
    }

    /**
     * lat0 is also handed on as the standard parallel (projectionLatitude1); a standard parallel
     * of 0 throws ProjectionException.
     */
    public static BonneProjection newInstance(Ellipsoid ellipsoid, double lon0, double lat0, double falseEasting, double falseNorthing) {
        // The scale is fixed at 1.
        Bonne projection = withParameters(new Bonne(), ellipsoid, lon0, lat0, 1, falseEasting, falseNorthing);
        projection.setProjectionLatitude1(lat0);
        projection.setName("Bonne");
        projection.initialize();
        return new BonneProjection(projection);
    }

    /**
     * Bonne on the ellipsoid (Snyder 1987), on the unit ellipsoid; proj4j 1.4.1's own Bonne fixes
     * its standard parallel at 90 degrees and its inverse does not undo its forward.
     */
    private static class Bonne extends org.locationtech.proj4j.proj.Projection {
        /**
         * am1 is N·cotφ1 on the unit ellipsoid, the radius of the standard parallel's arc; m1 is
         * the meridian distance to that parallel; en holds the series coefficients that mlfn and
         * inv_mlfn need for this eccentricity.
         */
        private double am1;
        private double m1;
        private double[] en;

        @Override
        public void initialize() {
            super.initialize();
            double phi1 = projectionLatitude1;
            // A zero parallel would make am1 divide by sin 0.
            if (phi1 == 0) {
                throw new ProjectionException("Bonne needs a standard parallel other than 0");
            }
            en = ProjectionMath.enfn(es);
            double s = Math.sin(phi1);
            double c = Math.cos(phi1);
            m1 = ProjectionMath.mlfn(phi1, s, c, en);
            am1 = c / (Math.sqrt(1 - es * s * s) * s);
        }

        @Override
        protected ProjCoordinate project(double lam, double phi, ProjCoordinate out) {
            double s = Math.sin(phi);
            double c = Math.cos(phi);
            // rh is the radius of this point's parallel arc. It equals am1 at the standard
            // parallel and grows as the meridian distance falls below m1.
            double rh = am1 + m1 - ProjectionMath.mlfn(phi, s, c, en);
            // e is the angle swept along the arc: the parallel's length to the point, lam·N·cosφ,
            // divided by rh.
            double e = lam * c / (rh * Math.sqrt(1 - es * s * s));
            out.x = rh * Math.sin(e);
            // y is measured from the arc centre at (0, am1). For example, the standard parallel on
            // the central meridian gives rh = am1 and e = 0, so y = 0.
            out.y = am1 - rh * Math.cos(e);
            return out;
        }

        @Override
        protected ProjCoordinate projectInverse(double x, double y, ProjCoordinate out) {
            // Moves the origin to the arc centre. When am1 is negative, as with a southern
            // standard parallel, the signs flip so that atan2 measures the same angle that project
            // used.
            y = am1 - y;
            double rh = Math.hypot(x, y);
            if (am1 < 0) {
                rh = -rh;
                x = -x;
                y = -y;
            }
            // Turns rh back into a meridian distance, then into a latitude.
            double phi = ProjectionMath.inv_mlfn(am1 + m1 - rh, es, en);
            double abs = Math.abs(phi);
            if (abs < Math.PI / 2) {
                double s = Math.sin(phi);
                // Undoes e: the longitude is the arc angle times rh, divided by N·cosφ.
                out.x = rh * Math.atan2(x, y) * Math.sqrt(1 - es * s * s) / Math.cos(phi);
            } else if (abs - Math.PI / 2 <= 1e-10) {
                out.x = 0;
            } else {
                throw new ProjectionException();
            }
            out.y = phi;
            return out;
        }
    }
}
