/*
 * Decodes a grid file held in a byte array: a 146-byte little-endian header, a lat × long block of
 * 4-byte cells, and for version 1 a 16-byte min/max footer. The constructor runs validateAndParse,
 * which checks size, text signature, version, extent consistency and flags in that order. It stops
 * at the first failure with valid left false and errorNumber/errorString set. parseFlags fills the
 * shared flags map that parseGrid and checkWarning later read. Only when every check passes are
 * the cells decoded into grid and valid set true, so callers should test isValid before relying on
 * the getters.
 */
package com.solravo.coordlib.grid;

import com.alibaba.fastjson.JSON;

import android.util.Log;

import com.solravo.coordlib.util.CoordUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取GGF网格文件
 */
public class GGF {

    // Header 146 bytes
    private static final int  GRID_HEADER_LENGTH = 146;
    private short version;
    /**
     * Stays false unless validateAndParse reaches its last line; each early return leaves it
     * false.
     */
    private boolean valid; // True if no error
    /**
     * Codes 1–6 come from validateAndParse and 101–105 and 202 from parseFlags; 0 means no failure
     * was recorded.
     */
    private int errorNumber;
    private String errorString;
    /**
     * Set only by checkWarning; null when no check fired.
     */
    private String warning;
    /**
     * Filled only by test, which joins errorNumber and errorString.
     */
    private String error;
    // Map of all the flags, so that they can be easily parsed later
    private Map<String, Boolean> flags = new HashMap<>();
    /**
     * Cell values in row-major order at index i·longGridSize + j; cells holding the missing marker
     * are stored as NaN.
     */
    private double[] grid;
    /**
     * Number of cells equal to gridMissing found by parseGrid.
     */
    private int missing;
    private String name;
    private double latMin;
    private double latMax;
    private double longMin;
    private double longMax;
    private double latInterval;
    private double longInterval;
    private int latGridSize;
    private int longGridSize;
    /**
     * Byte size of the cell block (4 bytes per cell), not the cell count.
     */
    private int gridSize;
    private double minValueFooter;
    private double maxValueFooter;
    /**
     * Range of raw, unscaled cell values; NaN until a non-missing cell is read.
     */
    private double minValue;
    private double maxValue;
    private double gridScalar;
    private double gridNPole;
    private double gridSPole;
    private double gridMissing;
    private short gridWindow;

    /**
     * The validate argument becomes the strict switch of validateAndParse.
     */
    public GGF(byte[] ggfFile, boolean validate) {
        validateAndParse(ggfFile, validate);
    }


    public void validateAndParse(byte[] ggfFile, boolean strict) {
        // Header fields are read with absolute gets at fixed offsets, so this buffer's position
        // never moves.
        ByteBuffer buffer = ByteBuffer.wrap(ggfFile);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // File is too small to have the whole header
        if (ggfFile.length < GRID_HEADER_LENGTH) {
            valid = false;
            errorNumber = 1;
            errorString = "File too small to have the whole header";
            return;
        }
        // null terminated signature
        String header = new String(ggfFile, 2, 14);
        // If the header doesn't carry the Trimble signature, don't continue
        if (!"TNL GRID FILE\0".equals(header)) {
            valid = false;
            errorNumber = 2;
            errorString = "Missing the Trimble Header";
            return;
        }
        // The version is the first two bytes, just before the 14-byte signature at offsets 2–15.
        version = buffer.getShort(0);
        if (version > 1) {
            valid = false;
            errorNumber = 3;
            errorString = "Version number is greater than 1";
            return;
        }
        // Bytes 16–47 hold the name; trim drops padding spaces and NULs, since it removes every
        // char up to U+0020.
        name = (new String(ggfFile, 16, 32)).trim();
        latMin = buffer.getDouble(48);
        latMax = buffer.getDouble(56);
        longMin = buffer.getDouble(64);
        longMax = buffer.getDouble(72);
        latInterval = buffer.getDouble(80);
        longInterval = buffer.getDouble(88);
        // Cell counts are ints at offsets 96 and 100. The next checks require min +
        // (size−1)·interval to land within 0.0001 of max; for example, 30 + 4·0.5 = 32 for five
        // rows.
        latGridSize = buffer.getInt(96);
        longGridSize = buffer.getInt(100);
        // check that lat min, max, and intervals are consistent
        if (Math.abs((latMin + ((latGridSize - 1) * latInterval) - latMax)) > .0001) {
            valid = false;
            errorNumber = 4;
            errorString = "Lat Grid is inconsistent with Min and Step";
            return;
        }
        if (Math.abs((longMin + ((longGridSize - 1) * longInterval) - longMax)) > .0001) {
            valid = false;
            errorNumber = 5;
            errorString = "Long Grid is inconsistent with Min and Step";
            return;
        }
        // Bytes 104–137 carry the pole values, missing marker, scale factor and window; the flag
        // bytes follow at 138.
        gridNPole = buffer.getDouble(104);
        gridSPole = buffer.getDouble(112);
        gridMissing = buffer.getDouble(120);
        gridScalar = buffer.getDouble(128);
        gridWindow = buffer.getShort(136);
        // On a strict failure parseFlags sets valid and the error fields itself, so this only
        // stops.
        if (!parseFlags(buffer, strict)) {
            return;
        }
        // Example: 3 × 4 cells give 48 bytes, so a version 0 file must be exactly 194 bytes and a
        // version 1 file 210.
        gridSize = latGridSize * longGridSize * 4;
        if (version == 0 && ggfFile.length != gridSize + GRID_HEADER_LENGTH) {
            valid = false;
            errorNumber = 6;
            errorString = "File size not consistent with the grid. V0";
            return;
        } else {
            // Runs whenever the version 0 size check passes, version 1 files included, and resets
            // the range so parseGrid's NaN tests start from its first data cell.
            minValue = Double.NaN;
            maxValue = Double.NaN;
        }
        if (version == 1 && ggfFile.length != gridSize + GRID_HEADER_LENGTH + 16) {
            valid = false;
            errorNumber = 6;
            errorString = "File size not consistent with the grid. V1";
            return;
        }
        // only version 1 files carry the min/max footer
        if (version == 1) {
            // The footer's two doubles sit directly after the cell block.
            minValueFooter = buffer.getDouble(gridSize + GRID_HEADER_LENGTH);
            maxValueFooter = buffer.getDouble(gridSize + GRID_HEADER_LENGTH + 8);
        }
        // Cells are decoded as floats only when the float flag is set; otherwise they are read as
        // ints, including in a non-strict file with no format bits. Scaling applies only when the
        // scaled flag is set.
        parseGrid(ggfFile, Boolean.TRUE.equals(flags.get("GIF_FORMAT_FLOAT")),
                Boolean.TRUE.equals(flags.get("GIF_GRID_SCALED")),
                gridScalar);
        // The only place valid becomes true.
        valid = true;
    }

