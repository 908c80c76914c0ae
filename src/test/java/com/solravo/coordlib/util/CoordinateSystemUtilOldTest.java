/*
 * Tests the older JSON import in CoordinateSystemUtilOld, where enum fields are stored as integer
 * ordinals. An enum given as text makes the whole import return null. The folder form reads
 * coordinate_system.json and gives null when that file is absent.
 */
package com.solravo.coordlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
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
public class CoordinateSystemUtilOldTest {

    /**
     * Per the assertions below, ellipsoid 3, datum 2, projection 1, grid 1 and hFitting 4 decode
     * to CGCS_2000, STRICT, UTM, FOUR_PARA and TGO.
     */
    private static final String JSON = "{\"name\":\"Old json\",\"ellipsoid\":3,\"datum\":2,"
            + "\"projection\":1,\"grid\":1,\"hFitting\":4,\"centLng\":117.0}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void importJsonStringReadsEnumsAsOrdinals() {
        CoordinateSystem cs = CoordinateSystemUtilOld.importCoordSysJsonString(JSON);

        assertEquals("Old json", cs.getName());
        assertEquals(EllipsoidEnum.CGCS_2000, cs.getEllipsoid());
        assertEquals(DatumEnum.STRICT, cs.datum);
        assertEquals(ProjectionEnum.UTM, cs.getProjection());
        assertEquals(GridEnum.FOUR_PARA, cs.grid);
        assertEquals(HFittingEnum.TGO, cs.hFitting);
        assertEquals(117.0, cs.centLng, 0);
    }

    @Test
    public void importJsonStringGivesNullForANonIntegerEnum() {
        // An enum written by name instead of by ordinal yields null rather than a partly filled
        // system.
        assertNull(CoordinateSystemUtilOld.importCoordSysJsonString("{\"name\":\"X\",\"ellipsoid\":\"CGCS_2000\"}"));
    }

    @Test
    public void importJsonFileReadsCoordinateSystemJson() throws Exception {
        File folder = tmp.newFolder("prj");
        // An empty folder gives null.
        assertNull(CoordinateSystemUtilOld.importCoordSysJsonFile(folder));

        Files.write(new File(folder, "coordinate_system.json").toPath(), JSON.getBytes(StandardCharsets.UTF_8));
        CoordinateSystem cs = CoordinateSystemUtilOld.importCoordSysJsonFile(folder);

        assertEquals("Old json", cs.getName());
        assertEquals(EllipsoidEnum.CGCS_2000, cs.getEllipsoid());
    }
}
