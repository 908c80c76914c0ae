/*
 * Checks Interpolation_2D and Interpolation_1D against raw little-endian double grids: a six-value
 * header, then node values row by row from the south. The nodes follow a quadratic east surface
 * and a linear north one, so results inside the grid must match the formulas to 1e-9. Points near
 * an edge or beside an empty node fail, with false from 2D and 0 from 1D.
 */
package com.solravo.coordlib.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A quadratic surface, which the bicubic patch reproduces exactly. */
    private static double east(double lon, double lat) {
        // Centred on (101, 31), where east is 1.
        return 1 + 0.2 * (lon - 101) * (lon - 101) - 0.1 * (lon - 101) * (lat - 31) + 0.05 * (lat - 31) * (lat - 31);
    }

    private static double north(double lon, double lat) {
        return 0.3 * lon - 0.4 * lat;
    }

    /**
     * n x n nodes from (lonMin, 30) every step; with perNode 2 the (east, north) pair of
     * Interpolation_2D, with 1 the single value of Interpolation_1D followed by a seed and a 0 flag.
     * Node {@code missing} (0-based, row-major from the south) gets {@code mark}.
     */
    private String write(int perNode, double lonMin, double step, int n, int missing, double mark) throws IOException {
        // Six header doubles, perNode values per node, and a seed and flag for the 1D layout; e.g.
        // 6 + 49 + 2 = 57 for a 7 x 7 one-value grid.
        double[] d = new double[6 + perNode * n * n + (perNode == 1 ? 2 : 0)];
        // The header order is lonMin, lonMax, latMin, latMax and two steps; latitude always starts
        // at 30.
        double[] head = {lonMin, lonMin + (n - 1) * step, 30, 30 + (n - 1) * step, step, step};
        System.arraycopy(head, 0, d, 0, 6);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                // Node (r, c) starts at 6 + perNode * (r * n + c); in the 2D layout its north
                // value follows the east value.
                int k = 6 + perNode * (r * n + c);
                d[k] = east(lonMin + c * step, 30 + r * step);
                if (perNode == 2) {
                    d[k + 1] = north(lonMin + c * step, 30 + r * step);
                }
            }
        }
        if (missing >= 0) {
            // Only the node's first value is overwritten, so a 2D node keeps its north shift.
            d[6 + perNode * missing] = mark;
        }
        if (perNode == 1) {
            d[d.length - 2] = 12345; // seed; the flag after it stays 0.0: no offsets
        }
        // The name carries the layout, marked node and step, so the grids in one test never
        // collide in the temporary folder.
        return GridTest.save(tmp, "grid" + perNode + "_" + missing + "_" + step + ".bin", GridTest.doubles(d));
    }

    private static void assertShifts(String file, double lon, double lat) {
        // Interpolation_2D takes longitude first, whereas Interpolation_1D and oneD take latitude
        // first.
        Interpolation_2D rt = new Interpolation_2D(lon, lat, file);
        assertTrue(rt.doInterpolation());
        assertEquals(east(lon, lat), rt.getShiftValueEast(), 1e-9);
        assertEquals(north(lon, lat), rt.getShiftValueNorth(), 1e-9);
    }

    private static double oneD(String file, double lat, double lon) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // try-with-resources closes the file even when interpolation throws.
            return new Interpolation_1D(lat, lon).doInterpolation(raf);
        }
    }

    @Test
    public void shiftGridGivesBothShiftsInside() throws IOException {
        String file = write(2, 100, 0.5, 7, -1, 0);
        assertShifts(file, 101.3, 31.7);
        assertShifts(file, 101, 31);
    }

    @Test
    public void shiftGridFailsNearTheEdgeOrOnAnEmptyNode() throws IOException {
        String file = write(2, 100, 0.5, 7, -1, 0);
        // 100.4 lies within one step of lonMin 100, and 32.6 within one step of latMax 33, too
        // close to the edge.
        assertFalse(new Interpolation_2D(100.4, 31.5, file).doInterpolation());
        assertFalse(new Interpolation_2D(101.5, 32.6, file).doInterpolation());
        // node (column 2, row 3) is a corner of the cell holding (101.3, 31.7)
        assertFalse(new Interpolation_2D(101.3, 31.7, write(2, 100, 0.5, 7, 3 * 7 + 2, 999)).doInterpolation());
    }

    @Test
    public void shiftGridCountsNodesWhenTheStepIsNotExactInBinary() throws IOException {
        // (100.6 - 100) / 0.1 is just below 6 in double arithmetic; the row still has 7 nodes.
        assertShifts(write(2, 100, 0.1, 7, -1, 0), 100.33, 30.27);
    }

    @Test
    public void shiftGridAcrossTheMeridianServesBothSides() throws IOException {
        // Longitudes run from -1.5 to 1.5, so points on both sides of 0 come from the same grid.
        String file = write(2, -1.5, 0.5, 7, -1, 0);
        assertShifts(file, -0.3, 31.2);
        assertShifts(file, 0.3, 31.2);
    }

    @Test
    public void oneDGridGivesTheValueInside() throws IOException {
        String file = write(1, 100, 0.5, 7, -1, 0);
        assertEquals(east(101.3, 31.7), oneD(file, 31.7, 101.3), 1e-9);
        assertEquals(east(101, 31), oneD(file, 31, 101), 1e-9);
    }

    @Test
    public void oneDGridGivesZeroNearTheEdgeOrOnAnEmptyNode() throws IOException {
        String file = write(1, 100, 0.5, 7, -1, 0);
        assertEquals(0, oneD(file, 31.5, 100.4), 0);
        assertEquals(0, oneD(file, 32.6, 101.5), 0);
        assertEquals(0, oneD(write(1, 100, 0.5, 7, 3 * 7 + 2, 999), 31.7, 101.3), 0);
        // Node 4 * 7 + 3 is column 3, row 4, i.e. (101.5, 32), another corner of the same cell;
        // -999.999 also yields 0 there.
        assertEquals(0, oneD(write(1, 100, 0.5, 7, 4 * 7 + 3, -999.999), 31.7, 101.3), 0);
    }

    @Test
    public void oneDGridAcrossTheMeridianServesBothSides() throws IOException {
        String file = write(1, -1.5, 0.5, 7, -1, 0);
        assertEquals(east(-0.3, 31.2), oneD(file, 31.2, -0.3), 1e-9);
        assertEquals(east(0.3, 31.2), oneD(file, 31.2, 0.3), 1e-9);
    }
}