    /**
     * Parses the six flag bytes; returns false when a strict check fails.
     */
    private boolean parseFlags(ByteBuffer buffer, boolean strict) {
        // The six flag bytes sit at offsets 138–143.
        byte flags1 = buffer.get(138);
        byte flags2 = buffer.get(139);
        byte flags3 = buffer.get(140);
        byte flags4 = buffer.get(141);
        byte flags5 = buffer.get(142);
        byte flags6 = buffer.get(143);
        flags.put("GIF_GRID_WRAPS", bitSet(flags1, 0));
        flags.put("GIF_GRID_SCALED", bitSet(flags1, 1));
        flags.put("GIF_GRID_CHECK_MISSING", bitSet(flags1, 2));
        flags.put("GIF_GRID_NPOLE", bitSet(flags1, 3));
        flags.put("GIF_GRID_SPOLE", bitSet(flags1, 4));
        flags.put("GIF_GRID_XY", bitSet(flags1, 5));
        flags.put("GIF_REVERSE_AXES", bitSet(flags1, 6));
        flags.put("GIF_WGS84_BASED", bitSet(flags1, 7));
        flags.put("GIF_UNITS_MILLIMETERS", bitSet(flags2, 0));
        flags.put("GIF_UNITS_CENTIMETERS", bitSet(flags2, 1));
        flags.put("GIF_UNITS_METERS", bitSet(flags2, 2));
        flags.put("GIF_UNITS_SURVEY_INCHES", bitSet(flags2, 3));
        flags.put("GIF_UNITS_SURVEY_FEET", bitSet(flags2, 4));

        flags.put("GIF_UNITS_INTL_INCHES", bitSet(flags2, 5));
        flags.put("GIF_UNITS_INTL_FEET", bitSet(flags2, 6));

        // Strict mode rejects an all-zero units byte; the unit flags already put stay in the map.
        if ((flags2 == 0) && strict) {
            valid = false;
            errorNumber = 101;
            errorString = "Units not set";
            return false;
        }
        if ((flags3 == 0) && strict) {
            valid = false;
            errorNumber = 102;
            errorString = "Interpolation not set";
            return false;
        }
        flags.put("GIF_INTERP_LINEAR", bitSet(flags3, 0));
        flags.put("GIF_INTERP_BILINEAR", bitSet(flags3, 1));
        flags.put("GIF_INTERP_SPLINE", bitSet(flags3, 2));
        flags.put("GIF_INTERP_BIQUADRATIC", bitSet(flags3, 3));
        flags.put("GIF_INTERP_QUADRATIC", bitSet(flags3, 4));
        flags.put("GIF_INTERP_GPS_MSL", bitSet(flags3, 5));
        if ((flags4 == 0) && strict) {
            valid = false;
            errorNumber = 103;
            errorString = "Data formatat not set";
            return false;
        }
        flags.put("GIF_FORMAT_BYTE", bitSet(flags4, 0));
        flags.put("GIF_FORMAT_SHORT", bitSet(flags4, 1));
        flags.put("GIF_FORMAT_LONG", bitSet(flags4, 2));
        flags.put("GIF_FORMAT_FLOAT", bitSet(flags4, 3));
        flags.put("GIF_FORMAT_DOUBLE", bitSet(flags4, 4));
        flags.put("GIF_FORMAT_LONG_DOUBLE", bitSet(flags4, 5));

        // Strict mode needs the long or float bit (bit 2 or 3), the two 4-byte forms parseGrid
        // decodes.
        if (!bitSet(flags4, 3) && !bitSet(flags4, 2) && strict) {
            valid = false;
            errorNumber = 202;
            errorString = "Only Longs and Floats are supported at this time";
            return false;
        }
        flags.put("GIF_LAT_ASCENDING", bitSet(flags5, 0));
        flags.put("GIF_LAT_DESCENDING", bitSet(flags5, 1));
        // Derived from bit 0 alone, so it is true whenever the ascending bit is clear, whatever
        // bit 1 holds.
        flags.put("GIF_LAT_NOT_ASCENDING", !bitSet(flags5, 0));
        // In non-strict mode a zero direction byte defaults the ascending flag to true, while the
        // NOT_ASCENDING entry already stored stays true.
        if (flags5 == 0) {
            if (strict) {
                valid = false;
                errorNumber = 104;
                errorString = "Lat direction not set";
                return false;
            } else {
                flags.put("GIF_LAT_ASCENDING", true);
            }
        }
        flags.put("GIF_LON_ASCENDING", bitSet(flags6, 0));
        flags.put("GIF_LON_DESCENDING", bitSet(flags6, 1));
        flags.put("GIF_LON_NOT_ASCENDING", !bitSet(flags6, 0));
        if (flags6 == 0) {
            if (strict) {
                valid = false;
                errorNumber = 105;
                errorString = "Long direction not set";
                return false;
            } else {
                flags.put("GIF_LON_ASCENDING", true);
            }
        }
        return true;
    }

