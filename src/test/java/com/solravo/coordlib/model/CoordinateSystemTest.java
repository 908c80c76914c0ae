/*
 * Checks how CoordinateSystem builds and caches its target projection and ellipsoid, running under
 * Robolectric. It covers grid and height-fitting defaults picked from the Android package name,
 * refusal of degenerate projection and ellipsoid settings without leaving a cached result, and
 * which calls rebuild the caches. Points are projected from radians through projectRadiansEx,
 * mostly via eastingOf. Each test builds its own CoordinateSystem, so no state is shared between
 * tests.
 */
package com.solravo.coordlib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import com.solravo.coordlib.enums.EllipsoidDeformEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
import com.solravo.coordlib.proj4j.ProjCoordinate;
import com.solravo.coordlib.proj4j.ProjectionException;
import com.solravo.coordlib.proj4j.proj.Projection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateSystemTest {

    /**
     * The package match is exact: a name that merely starts with the named package gets the NULL
     * grid and height fitting.
     */
    @Test
    public void newCoordinateSystemUsesTgoDefaultsOnlyForTheNamedPackage() {
        // newCoordinateSystem reads the package through the Context, so a wrapper that overrides
        // getPackageName is enough to steer it.
        CoordinateSystem named = CoordinateSystem.newCoordinateSystem(withPackage("zone.a.dimap"));
        assertEquals(GridEnum.TGO, named.grid);
        assertEquals(HFittingEnum.TGO, named.hFitting);

        CoordinateSystem other = CoordinateSystem.newCoordinateSystem(withPackage("zone.a.dimap.other"));
        assertEquals(GridEnum.NULL, other.grid);
        assertEquals(HFittingEnum.NULL, other.hFitting);
    }

    /**
     * Each degenerate setting must make getTargetProjection throw ProjectionException. The Lambert
     * case also shows that a failed build leaves nothing cached: once the parallels are fixed, the
     * next call builds a working projection without regen.
     */
    @Test
    public void invalidProjectionSettingsThrowAndAreNotCached() {
        CoordinateSystem lcc = new CoordinateSystem();
        lcc.setProjection(ProjectionEnum.LAMBERT_CONFORMAL_CONIC);
        assertThrowsProjectionException(lcc); // standard parallels 0 and 0
        lcc.stdParallel1 = 25;
        lcc.stdParallel2 = 47;
        // With the default central meridian (114, as the cache test shows), a point on that
        // meridian projects to the false easting of 500000 m.
        assertEquals(500000, eastingOf(lcc.getTargetProjection(), 114, 10), 1e-6); // no regen needed

        CoordinateSystem azimuth = new CoordinateSystem();
        azimuth.setProjection(ProjectionEnum.OBLIQUE_MERCATOR_AZIMUTH);
        // A non-zero base latitude alone does not help; the azimuth left at 0 still makes the
        // build fail.
        azimuth.baseLat = 30;
        assertThrowsProjectionException(azimuth); // azimuth 0

        CoordinateSystem twoPoint = new CoordinateSystem();
        twoPoint.setProjection(ProjectionEnum.OBLIQUE_MERCATOR_TWO_POINT);
        assertThrowsProjectionException(twoPoint); // both points at (0, 0)

        CoordinateSystem bonne = new CoordinateSystem();
        bonne.setProjection(ProjectionEnum.BONNE);
        assertThrowsProjectionException(bonne); // standard parallel 0
    }

    /**
     * A CUSTOM ellipsoid with reciprocal flattening 0 and no pole radius is refused with
     * IllegalArgumentException. Setting rf afterwards is enough for the next call to succeed.
     */
    @Test
    public void customEllipsoidWithoutFlatteningThrowsUntilFixed() {
        CoordinateSystem cs = new CoordinateSystem();
        cs.setEllipsoid(EllipsoidEnum.CUSTOM);
        cs.targetEllipsoidA = 6378245;
        cs.targetEllipsoidRf = 0;
        try {
            cs.getTargetEllipsoid();
            fail("rf 0 and no pole radius must be refused");
        } catch (IllegalArgumentException expected) {
            // the cache stays empty
        }
        cs.targetEllipsoidRf = 298.3;
        // The pole radius is a(1 − 1/rf): 6378245 × (1 − 1/298.3) ≈ 6356863 m.
        assertEquals(6378245 * (1 - 1 / 298.3), cs.getTargetEllipsoid().getPoleRadius(), 1e-6);
    }

    /**
     * Writing a field directly does not invalidate the cached projection; only regen or the
     * setters rebuild it.
     */
    @Test
    public void cachesAreRebuiltOnlyByRegenAndTheSetters() {
        CoordinateSystem cs = new CoordinateSystem();
        Projection first = cs.getTargetProjection();
        assertEquals(500000, eastingOf(first, 114, 30), 1e-6);

        cs.centLng = 117;
        // The same Projection object is still cached and still centred on 114, so easting 500000
        // is found at 114, not at 117.
        assertSame(first, cs.getTargetProjection());
        assertEquals(500000, eastingOf(cs.getTargetProjection(), 114, 30), 1e-6);
        // regen rebuilds the projection, so the new meridian 117 now maps to the false easting.
        cs.regen();
        assertEquals(500000, eastingOf(cs.getTargetProjection(), 117, 30), 1e-6);

        Projection beforeDeform = cs.getTargetProjection();
        Object ellipsoid = cs.getTargetEllipsoid();
        // A deform change replaces the cached projection but keeps the same ellipsoid object.
        cs.setEllipsoidDeform(EllipsoidDeformEnum.EXPAND);
        assertNotSame(beforeDeform, cs.getTargetProjection());
        assertSame(ellipsoid, cs.getTargetEllipsoid());

        // setEllipsoid rebuilds both caches; the new projection carries the Beijing 54 equator
        // radius of exactly 6378245 m.
        cs.setEllipsoid(EllipsoidEnum.BEIJING_54);
        assertEquals(6378245, cs.getTargetProjection().getEllipsoid().getEquatorRadius(), 0);
        assertNotSame(ellipsoid, cs.getTargetEllipsoid());
    }

    @Test
    public void sphereProjectsOnASphere() {
        CoordinateSystem cs = new CoordinateSystem();
        cs.setEllipsoid(EllipsoidEnum.SPHERE);
        // On the central meridian the Gauss northing of a sphere is its radius times the latitude.
        ProjCoordinate pt = new ProjCoordinate(Math.toRadians(114), Math.toRadians(30), 0);
        // 6370997 × π/6 ≈ 3335846 m. Only the y of the returned ProjCoordinate is compared.
        assertEquals(6370997 * Math.toRadians(30), cs.getTargetProjection().projectRadiansEx(pt, pt).getProjCoordinate().getY(), 1e-6);
    }

    /**
     * Delegates everything to the Robolectric application except the reported package name.
     */
    private static Context withPackage(String name) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return name;
            }
        };
    }

    /**
     * Fails unless getTargetProjection throws ProjectionException; the failure message names the
     * projection that was wrongly accepted.
     */
    private static void assertThrowsProjectionException(CoordinateSystem cs) {
        try {
            cs.getTargetProjection();
            fail(cs.getProjection() + " must be refused");
        } catch (ProjectionException expected) {
            // refused
        }
    }

    /** Easting of (lonDeg, latDeg) in the projection. */
    private static double eastingOf(Projection projection, double lonDeg, double latDeg) {
        // The same ProjCoordinate is passed as both arguments, and only x of the returned result's
        // coordinate is read.
        ProjCoordinate pt = new ProjCoordinate(Math.toRadians(lonDeg), Math.toRadians(latDeg), 0);
        return projection.projectRadiansEx(pt, pt).getProjCoordinate().getX();
    }
}
