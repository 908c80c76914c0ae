/*
 * Tests the text format of CoordinateSystemUtil, where entries are written as key,value; records.
 * Exporting and importing again must reproduce every field, including pairs with their use flags,
 * phone pairs, grid-shift rows and very small doubles. Import skips lines starting with #, even
 * when indented, and defaults the deform to EXPAND when it is absent. A non-numeric value makes
 * the whole import return null. The folder form prefers coordinate_system.json over
 * coordinate_system.txt and reads both in this text format.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.enums.DeformRefLatEnum;
import com.solravo.coordlib.enums.EllipsoidDeformEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.BlhCoordinatePair;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinateSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateSystemUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportThenImportGivesTheSameSystem() {
        // Each field is set away from its default so the round trip proves it is written; tiny
        // values such as 1e-7 and −3.25e-9 check that exponent notation survives.
        CoordinateSystem cs = new CoordinateSystem("Site A");
        cs.setEllipsoid(EllipsoidEnum.XIAN_80);
        cs.setEllipsoidDeform(EllipsoidDeformEnum.SCALE);
        cs.deformRefLat = DeformRefLatEnum.AVERAGE_LAT;
        cs.datum = DatumEnum.MOLODENSKI_BADEKAS;
        cs.setProjection(ProjectionEnum.LAMBERT_CONFORMAL_CONIC);
        cs.grid = GridEnum.TGO;
        cs.hFitting = HFittingEnum.CURVE;
        cs.isSouth = true;
        cs.useRtcm = true;
        cs.utmZone = 17;
        cs.centLng = 117.5;
        cs.sevenRx = 1.0E-7;
        cs.hFitA5 = -3.25e-9;
        cs.getPairs().add(new BlhCoordinatePair("P1", new Blh(30.1, 114.2, 50.5),
                new Coordinate(3331000.125, 519000.5, 42.25), true, false));
        cs.getPairs().add(new BlhCoordinatePair("P2", new Blh(30.2, 114.3, 60.5),
                new Coordinate(3342000.0, 528000.0, 52.0), false, true));
        // phonePair1 is left unset, and the import must give it back as null.
        cs.phonePair2 = new BlhCoordinatePair("Ph2", new Blh(30.3, 114.4, 70.0),
                new Coordinate(3353000.0, 538000.0, 61.5));
        cs.horizontalShift1024 = true;
        // Only one row of each grid-shift table is set, which checks that the row index survives
        // next to the untouched rows.
        cs.gridShifts1023[5] = new double[]{1.5e-7, -2.25, 3.0};
        cs.gridShifts1024[15] = new double[]{-0.5, 0.75, 1.0E-4};

        String text = CoordinateSystemUtil.exportCoordSysString(cs);
        CoordinateSystem back = CoordinateSystemUtil.importCoordSysString(text);

        assertEquals("Site A", back.getName());
        assertEquals(EllipsoidEnum.XIAN_80, back.getEllipsoid());
        assertEquals(EllipsoidDeformEnum.SCALE, back.getEllipsoidDeform());
        assertEquals(DeformRefLatEnum.AVERAGE_LAT, back.deformRefLat);
        assertEquals(DatumEnum.MOLODENSKI_BADEKAS, back.datum);
        assertEquals(ProjectionEnum.LAMBERT_CONFORMAL_CONIC, back.getProjection());
        assertEquals(GridEnum.TGO, back.grid);
        assertEquals(HFittingEnum.CURVE, back.hFitting);
        assertEquals(1.0E-7, back.sevenRx, 0);
        assertEquals(2, back.getPairs().size());
        assertFalse(back.getPairs().get(0).isUseV());
        assertFalse(back.getPairs().get(1).isUseH());
        assertNull(back.phonePair1);
        assertEquals("Ph2", back.phonePair2.getName());
        assertArrayEquals(new double[]{1.5e-7, -2.25, 3.0}, back.gridShifts1023[5], 0);
        assertArrayEquals(new double[]{-0.5, 0.75, 1.0E-4}, back.gridShifts1024[15], 0);
        // every value the exporter writes (pair and phone pair values, doubles, flags) survives too
        assertEquals(text, CoordinateSystemUtil.exportCoordSysString(back));
    }

    @Test
    public void importSkipsCommentsAndDefaultsDeformToExpandWhenAbsent() {
        // The first entry is commented out, so the deform falls back to EXPAND instead of SCALE;
        // the indented "# name" line is skipped too, so the name stays Old site.
        CoordinateSystem cs = CoordinateSystemUtil.importCoordSysString(
                "#ellipsoidDeform,SCALE;\r\nname,Old site;\r\n  # name,Hidden;\r\ncentLng,111.5;\r\n");

        assertEquals("Old site", cs.getName());
        assertEquals(111.5, cs.centLng, 0);
        assertEquals(EllipsoidDeformEnum.EXPAND, cs.getEllipsoidDeform());
    }

    @Test
    public void importGivesNullForANonNumber() {
        // One bad number gives null for the whole system, even after valid entries.
        assertNull(CoordinateSystemUtil.importCoordSysString("name,X;centLng,117.5;utmZone,fifty;"));
    }

    @Test
    public void importFileReadsJsonBeforeTxt() throws Exception {
        File folder = tmp.newFolder("prj");
        // An empty folder gives null.
        assertNull(CoordinateSystemUtil.importCoordSysStringFile(folder));

        write(new File(folder, "coordinate_system.txt"), "name,From txt;");
        assertEquals("From txt", CoordinateSystemUtil.importCoordSysStringFile(folder).getName());

        // Once both files exist the .json one wins, even though it holds the text format.
        write(new File(folder, "coordinate_system.json"), "name,From json;");
        assertEquals("From json", CoordinateSystemUtil.importCoordSysStringFile(folder).getName());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
