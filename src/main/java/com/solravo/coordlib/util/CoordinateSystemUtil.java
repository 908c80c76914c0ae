/*
 * Converts a coordinate-system definition between a CoordinateSystem object and a flat text of
 * "key,value;" entries, and loads that text from a project folder. exportCoordSysString writes the
 * fields in a fixed order, one entry per CRLF-ended line, with enums written by name and booleans
 * as 1 or 0. importCoordSysString reverses this: it strips line breaks, splits on semicolons and
 * then commas, and sends each key through a switch onto a fresh CoordinateSystem.
 * importCoordSysStringFile picks the file and hands its text to the importer. Key spellings in the
 * two methods must stay identical, because the importer silently ignores unknown keys.
 */
package com.solravo.coordlib.util;

import android.util.Log;

import androidx.annotation.Keep;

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

@Keep
public class CoordinateSystemUtil {

    /**
     * 导入工程文件夹下的“坐标系文本”文件（coordinate_system.json，其次 coordinate_system.txt）
     *
     * @param prjFolder 工程文件夹
     */
    public static CoordinateSystem importCoordSysStringFile(File prjFolder) {
        // The .json name is tried first and .txt is only a fallback. Either file goes through the
        // key,value; reader below, not through a JSON parser, so its content must use that text
        // format.
        File file = new File(prjFolder, "coordinate_system.json");
        // A directory with the expected name counts as missing, so a folder called
        // coordinate_system.json makes the method fall through to the .txt file.
        if (!file.exists() || file.isDirectory()) {
            file = new File(prjFolder, "coordinate_system.txt");
            if (!file.exists() || file.isDirectory()) {
                // Null here means neither candidate exists as a regular file; callers cannot tell
                // this apart from a parse failure, which also yields null.
                return null;
            }
        }

        // Reads the whole file as UTF-8; a null result from the reader is passed on as null rather
        // than parsed.
        String coordStr = FileStringUtils.readString(file, "UTF-8");
        if (coordStr != null) {
            // File content goes through the same parser as a string passed in directly, so every
            // rule of importCoordSysString applies to it too.
            return importCoordSysString(coordStr);
        } else {
            return null;
        }
    }