    private boolean bitSet(byte b, int bit) {
        // Example: b = 0x06, bit 1 gives 0x06 & 0x02 = 2, so true; bit 0 gives 0, so false.
        return (b & (1 << bit)) != 0;
    }

    private void parseGrid(byte gridData[], boolean isFloat, boolean isScalar, double scaleGridBy) {
        int count = latGridSize * longGridSize * 4;
        // Wraps only the cell block, so relative gets start at offset 146 and advance 4 bytes per
        // cell.
        ByteBuffer buffer = ByteBuffer.wrap(gridData, GRID_HEADER_LENGTH, count);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Index i·longGridSize + j: with 3 columns, cell (1, 2) lands at 5.
        grid = new double[latGridSize * longGridSize];
        missing = 0;
        for (int i = 0; i < latGridSize; i++) {
            for (int j = 0; j < longGridSize; j++) {
                if (isFloat) {
                    // need to check the bounds
                    if (buffer.remaining() >= 4) {
                        // The remaining check means a short block leaves later cells at 0.0
                        // instead of throwing.
                        float value = buffer.getFloat();
                        // the value marks missing data, store NaN
                        if (value == gridMissing) {
                            // Only an exact match with gridMissing counts as missing; the float is
                            // widened to double before the comparison.
                            grid[i * longGridSize + j] = Double.NaN;
                            missing++;
                        } else {
                            // The stored value is scaled when the flag asks for it, but the range
                            // tracking below uses the raw value.
                            grid[i * longGridSize + j] = isScalar ? value * scaleGridBy : value;
                            // track the data range
                            if (Double.isNaN(maxValue) || value > maxValue)
                                maxValue = value;
                            if (Double.isNaN(minValue) || value < minValue)
                                minValue = value;
                        }
                    }

                } else {
                    // need to check the bounds
                    if (buffer.remaining() >= 4) {
                        // Same handling for 4-byte signed integers.
                        int value = buffer.getInt();
                        // the value marks missing data, store NaN
                        if (value == gridMissing) {
                            grid[i * longGridSize + j] = Double.NaN;
                            missing++;
                        } else {
                            grid[i * longGridSize + j] = isScalar ? value * scaleGridBy : value;
                            // track the data range
                            if (Double.isNaN(maxValue) || value > maxValue)
                                maxValue = value;
                            if (Double.isNaN(minValue) || value < minValue)
                                minValue = value;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a file from a path and parses it non-strictly. It then either runs checkWarning and
     * logs the object as JSON (fastjson serialises through the public getters) or prints the
     * error.
     */
    public static void test(String route) {
        try {
            byte[] ggfFile = Files.readAllBytes(Paths.get(route));
            GGF ggf = new GGF(ggfFile, false);

            if (ggf.isValid()) {
                ggf.checkWarning();
                Log.d("json", JSON.toJSONString(ggf));
            } else {
                ggf.error = "GGF File is Invalid. Error " + ggf.getErrorNumber() + ". " + ggf.getErrorString();
                System.out.println(ggf.error);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each triggered check overwrites warning, so only the last message is kept; a footer mismatch
     * replaces a missing-value warning.
     */
    private void checkWarning() {
        if (Boolean.TRUE.equals(flags.get("GIF_GRID_CHECK_MISSING"))) {
            // The comparisons are strict, so a marker equal to minValue or maxValue does not warn;
            // with a NaN range (no data cells) both comparisons are false.
            if ((minValue < gridMissing && gridMissing < maxValue)) {
                warning = String.format("Warning: GGF File is most likely invalid. Grid Missing Value " +
                                "%s is within data range  %s-%s", gridMissing, minValue,
                        maxValue);
            }
        } else {
            // When checking is off, a nonzero missing count still reports how often the marker
            // appeared.
            if (missing != 0) {
                warning = String.format("Warning: GGF File is has Grid Missing Value is not to be checked but the value " +
                        " %s is in the data %s times.", gridMissing, missing);
            }
        }
        // Only version 1 files carry footer values to compare; CoordUtil.isEqual decides
        // closeness.
        if (version > 0) {
            if (!CoordUtil.isEqual(minValue, minValueFooter)) {
                warning = String.format("Warning: Minimum Value in the file %s is not close to the footer value: " +
                        " %s", minValue, minValueFooter);
            }
            if (!CoordUtil.isEqual(maxValue, maxValueFooter)) {
                warning = String.format("Warning: Maximum Value in the file %s is not close to the footer value: " +
                        " %s", maxValue, maxValueFooter);
            }
        }
    }

    /**
     * Gets the errorNumber.
     */
    public int getErrorNumber() {
        return errorNumber;
    }

    /**
     * Gets the errorString.
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * Gets the valid.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Gets the flags.
     */
    public Map<String, Boolean> getFlags() {
        // Returns the map object itself, so changes by a caller are seen by this instance.
        return flags;
    }

    /**
     * Gets the grid.
     */
    public double[] getGrid() {
        // Returns the internal array itself; it is null if parsing stopped before parseGrid.
        return grid;
    }

    /**
     * Gets the gridSize.
     */
    public int getGridSize() {
        // Byte count of the cell block, not the number of cells.
        return gridSize;
    }

    /**
     * Gets the latInterval.
     */
    public double getLatInterval() {
        return latInterval;
    }

    /**
     * Gets the latGridSize.
     */
    public int getLatGridSize() {
        return latGridSize;
    }

    /**
     * Gets the latMin.
     */
    public double getLatMin() {
        return latMin;
    }

    /**
     * Gets the latMax.
     */
    public double getLatMax() {
        return latMax;
    }

    /**
     * Gets the longInterval.
     */
    public double getLongInterval() {
        return longInterval;
    }

    /**
     * Gets the longGridSize.
     */
    public int getLongGridSize() {
        return longGridSize;
    }

    /**
     * Gets the longMin.
     */
    public double getLongMin() {
        return longMin;
    }

    /**
     * Gets the longMax.
     */
    public double getLongMax() {
        return longMax;
    }

    /**
     * Gets the gridMissing.
     */
    public double getGridMissing() {
        return gridMissing;
    }

    /**
     * Gets the gridNPole.
     */
    public double getGridNPole() {
        return gridNPole;
    }

    /**
     * Gets the gridScalar.
     */
    public double getGridScalar() {
        return gridScalar;
    }

    /**
     * Gets the gridSPole.
     */
    public double getGridSPole() {
        return gridSPole;
    }

    /**
     * Gets the gridWindow.
     */
    public short getGridWindow() {
        return gridWindow;
    }

    /**
     * Gets the minValue.
     */
    public double getMinValue() {
        return minValue;
    }

    /**
     * Gets the minValueFooter.
     */
    public double getMinValueFooter() {
        return minValueFooter;
    }

    /**
     * Gets the maxValue.
     */
    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Gets the maxValueFooter.
     */
    public double getMaxValueFooter() {
        return maxValueFooter;
    }

    /**
     * Gets the missing.
     */
    public int getMissing() {
        return missing;
    }

    /**
     * Gets the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the version.
     */
    public short getVersion() {
        return version;
    }

    /**
     * Gets the warning.
     */
    public String getWarning() {
        return warning;
    }

    /**
     * Gets the error.
     */
    public String getError() {
        return error;
    }

}
