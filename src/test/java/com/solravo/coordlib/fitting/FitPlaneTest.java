/*
 * Exercises FitPlane. fitPlaneABC recovers A, B and C of a plane Ax + By + Cz = 1 from sample
 * points, throws for fewer than three points and returns null for a plane through the origin.
 * trans2Plane turns the coefficients into seven parameters that lay the plane's intercepts flat
 * without scaling them.
 */
package com.solravo.coordlib.fitting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.coordlib.util.CoordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FitPlaneTest {

    /** The plane Ax + By + Cz = 1 with intercepts 500, -1000 and 250. */
    private static final double A = 0.002;
    private static final double B = -0.001;
    private static final double C = 0.004;

    @Test
    public void fitPlaneABCRecoversPlane() {
        double[][] xy = {{10, 20}, {-30, 45}, {60, -15}, {5, 80}, {-40, -70}};
        double[][] points = new double[xy.length][];
        for (int i = 0; i < xy.length; i++) {
            double x = xy[i][0];
            double y = xy[i][1];
            // z is solved from the plane equation, so every point lies on it exactly; for example,
            // (10, 20) gives z = (1 - 0.02 + 0.02) / 0.004 = 250.
            points[i] = new double[]{x, y, (1 - A * x - B * y) / C};
        }
        double[] abc = FitPlane.fitPlaneABC(points);
        assertNotNull(abc);
        assertEquals(A, abc[0], 1e-12);
        assertEquals(B, abc[1], 1e-12);
        assertEquals(C, abc[2], 1e-12);
    }

    @Test(expected = IllegalArgumentException.class)
    public void fitPlaneABCRejectsTwoPoints() {
        // Two points cannot fix a plane, so the fit throws instead of returning null.
        FitPlane.fitPlaneABC(new double[][]{{1, 2, 3}, {4, 5, 6}});
    }

    /** A plane through the origin has no form Ax + By + Cz = 1: the fit fails with null. */
    @Test
    public void fitPlaneABCGivesNullForPlaneThroughOrigin() {
        assertNull(FitPlane.fitPlaneABC(new double[][]{{1, 0, 0}, {0, 1, 0}, {1, 1, 0}, {2, 3, 0}}));
    }

    /** The six parameters lay the three axis intercepts flat (z = 0) without changing their distances. */
    @Test
    public void trans2PlaneLaysInterceptsIntoPlaneFrame() {
        SevenParaResult p = FitPlane.trans2Plane(A, B, C);
        assertNotNull(p);
        // Zero ppm means no scale change, which the distance checks below depend on.
        assertEquals(0, p.getPpm(), 1e-6);
        // Each intercept satisfies the plane equation, so after the transform all three should
        // share z = 0.
        Coordinate[] axis = {new Coordinate(1 / A, 0, 0), new Coordinate(0, 1 / B, 0), new Coordinate(0, 0, 1 / C)};
        Coordinate[] flat = new Coordinate[3];
        for (int i = 0; i < 3; i++) {
            flat[i] = CoorConverter.transByStrict7Para(axis[i], p);
            assertEquals("z of intercept " + i, 0, flat[i].getZ(), 1e-4);
        }
        for (int i = 0; i < 3; i++) {
            // The pairs (0,1), (1,2) and (2,0) cover every side of the triangle, so equal side
            // lengths show the transform keeps these points rigid.
            int j = (i + 1) % 3;
            assertEquals(CoordUtil.getDistance3D(axis[i], axis[j]), CoordUtil.getDistance3D(flat[i], flat[j]), 1e-4);
        }
    }
}
