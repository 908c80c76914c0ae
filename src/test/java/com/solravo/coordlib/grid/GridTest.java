/*
 * Builds grid files in memory and checks Grid's height and shift lookups on them. The static
 * writers lay out little-endian GGF, GEOID99 .bin and raw double files, which the other grid tests
 * reuse. Files are opened through Grid.getInstance, whose shared state Grid.clear resets after
 * each test. Planes and a single spike node pin each interpolation model, points outside the grid
 * give 0, and CGrid's spline helpers are checked on a cubic.
 */
package com.solravo.coordlib.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.model.Coordinate;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.DoubleBinaryOperator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Byte 140: bilinear (bit 1), spline (bit 2), biquadratic (bit 3 and bit 4). */
    private static final int BILINEAR = 0x02, SPLINE = 0x04, BIQUAD3 = 0x08, BIQUAD4 = 0x10;
    /**
     * The order matters: fixHeightBetweenNodesFollowsEachModel pairs its expected values with
     * these flags by index.
     */
    private static final int[] MODELS = {BILINEAR, SPLINE, BIQUAD3, BIQUAD4};

    @After
    public void tearDown() {
        // Grid keeps shared state across getInstance calls, as the clear test shows, so clearing
        // stops one test's file from serving the next.
        Grid.clear();
    }

    // ---- grid-file writer, shared with GGFTest, InterpolationTest and GeoidHeightTest ----

    /** Node values v[row][col], row 0 the south row at latMin. */
    public static float[][] nodes(int rows, int cols, double latMin, double lonMin, double step, DoubleBinaryOperator f) {
        float[][] v = new float[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // Row r is latitude latMin + r * step and column c is longitude lonMin + c * step;
                // f takes latitude first.
                v[r][c] = (float) f.applyAsDouble(latMin + r * step, lonMin + c * step);
            }
        }
        return v;
    }

    /** A version 0 GGF named "test": metres, float values, rows stored north first. */
    public static byte[] ggf(double latMin, double lonMin, double step, float[][] v, int interpolation) {
        // Assumes a rectangular, non-empty array, because the column count comes from row 0.
        int rows = v.length, cols = v[0].length;
        // 146 header bytes plus 4 per float node, e.g. 146 + 48 = 194 for 3 x 4.
        ByteBuffer b = le(146 + 4 * rows * cols);
        // Absolute puts leave the position untouched; bytes 0 and 1 stay zero.
        b.put(2, "TNL GRID FILE\0".getBytes(StandardCharsets.US_ASCII));
        b.put(16, "test".getBytes(StandardCharsets.US_ASCII));
        // Relative puts from byte 48 write six doubles up to byte 96, then the two ints up to byte
        // 104.
        b.position(48);
        // The maxima are derived from the node counts, so the extent always agrees with the data.
        b.putDouble(latMin).putDouble(latMin + (rows - 1) * step).putDouble(lonMin).putDouble(lonMin + (cols - 1) * step);
        b.putDouble(step).putDouble(step).putInt(rows).putInt(cols);
        b.putDouble(120, -9999).putDouble(128, 1);
        b.put(139, (byte) 4).put(140, (byte) interpolation).put(141, (byte) 8).put(142, (byte) 1).put(143, (byte) 1);
        b.position(146);
        // Rows are written from the last array row down, so the north row leads in the file while
        // v's row 0 stays the south row.
        for (int r = rows - 1; r >= 0; r--) {
            for (float x : v[r]) {
                b.putFloat(x);
            }
        }
        return b.array();
    }

    /** A GEOID99 .bin: 44-byte header, then float rows from the south. */
    public static byte[] geoid99(double latMin, double lonMin, double step, float[][] v) {
        // The header is 4 doubles and 3 ints, 32 + 12 = 44 bytes.
        ByteBuffer b = le(44 + 4 * v.length * v[0].length);
        b.putDouble(latMin).putDouble(lonMin).putDouble(step).putDouble(step).putInt(v.length).putInt(v[0].length).putInt(1);
        // Unlike ggf, rows go out in array order, south first.
        for (float[] row : v) {
            for (float x : row) {
                b.putFloat(x);
            }
        }
        return b.array();
    }

    /**
     * Packs values back to back as little-endian doubles, the layout InterpolationTest writes its
     * grids in.
     */
    public static byte[] doubles(double... d) {
        ByteBuffer b = le(8 * d.length);
        for (double x : d) {
            b.putDouble(x);
        }
        return b.array();
    }

    public static String save(TemporaryFolder tmp, String name, byte[] bytes) throws IOException {
        // TemporaryFolder.newFile throws if the name already exists, so every saved file in a test
        // needs its own name.
        File f = tmp.newFile(name);
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    // ---- tests ----

    private static double plane(double lat, double lon) {
        // A linear surface; e.g. plane(31, 100.5) = 1 + 15.5 - 25.125 = -8.625.
        return 1 + 0.5 * lat - 0.25 * lon;
    }

    /** 5x5 nodes from (30, 100) every 0.5 degrees: 1 at the centre node (31, 101), 0 elsewhere. */
    private static float[][] spike() {
        // The == test is exact because 30 + 2 * 0.5 and 100 + 2 * 0.5 are exact in binary.
        return nodes(5, 5, 30, 100, 0.5, (lat, lon) -> lat == 31 && lon == 101 ? 1 : 0);
    }

    private String ggfFile(String name, float[][] v, int model) throws IOException {
        return save(tmp, name + ".ggf", ggf(30, 100, 0.5, v, model));
    }

    @Test
    public void fixHeightReproducesAPlaneInEveryModel() throws IOException {
        // The points include nodes, cell interiors and (32, 102), the north-east corner node of
        // the 5 x 5 grid.
        double[][] points = {{31, 100.5}, {30.8, 101.3}, {31.9, 101.85}, {30.1, 100.05}, {32, 102}};
        for (int model : MODELS) {
            Grid grid = Grid.getInstance(ggfFile("plane" + model, nodes(5, 5, 30, 100, 0.5, GridTest::plane), model));
            for (double[] p : points) {
                // Every model must reproduce the plane, so this checks cell location and node
                // order rather than the model's curve.
                assertEquals("model flag " + model + " at " + p[0] + "," + p[1], plane(p[0], p[1]), grid.fixHeight(p[0], p[1]), 1e-4);
            }
            // 32.1 is north of latMax 32 and 99.9 is west of lonMin 100; outside points give
            // exactly 0, not an extrapolation.
            assertEquals(0, grid.fixHeight(32.1, 101), 0);
            assertEquals(0, grid.fixHeight(31, 99.9), 0);
        }
    }

    @Test
    public void fixHeightBetweenNodesFollowsEachModel() throws IOException {
        double spline = 17.0 / 28; // natural spline through 0,0,1,0,0 halfway between the 2nd and 3rd node
        // At the cell centre, bilinear averages one 1 with three 0s to give 0.25. The spline
        // factor applies once per direction, hence its square, and both biquadratic flags give
        // 0.75 squared.
        double[] expected = {0.25, spline * spline, 0.5625, 0.5625};
        for (int i = 0; i < MODELS.length; i++) {
            Grid grid = Grid.getInstance(ggfFile("spike" + MODELS[i], spike(), MODELS[i]));
            // At the spike node itself every model returns the node value 1.
            assertEquals("model flag " + MODELS[i], 1, grid.fixHeight(31, 101), 1e-6);
            assertEquals("model flag " + MODELS[i], expected[i], grid.fixHeight(30.75, 100.75), 1e-6);
        }
    }

    @Test
    public void splineFallsBackToA3x3BlockWhenTheBlockHasAnEmptyNode() throws IOException {
        float[][] v = spike();
        // The south-west corner set to 999 puts an empty node in the spline's full block, so the
        // 3x3 block is used; the one-dimensional value is squared for the two directions.
        v[0][0] = 999;
        // natural spline through 0,1,0 halfway between the first two nodes is 0.6875
        assertEquals(0.6875 * 0.6875, Grid.getInstance(ggfFile("hole", v, SPLINE)).fixHeight(30.75, 100.75), 1e-6);
    }

    @Test
    public void fixHeightOnGeoid99BinIsBiquadraticFromTheSouthRow() throws IOException {
        // A quadratic that biquadratic interpolation reproduces; e.g. q(30.5, 101.5) = -9.125 +
        // 0.5 - 0.25 = -8.875.
        DoubleBinaryOperator q = (lat, lon) -> plane(lat, lon) + 2 * (lat - 31) * (lat - 31) - (lon - 101) * (lat - 30);
        // The .bin writer stores rows south first, so this also checks the row order the GEOID99
        // reader expects.
        Grid grid = Grid.getInstance(save(tmp, "g.bin", geoid99(30, 100, 0.5, nodes(5, 5, 30, 100, 0.5, q))));
        assertEquals(q.applyAsDouble(30.5, 101.5), grid.fixHeight(30.5, 101.5), 1e-4);
        assertEquals(q.applyAsDouble(31.7, 100.2), grid.fixHeight(31.7, 100.2), 1e-4);
        // 29.9 lies south of the grid, so the result is 0.
        assertEquals(0, grid.fixHeight(29.9, 101), 0);
    }

    @Test
    public void missingPathOrUnsupportedExtensionGivesZero() throws IOException {
        // A path that was never created still yields a Grid, whose lookups return 0 instead of
        // throwing.
        assertEquals(0, Grid.getInstance(new File(tmp.getRoot(), "none.ggf").getPath()).fixHeight(31, 101), 0);
        // Valid GGF bytes under a .txt name still give 0, so the file type comes from the name,
        // not the content.
        String txt = save(tmp, "plane.txt", ggf(30, 100, 0.5, nodes(5, 5, 30, 100, 0.5, GridTest::plane), BILINEAR));
        assertEquals(0, Grid.getInstance(txt).fixHeight(31, 101), 0);
    }

    @Test
    public void fixXYOnGgfGivesTheGridValueForBothComponents() throws IOException {
        // A GGF holds one value per node, so both components read it.
        Grid grid = Grid.getInstance(ggfFile("xy", nodes(5, 5, 30, 100, 0.5, GridTest::plane), BILINEAR));
        Coordinate c = grid.fixXY(30.8, 101.3);
        assertEquals(plane(30.8, 101.3), c.getX(), 1e-4);
        assertEquals(plane(30.8, 101.3), c.getY(), 1e-4);
        // Outside the grid fixXY returns null, where fixHeight returns 0.
        assertNull(grid.fixXY(32.1, 101));
    }

    @Test
    public void westLongitudesReachGridsAcrossOrEastOfTheMeridian() throws IOException {
        // plane is linear, so bilinear interpolation of the nodes gives it exactly.
        Grid across = Grid.getInstance(save(tmp, "across.ggf", ggf(30, -2, 0.5, nodes(5, 6, 30, -2, 0.5, GridTest::plane), BILINEAR)));
        assertEquals(plane(30.7, -1.2), across.fixHeight(30.7, -1.2), 1e-4);
        assertEquals(plane(30.7, 0.3), across.fixHeight(30.7, 0.3), 1e-4);
        // This grid covers 356 to 358.5; -3 is served as 357, so the plane is evaluated at 357.
        Grid east = Grid.getInstance(save(tmp, "east.ggf", ggf(30, 356, 0.5, nodes(5, 6, 30, 356, 0.5, GridTest::plane), BILINEAR)));
        assertEquals(plane(30.7, 357), east.fixXY(30.7, -3).getX(), 1e-4);
    }

    @Test
    public void clearClosesTheSharedFileUntilTheNextGetInstance() throws IOException {
        String path = ggfFile("clear", nodes(5, 5, 30, 100, 0.5, GridTest::plane), BILINEAR);
        Grid old = Grid.getInstance(path);
        assertEquals(plane(31, 101), old.fixHeight(31, 101), 1e-4);
        Grid.clear();
        // The Grid fetched before clear stays callable but returns 0, so callers need a new
        // instance after clear.
        assertEquals(0, old.fixHeight(31, 101), 0);
        assertEquals(plane(31, 101), Grid.getInstance(path).fixHeight(31, 101), 1e-4);
    }

    @Test
    public void splineWithGivenEndSlopesReproducesACubic() {
        float[] x = {0, 1, 2, 3, 4, 5};
        float[] y = {0, 1, 8, 27, 64, 125};
        float[] y2 = new float[6];
        // 3 and 75 are the slope 3x^2 at x = 1 and x = 5. With a cubic's true end slopes the
        // spline reproduces the cubic, and 2.5 cubed is 15.625.
        CGrid.computeSpline(x, y, 5, 3, 75, y2);
        assertEquals(15.625, CGrid.interpolateSpline(x, y, y2, 5, 2.5f), 1e-4);
    }
}