    /**
     * 导出 CoordinateSystem 实例对象的字符串
     */
    public static String exportCoordSysString(CoordinateSystem coordinateSystem) {

        // Every entry has the form key,value; followed by CRLF. The importer removes CR and LF
        // before splitting, so the line breaks are only for readability. Entry order only matters
        // to it for keys that repeat.
        StringBuilder stringBuilder = new StringBuilder();

        // 常用设置
        stringBuilder.append("name," + coordinateSystem.getName() + ";\r\n");
        // Booleans are written as 1 or 0 because the importer reads them with Integer.parseInt and
        // treats only 1 as true.
        stringBuilder.append("isPreset," + (coordinateSystem.isPreset ? "1" : "0") + ";\r\n");
        // String fields are concatenated as they are. A null value becomes the text null and reads
        // back as that four-letter string. A value containing a comma is cut at that comma on
        // import, and a semicolon splits the entry, so such values must avoid both characters.
        stringBuilder.append("continent," + coordinateSystem.continent + ";\r\n");
        stringBuilder.append("country," + coordinateSystem.country + ";\r\n");
        stringBuilder.append("isSouth," + (coordinateSystem.isSouth ? "1" : "0") + ";\r\n");
        stringBuilder.append("utmZone," + coordinateSystem.utmZone + ";\r\n");
        // Enums are written by name(), and the importer hands that text to each enum's
        // convertToEnum, so renaming a constant changes the text saved files contain.
        stringBuilder.append("ellipsoid," + coordinateSystem.getEllipsoid().name() + ";\r\n");
        stringBuilder.append("customEllipsoidName," + coordinateSystem.customEllipsoidName + ";\r\n");
        // ellipsoidDeform is always written, so text from this method never triggers the EXPAND
        // default that the importer applies when the key is missing.
        stringBuilder.append("ellipsoidDeform," + coordinateSystem.getEllipsoidDeform().name() + ";\r\n");
        stringBuilder.append("deformRefLat," + coordinateSystem.deformRefLat.name() + ";\r\n");
        stringBuilder.append("datum," + coordinateSystem.datum.name() + ";\r\n");
        stringBuilder.append("projection," + coordinateSystem.getProjection().name() + ";\r\n");
        stringBuilder.append("grid," + coordinateSystem.grid.name() + ";\r\n");

        // The key is hFitType although the field is hFitting; the importer switches on the same
        // key, so both places must change together.
        stringBuilder.append("hFitType," + coordinateSystem.hFitting.name() + ";\r\n");
        stringBuilder.append("useGeoId," + (coordinateSystem.useGeoId ? "1" : "0") + ";\r\n");
        stringBuilder.append("geoidPath," + coordinateSystem.geoidPath + ";\r\n");

        // 投影参数
        stringBuilder.append("centLng," + coordinateSystem.centLng + ";\r\n");
        stringBuilder.append("baseLat," + coordinateSystem.baseLat + ";\r\n");
        stringBuilder.append("projScl," + coordinateSystem.projScl + ";\r\n");
        stringBuilder.append("falseE," + coordinateSystem.falseE + ";\r\n");
        stringBuilder.append("falseN," + coordinateSystem.falseN + ";\r\n");
        stringBuilder.append("projAlt," + coordinateSystem.projAlt + ";\r\n");
        stringBuilder.append("averLat," + coordinateSystem.averLat + ";\r\n");
        stringBuilder.append("lat1," + coordinateSystem.lat1 + ";\r\n");
        stringBuilder.append("long1," + coordinateSystem.long1 + ";\r\n");
        stringBuilder.append("lat2," + coordinateSystem.lat2 + ";\r\n");
        stringBuilder.append("long2," + coordinateSystem.long2 + ";\r\n");
        stringBuilder.append("stdParallel1," + coordinateSystem.stdParallel1 + ";\r\n");
        stringBuilder.append("stdParallel2," + coordinateSystem.stdParallel2 + ";\r\n");
        stringBuilder.append("bearing," + coordinateSystem.bearing + ";\r\n");
        stringBuilder.append("azimuth," + coordinateSystem.azimuth + ";\r\n");

        // 转换参数
        stringBuilder.append("sevenDx," + coordinateSystem.sevenDx + ";\r\n");
        stringBuilder.append("sevenDy," + coordinateSystem.sevenDy + ";\r\n");
        stringBuilder.append("sevenDz," + coordinateSystem.sevenDz + ";\r\n");
        stringBuilder.append("sevenRx," + coordinateSystem.sevenRx + ";\r\n");
        stringBuilder.append("sevenRy," + coordinateSystem.sevenRy + ";\r\n");
        stringBuilder.append("sevenRz," + coordinateSystem.sevenRz + ";\r\n");
        stringBuilder.append("sevenPpm," + coordinateSystem.sevenPpm + ";\r\n");
        stringBuilder.append("sevenPx," + coordinateSystem.sevenPx + ";\r\n");
        stringBuilder.append("sevenPy," + coordinateSystem.sevenPy + ";\r\n");
        stringBuilder.append("sevenPz," + coordinateSystem.sevenPz + ";\r\n");

        stringBuilder.append("fourDx," + coordinateSystem.fourDx + ";\r\n");
        stringBuilder.append("fourDy," + coordinateSystem.fourDy + ";\r\n");
        stringBuilder.append("fourRot," + coordinateSystem.fourRot + ";\r\n");
        stringBuilder.append("fourScl," + coordinateSystem.fourScl + ";\r\n");

        stringBuilder.append("tgoBaseX," + coordinateSystem.tgoBaseX + ";\r\n");
        stringBuilder.append("tgoBaseY," + coordinateSystem.tgoBaseY + ";\r\n");
        stringBuilder.append("tgoDx," + coordinateSystem.tgoDx + ";\r\n");
        stringBuilder.append("tgoDy," + coordinateSystem.tgoDy + ";\r\n");
        stringBuilder.append("tgoRot," + coordinateSystem.tgoRot + ";\r\n");
        stringBuilder.append("tgoScl," + coordinateSystem.tgoScl + ";\r\n");

        stringBuilder.append("hFitA0," + coordinateSystem.hFitA0 + ";\r\n");
        stringBuilder.append("hFitA1," + coordinateSystem.hFitA1 + ";\r\n");
        stringBuilder.append("hFitA2," + coordinateSystem.hFitA2 + ";\r\n");
        stringBuilder.append("hFitA3," + coordinateSystem.hFitA3 + ";\r\n");
        stringBuilder.append("hFitA4," + coordinateSystem.hFitA4 + ";\r\n");
        stringBuilder.append("hFitA5," + coordinateSystem.hFitA5 + ";\r\n");
        stringBuilder.append("hFitN," + coordinateSystem.hFitN + ";\r\n");
        stringBuilder.append("hFitE," + coordinateSystem.hFitE + ";\r\n");

        stringBuilder.append("hFitNorthOrigin," + coordinateSystem.hFitNorthOrigin + ";\r\n");
        stringBuilder.append("hFitEastOrigin," + coordinateSystem.hFitEastOrigin + ";\r\n");
        stringBuilder.append("hFitNorthSlope," + coordinateSystem.hFitNorthSlope + ";\r\n");
        stringBuilder.append("hFitEastSlope," + coordinateSystem.hFitEastSlope + ";\r\n");
        stringBuilder.append("hFitHdConstant," + coordinateSystem.hFitHdConstant + ";\r\n");

        stringBuilder.append("correctN," + coordinateSystem.correctN + ";\r\n");
        stringBuilder.append("correctE," + coordinateSystem.correctE + ";\r\n");
        stringBuilder.append("correctH," + coordinateSystem.correctH + ";\r\n");

        // Each control pair becomes one entry of ten comma-separated fields: key, name, latitude,
        // longitude, altitude, X, Y, Z, then the useH and useV flags. For example,
        // BlhPointPair,P1,30.5,120.25,10.0,3380000.0,500000.0,10.0,1,0; reads back with useH true
        // and useV false. A comma in the name would shift every later field and change the count
        // the importer checks.
        for (int i = 0; i < coordinateSystem.getPairs().size(); i++) {
            BlhCoordinatePair blhCoordinatePair = coordinateSystem.getPairs().get(i);
            stringBuilder.append("BlhPointPair,"
                    + blhCoordinatePair.getName() + ","
                    + blhCoordinatePair.getBlh().getLatitude() + ","
                    + blhCoordinatePair.getBlh().getLongitude() + ","
                    + blhCoordinatePair.getBlh().getAltitude() + ","
                    + blhCoordinatePair.getCoordinate().getX() + ","
                    + blhCoordinatePair.getCoordinate().getY() + ","
                    + blhCoordinatePair.getCoordinate().getZ() + ","
                    + (blhCoordinatePair.isUseH() ? "1" : "0") + ","
                    + (blhCoordinatePair.isUseV() ? "1" : "0") + ";\r\n");
        }

        // Phone pairs are written only when set, with eight fields and no flags, which is the only
        // length the importer accepts for them. When a pair is null no entry appears, and the
        // importer leaves that field unassigned.
        if (coordinateSystem.phonePair1 != null) {
            stringBuilder.append("phoneBlhPointPair1,"
                    + coordinateSystem.phonePair1.getName() + ","
                    + coordinateSystem.phonePair1.getBlh().getLatitude() + ","
                    + coordinateSystem.phonePair1.getBlh().getLongitude() + ","
                    + coordinateSystem.phonePair1.getBlh().getAltitude() + ","
                    + coordinateSystem.phonePair1.getCoordinate().getX() + ","
                    + coordinateSystem.phonePair1.getCoordinate().getY() + ","
                    + coordinateSystem.phonePair1.getCoordinate().getZ() + ";\r\n");
        }

        if (coordinateSystem.phonePair2 != null) {
            stringBuilder.append("phoneBlhPointPair2,"
                    + coordinateSystem.phonePair2.getName() + ","
                    + coordinateSystem.phonePair2.getBlh().getLatitude() + ","
                    + coordinateSystem.phonePair2.getBlh().getLongitude() + ","
                    + coordinateSystem.phonePair2.getBlh().getAltitude() + ","
                    + coordinateSystem.phonePair2.getCoordinate().getX() + ","
                    + coordinateSystem.phonePair2.getCoordinate().getY() + ","
                    + coordinateSystem.phonePair2.getCoordinate().getZ() + ";\r\n");
        }

        stringBuilder.append("useRtcm," + (coordinateSystem.useRtcm ? "1" : "0") + ";\r\n");

        stringBuilder.append("targetEllipsoidName," + coordinateSystem.targetEllipsoidName + ";\r\n");
        stringBuilder.append("targetEllipsoidA," + coordinateSystem.targetEllipsoidA + ";\r\n");
        stringBuilder.append("targetEllipsoidRf," + coordinateSystem.targetEllipsoidRf + ";\r\n");

        // Same 1/0 boolean convention as above, read back with Integer.parseInt.
        stringBuilder.append("horizontalShift1023," + (coordinateSystem.horizontalShift1023 ? "1" : "0") + ";\r\n");
        stringBuilder.append("verticalShift1023," + (coordinateSystem.verticalShift1023 ? "1" : "0") + ";\r\n");
        stringBuilder.append("latOriginOfGrids1023," + coordinateSystem.latOriginOfGrids1023 + ";\r\n");
        stringBuilder.append("lonOriginOfGrids1023," + coordinateSystem.lonOriginOfGrids1023 + ";\r\n");
        stringBuilder.append("nsGridExtension1023," + coordinateSystem.nsGridExtension1023 + ";\r\n");
        stringBuilder.append("ewGridExtension1023," + coordinateSystem.ewGridExtension1023 + ";\r\n");
        stringBuilder.append("meanLatitudeOffset1023," + coordinateSystem.meanLatitudeOffset1023 + ";\r\n");
        stringBuilder.append("meanLongitudeOffset1023," + coordinateSystem.meanLongitudeOffset1023 + ";\r\n");
        stringBuilder.append("meanHeightOffset1023," + coordinateSystem.meanHeightOffset1023 + ";\r\n");
        // Each row of the table is written as its index followed by its first three values, giving
        // five fields, the exact length the importer checks for. Each row must therefore hold at
        // least three elements. The extra plus before each value is a unary plus on the double and
        // changes nothing.
        for (int i = 0; i < coordinateSystem.gridShifts1023.length; i++) {
            stringBuilder.append("gridShifts1023," + i + "," +
                    + coordinateSystem.gridShifts1023[i][0] + "," +
                    + coordinateSystem.gridShifts1023[i][1] + "," +
                    + coordinateSystem.gridShifts1023[i][2]  + ";\r\n");
        }

        stringBuilder.append("horizontalShift1024," + (coordinateSystem.horizontalShift1024 ? "1" : "0") + ";\r\n");
        stringBuilder.append("verticalShift1024," + (coordinateSystem.verticalShift1024 ? "1" : "0") + ";\r\n");
        stringBuilder.append("northingOfOrigin1024," + coordinateSystem.northingOfOrigin1024 + ";\r\n");
        stringBuilder.append("eastingOfOrigin1024," + coordinateSystem.eastingOfOrigin1024 + ";\r\n");
        stringBuilder.append("nsGridExtension1024," + coordinateSystem.nsGridExtension1024 + ";\r\n");
        stringBuilder.append("ewGridExtension1024," + coordinateSystem.ewGridExtension1024 + ";\r\n");
        stringBuilder.append("meanNorthingOffset1024," + coordinateSystem.meanNorthingOffset1024 + ";\r\n");
        stringBuilder.append("meanEastingOffset1024," + coordinateSystem.meanEastingOffset1024 + ";\r\n");
        stringBuilder.append("meanHeightOffset1024," + coordinateSystem.meanHeightOffset1024 + ";\r\n");
        // Same five-field layout as the 1023 table, with the row count taken from the length of
        // gridShifts1024.
        for (int i = 0; i < coordinateSystem.gridShifts1024.length; i++) {
            stringBuilder.append("gridShifts1024," + i + "," +
                    +coordinateSystem.gridShifts1024[i][0] + "," +
                    +coordinateSystem.gridShifts1024[i][1] + "," +
                    +coordinateSystem.gridShifts1024[i][2] + ";\r\n");
        }
        // The text ends with ";\r\n" after the last entry; the importer's split discards the empty
        // tail this leaves.
        return stringBuilder.toString();
    }


    /**
     * 导入“坐标系文本”内容
     *
     * 格式：每项为 “键,值;”，以 # 开头的项会被忽略
     *
     * @param coordStr   坐标系内容
     */
    public static CoordinateSystem importCoordSysString(String coordStr) {
        // Null input returns null at once, the same result as a parse failure or a missing file.
        if (coordStr == null) return null;
        // Fields absent from the text keep whatever a new CoordinateSystem starts with, so a
        // partial text yields a partial system rather than an error.
        CoordinateSystem coordinateSystem = new CoordinateSystem();
        // count numbers the non-empty entries seen so far, including blank and comment entries,
        // and is reported in the failure log. Because line breaks are removed before splitting, it
        // is an entry position, not a file line number.
        int count = 0;
        // Records whether an ellipsoidDeform entry appeared, so the default applied after the loop
        // never overwrites a value read from the text.
        boolean isFoundHeightScaleFactor = false;
        try {
            // The pair list of the fresh instance is cleared so it ends up holding only the
            // BlhPointPair entries of this text, in their order of appearance.
            coordinateSystem.getPairs().clear();
            // CR and LF are removed everywhere, not just at entry ends, so one entry may span
            // several lines and no value can contain a line break.
            String rows = coordStr.replaceAll("[\n\r]", "");
            // String.split drops trailing empty strings, so the final semicolon adds no empty
            // entry. Empty strings between two adjacent semicolons remain and are skipped below.
            String[] paraArray = rows.split(";");

            for (int i = 0; i < paraArray.length; i++) {
                String para = paraArray[i];
                // Empty entries from ";;" are skipped before count is raised, so they do not shift
                // the reported position.
                if ("".equals(para))
                    continue;
                count++;
                // Blank entries and entries whose trimmed text begins with # are counted but
                // ignored. The key itself is not trimmed, so a space before a key makes it match
                // no case, and the entry falls to default.
                if ("".equals(para.trim()) || para.trim().startsWith("#"))
                    continue;
                // A negative limit keeps trailing empty fields: "geoidPath," splits into two
                // pieces and sets geoidPath to the empty string, whereas limit 0 would give one
                // piece and the entry would be skipped. Scalar keys use only arr[1], so extra
                // fields after it are ignored.
                String[] arr = para.split(",", -2);
                // An entry with no comma, such as a bare key, is skipped rather than failing the
                // import.
                if (arr.length < 2)
                    continue;
                // A repeated scalar key keeps its last value, while each BlhPointPair entry adds
                // another pair.
                switch (arr[0]){
                    case "name":
                        // Text fields keep only the part before the first comma of their value:
                        // name,A,B sets the name to A.
                        coordinateSystem.setName(arr[1]);
                        break;
                    case "continent":
                        coordinateSystem.continent = arr[1];
                        break;
                    case "country":
                        coordinateSystem.country = arr[1];
                        break;
                    case "isPreset":
                        // Integer.parseInt accepts no surrounding spaces or decimals, so
                        // "isPreset, 1" or "isPreset,1.0" throws NumberFormatException and fails
                        // the whole import. Any integer other than 1, such as 2, gives false.
                        int preset = Integer.parseInt(arr[1]);
                        coordinateSystem.isPreset = preset == 1;
                        break;
                    case "isSouth":
                        int south = Integer.parseInt(arr[1]);
                        coordinateSystem.isSouth = south == 1;
                        break;
                    case "utmZone":
                        coordinateSystem.utmZone = Integer.parseInt(arr[1]);
                        break;
                    case "ellipsoid":
                        // The text reaching convertToEnum is the enum name written by
                        // exportCoordSysString.
                        coordinateSystem.setEllipsoid(EllipsoidEnum.convertToEnum(arr[1]));
                        break;
                    case "customEllipsoidName":
                        coordinateSystem.customEllipsoidName = arr[1];
                        break;
                    case "ellipsoidDeform":
                        // The flag is set as soon as the key appears, whatever its value converts
                        // to, so the EXPAND default after the loop does not apply.
                        isFoundHeightScaleFactor = true;
                        coordinateSystem.setEllipsoidDeform(EllipsoidDeformEnum.convertToEnum(arr[1]));
                        break;
                    case "deformRefLat":
                        coordinateSystem.deformRefLat = DeformRefLatEnum.convertToEnum(arr[1]);
                        break;
                    case "datum":
                        coordinateSystem.datum = DatumEnum.convertToEnum(arr[1]);
                        break;
                    case "projection":
                        coordinateSystem.setProjection(ProjectionEnum.convertToEnum(arr[1]));
                        break;
                    case "grid":
                        coordinateSystem.grid = GridEnum.convertToEnum(arr[1]);
                        break;
                    case "useGeoId":
                        int geoId = Integer.parseInt(arr[1]);
                        coordinateSystem.useGeoId = geoId == 1;
                        break;
                    case "hFitType":
                        coordinateSystem.hFitting = HFittingEnum.convertToEnum(arr[1]);
                        break;
                    case "geoidPath":
                        coordinateSystem.geoidPath = arr[1];
                        break;
                    case "centLng":
                        // Double.parseDouble ignores leading and trailing whitespace, so "centLng,
                        // 114.5" parses, unlike the integer keys above.
                        coordinateSystem.centLng = Double.parseDouble(arr[1]);
                        break;
                    case "baseLat":
                        coordinateSystem.baseLat = Double.parseDouble(arr[1]);
                        break;
                    case "projScl":
                        coordinateSystem.projScl = Double.parseDouble(arr[1]);
                        break;
                    case "falseE":
                        coordinateSystem.falseE = Double.parseDouble(arr[1]);
                        break;
                    case "falseN":
                        coordinateSystem.falseN = Double.parseDouble(arr[1]);
                        break;
                    case "projAlt":
                        coordinateSystem.projAlt = Double.parseDouble(arr[1]);
                        break;
                    case "averLat":
                        coordinateSystem.averLat = Double.parseDouble(arr[1]);
                        break;
                    case "lat1":
                        coordinateSystem.lat1 = Double.parseDouble(arr[1]);
                        break;
                    case "long1":
                        coordinateSystem.long1 = Double.parseDouble(arr[1]);
                        break;
                    case "lat2":
                        coordinateSystem.lat2 = Double.parseDouble(arr[1]);
                        break;
                    case "long2":
                        coordinateSystem.long2 = Double.parseDouble(arr[1]);
                        break;
                    case "stdParallel1":
                        coordinateSystem.stdParallel1 = Double.parseDouble(arr[1]);
                        break;
                    case "stdParallel2":
                        coordinateSystem.stdParallel2 = Double.parseDouble(arr[1]);
                        break;
                    case "bearing":
                        coordinateSystem.bearing = Double.parseDouble(arr[1]);
                        break;
                    case "azimuth":
                        coordinateSystem.azimuth = Double.parseDouble(arr[1]);
                        break;
                    case "sevenDx":
                        coordinateSystem.sevenDx = Double.parseDouble(arr[1]);
                        break;
                    case "sevenDy":
                        coordinateSystem.sevenDy = Double.parseDouble(arr[1]);
                        break;
                    case "sevenDz":
                        coordinateSystem.sevenDz = Double.parseDouble(arr[1]);
                        break;
                    case "sevenRx":
                        coordinateSystem.sevenRx = Double.parseDouble(arr[1]);
                        break;
                    case "sevenRy":
                        coordinateSystem.sevenRy = Double.parseDouble(arr[1]);
                        break;
                    case "sevenRz":
                        coordinateSystem.sevenRz = Double.parseDouble(arr[1]);
                        break;
                    case "sevenPpm":
                        coordinateSystem.sevenPpm = Double.parseDouble(arr[1]);
                        break;
                    case "sevenPx":
                        coordinateSystem.sevenPx = Double.parseDouble(arr[1]);
                        break;
                    case "sevenPy":
                        coordinateSystem.sevenPy = Double.parseDouble(arr[1]);
                        break;
                    case "sevenPz":
                        coordinateSystem.sevenPz = Double.parseDouble(arr[1]);
                        break;
                    case "fourDx":
                        coordinateSystem.fourDx = Double.parseDouble(arr[1]);
                        break;
                    case "fourDy":
                        coordinateSystem.fourDy = Double.parseDouble(arr[1]);
                        break;
                    case "fourRot":
                        coordinateSystem.fourRot = Double.parseDouble(arr[1]);
                        break;
                    case "fourScl":
                        coordinateSystem.fourScl = Double.parseDouble(arr[1]);
                        break;
                    case "tgoBaseX":
                        coordinateSystem.tgoBaseX = Double.parseDouble(arr[1]);
                        break;
                    case "tgoBaseY":
                        coordinateSystem.tgoBaseY = Double.parseDouble(arr[1]);
                        break;
                    case "tgoDx":
                        coordinateSystem.tgoDx = Double.parseDouble(arr[1]);
                        break;
                    case "tgoDy":
                        coordinateSystem.tgoDy = Double.parseDouble(arr[1]);
                        break;
                    case "tgoRot":
                        coordinateSystem.tgoRot = Double.parseDouble(arr[1]);
                        break;
                    case "tgoScl":
                        coordinateSystem.tgoScl = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA0":
                        coordinateSystem.hFitA0 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA1":
                        coordinateSystem.hFitA1 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA2":
                        coordinateSystem.hFitA2 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA3":
                        coordinateSystem.hFitA3 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA4":
                        coordinateSystem.hFitA4 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitA5":
                        coordinateSystem.hFitA5 = Double.parseDouble(arr[1]);
                        break;
                    case "hFitN":
                        coordinateSystem.hFitN = Double.parseDouble(arr[1]);
                        break;
                    case "hFitE":
                        coordinateSystem.hFitE = Double.parseDouble(arr[1]);
                        break;
                    case "hFitNorthOrigin":
                        coordinateSystem.hFitNorthOrigin = Double.parseDouble(arr[1]);
                        break;
                    case "hFitEastOrigin":
                        coordinateSystem.hFitEastOrigin = Double.parseDouble(arr[1]);
                        break;
                    case "hFitNorthSlope":
                        coordinateSystem.hFitNorthSlope = Double.parseDouble(arr[1]);
                        break;
                    case "hFitEastSlope":
                        coordinateSystem.hFitEastSlope = Double.parseDouble(arr[1]);
                        break;
                    case "hFitHdConstant":
                        coordinateSystem.hFitHdConstant = Double.parseDouble(arr[1]);
                        break;
                    case "correctN":
                        coordinateSystem.correctN = Double.parseDouble(arr[1]);
                        break;
                    case "correctE":
                        coordinateSystem.correctE = Double.parseDouble(arr[1]);
                        break;
                    case "correctH":
                        coordinateSystem.correctH = Double.parseDouble(arr[1]);
                        break;
                    case "BlhPointPair":
                        // Eight fields build a pair with the three-argument constructor, without
                        // the useH/useV flags. Ten fields add both flags. Any other field count
                        // drops the entry without an error.
                        if(arr.length == 8) {
                            coordinateSystem.getPairs().add(
                                    new BlhCoordinatePair(
                                            arr[1],
                                            new Blh(Double.parseDouble(arr[2]),
                                                    Double.parseDouble(arr[3]),
                                                    Double.parseDouble(arr[4])),
                                            new Coordinate(Double.parseDouble(arr[5]),
                                                    Double.parseDouble(arr[6]),
                                                    Double.parseDouble(arr[7]))));
                        } else if (arr.length == 10) {
                            // The flags are compared with "1".equals, so 0, true or an empty field
                            // all read as false, unlike the parseInt keys, which reject text that
                            // is not a number.
                            coordinateSystem.getPairs().add(new BlhCoordinatePair(
                                    arr[1],
                                    new Blh(Double.parseDouble(arr[2]), Double.parseDouble(arr[3]),Double.parseDouble(arr[4])),
                                    new Coordinate(Double.parseDouble(arr[5]), Double.parseDouble(arr[6]),Double.parseDouble(arr[7])),
                                    "1".equals(arr[8]), "1".equals(arr[9])));
                        }
                        break;
                    case "phoneBlhPointPair1":
                        // Phone pairs accept only the eight-field form; any other length leaves
                        // phonePair1 unassigned without an error.
                        if (arr.length == 8) {
                            coordinateSystem.phonePair1 = new BlhCoordinatePair(
                                    arr[1], new Blh(Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Double.parseDouble(arr[4])),
                                    new Coordinate(Double.parseDouble(arr[5]), Double.parseDouble(arr[6]), Double.parseDouble(arr[7])));
                        }
                        break;
                    case "phoneBlhPointPair2":
                        // Same eight-field rule as phoneBlhPointPair1, applied to phonePair2.
                        if (arr.length == 8) {
                            coordinateSystem.phonePair2 = new BlhCoordinatePair(
                                    arr[1], new Blh(Double.parseDouble(arr[2]), Double.parseDouble(arr[3]), Double.parseDouble(arr[4])),
                                    new Coordinate(Double.parseDouble(arr[5]), Double.parseDouble(arr[6]), Double.parseDouble(arr[7])));
                        }
                        break;
                    case "useRtcm":
                        int rtcm = Integer.parseInt(arr[1]);
                        coordinateSystem.useRtcm = rtcm == 1;
                        break;
                    case "targetEllipsoidName":
                        coordinateSystem.targetEllipsoidName = arr[1];
                        break;
                    case "targetEllipsoidA":
                        coordinateSystem.targetEllipsoidA = Double.parseDouble(arr[1]);
                        break;
                    case "targetEllipsoidRf":
                        coordinateSystem.targetEllipsoidRf = Double.parseDouble(arr[1]);
                        break;
                    case "horizontalShift1023":
                        int horizontal1023 = Integer.parseInt(arr[1]);
                        coordinateSystem.horizontalShift1023 = horizontal1023 == 1;
                        break;
                    case "verticalShift1023":
                        int vertical1023 = Integer.parseInt(arr[1]);
                        coordinateSystem.verticalShift1023 = vertical1023 == 1;
                        break;
                    case "latOriginOfGrids1023":
                        coordinateSystem.latOriginOfGrids1023 = Double.parseDouble(arr[1]);
                        break;
                    case "lonOriginOfGrids1023":
                        coordinateSystem.lonOriginOfGrids1023 = Double.parseDouble(arr[1]);
                        break;
                    case "nsGridExtension1023":
                        coordinateSystem.nsGridExtension1023 = Double.parseDouble(arr[1]);
                        break;
                    case "ewGridExtension1023":
                        coordinateSystem.ewGridExtension1023 = Double.parseDouble(arr[1]);
                        break;
                    case "meanLatitudeOffset1023":
                        coordinateSystem.meanLatitudeOffset1023 = Double.parseDouble(arr[1]);
                        break;
                    case "meanLongitudeOffset1023":
                        coordinateSystem.meanLongitudeOffset1023 = Double.parseDouble(arr[1]);
                        break;
                    case "meanHeightOffset1023":
                        coordinateSystem.meanHeightOffset1023 = Double.parseDouble(arr[1]);
                        break;
                    case "gridShifts1023":
                        // The first field is the row index and the next three fill that row. An
                        // index outside the table raises ArrayIndexOutOfBoundsException, which the
                        // catch below does not handle, so it reaches the caller instead of
                        // producing null.
                        if(arr.length == 5) {
                            int index = Integer.parseInt(arr[1]);
                            coordinateSystem.gridShifts1023[index][0] = Double.parseDouble(arr[2]);
                            coordinateSystem.gridShifts1023[index][1] = Double.parseDouble(arr[3]);
                            coordinateSystem.gridShifts1023[index][2] = Double.parseDouble(arr[4]);
                        }
                        break;
                    case "horizontalShift1024":
                        int horizontal1024 = Integer.parseInt(arr[1]);
                        coordinateSystem.horizontalShift1024 = horizontal1024 == 1;
                        break;
                    case "verticalShift1024":
                        int vertical1024 = Integer.parseInt(arr[1]);
                        coordinateSystem.verticalShift1024 = vertical1024 == 1;
                        break;
                    case "northingOfOrigin1024":
                        coordinateSystem.northingOfOrigin1024 = Double.parseDouble(arr[1]);
                        break;
                    case "eastingOfOrigin1024":
                        coordinateSystem.eastingOfOrigin1024 = Double.parseDouble(arr[1]);
                        break;
                    case "nsGridExtension1024":
                        coordinateSystem.nsGridExtension1024 = Double.parseDouble(arr[1]);
                        break;
                    case "ewGridExtension1024":
                        coordinateSystem.ewGridExtension1024 = Double.parseDouble(arr[1]);
                        break;
                    case "meanNorthingOffset1024":
                        coordinateSystem.meanNorthingOffset1024 = Double.parseDouble(arr[1]);
                        break;
                    case "meanEastingOffset1024":
                        coordinateSystem.meanEastingOffset1024 = Double.parseDouble(arr[1]);
                        break;
                    case "meanHeightOffset1024":
                        coordinateSystem.meanHeightOffset1024 = Double.parseDouble(arr[1]);
                        break;
                    case "gridShifts1024":
                        if(arr.length == 5) {
                            // Same five-field rule as gridShifts1023; the index selects the row of
                            // gridShifts1024 and the same bounds behaviour applies.
                            int index = Integer.parseInt(arr[1]);
                            coordinateSystem.gridShifts1024[index][0] = Double.parseDouble(arr[2]);
                            coordinateSystem.gridShifts1024[index][1] = Double.parseDouble(arr[3]);
                            coordinateSystem.gridShifts1024[index][2] = Double.parseDouble(arr[4]);
                        }
                        break;
                    // Ignoring unknown keys lets texts with extra entries load. A misspelled key
                    // likewise leaves its field at the starting value with no sign of the problem.
                    default:
                        break;
                }

            }
        } catch (NumberFormatException formatException) {
            // Any number that fails to parse discards the whole partly built system and returns
            // null. For example, in "name,A;projScl,abc;" the second non-empty entry fails, so the
            // log reports position 2.
            Log.d("importCoordSysStr", "导入失败，原因：第" + count + "行，发现非数字字符串");
            return null;
        }

        // 旧格式没有 ellipsoidDeform 项时，默认使用 EXPAND
        if (isFoundHeightScaleFactor == false) {
            // When no ellipsoidDeform entry was read, EXPAND is used. Because this runs after the
            // loop, the key's position in the text does not matter.
            coordinateSystem.setEllipsoidDeform(EllipsoidDeformEnum.EXPAND);
        }
        // Each successful call returns a new instance; nothing is cached or shared between calls.
        return coordinateSystem;
    }
}
