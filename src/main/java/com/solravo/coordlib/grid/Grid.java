/*
 * Loads a correction grid file and interpolates correction values at a latitude and longitude.
 * getInstance keeps one shared instance and one static read-only file handle, and reopens both
 * when a different path is requested. The header is read as GGF for ".ggf" or ".GGF" files and as
 * GEOID99 for ".bin" or ".BIN" files. fixHeight and fixXY check validity, NaN input and the grid
 * range, then pick a method by the header model: 1 is bilinear, 2 is biquadratic, 3 is spline, and
 * 4 goes to Interpolation_1D or Interpolation_2D. clear() closes the handle and drops the
 * instance, so the next getInstance call reloads the file.
 */
package com.solravo.coordlib.grid;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import com.solravo.coordlib.enums.GridBinTypeEnum;
import com.solravo.coordlib.model.Coordinate;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 网格处理工具类
 */
public class Grid {
    /**
     * The shared instance, replaced whenever getInstance is called with a path that differs from
     * its own.
     */
    private static Grid gridInstance = null;
    private GridBinHeader header = null;
    private String path = null;
    /**
     * Starts true and is set false when the file is missing, is a directory, has an unknown
     * extension, or fails to open or to give a header.
     */
    private boolean isValid = true;
    /**
     * Static, so interpolation always reads through the handle opened most recently. getInstance
     * closes it on a path change and clear closes it too.
     */
    public static RandomAccessFile gridRandomAccessFile = null;

    /**
     * 获取 Grid 实例
     * @param filePath 网格文件路径
     * @return Grid 实例
     */
    public static Grid getInstance(@NonNull String filePath) {
        // The path is compared as an exact string, so "a.GGF" and "a.ggf" count as different files
        // and cause a reload.
        if (gridInstance == null || !filePath.equals(gridInstance.path)) {
            // The previous handle is closed before a new instance is built. A failed close is only
            // logged.
            if (gridRandomAccessFile != null) {
                try {
                    gridRandomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // An instance is created even for a bad file, so callers must check isValid. Its path
            // is stored, so later calls with the same bad path return it without trying again.
            gridInstance = new Grid();
            gridInstance.path = filePath;
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                gridInstance.isValid = false;
            } else {
                try {
                    gridRandomAccessFile = new RandomAccessFile(filePath, "r");
                    // Only all-lower or all-upper extensions match. Mixed case such as ".Ggf"
                    // falls through to the invalid branch.
                    if (filePath.endsWith(".ggf") || filePath.endsWith(".GGF")) {
                        try {
                            gridInstance.header = GridBinHeader.readHGridFileHeader(gridRandomAccessFile, filePath, GridBinTypeEnum.GGF);
                        } catch (Exception e) {
                            e.printStackTrace();
                            gridInstance.isValid = false;
                        }
                    } else if (filePath.endsWith(".bin") || filePath.endsWith(".BIN")) {
                        try {
                            gridInstance.header = GridBinHeader.readHGridFileHeader(gridRandomAccessFile, filePath, GridBinTypeEnum.GEOID99);
                        } catch (Exception e) {
                            e.printStackTrace();
                            gridInstance.isValid = false;
                        }
                    } else {
                        // Any other extension marks the instance invalid, even though the file was
                        // opened.
                        gridInstance.isValid = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gridInstance.isValid = false;
                }
            }
        }
        return gridInstance;
    }

    /**
     * 清除静态的文件
     */
    public static void clear() {
        // Closing the handle and nulling both statics forces the next getInstance call to reopen
        // the file, even for the same path.
        if (gridRandomAccessFile != null) {
            try {
                gridRandomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        gridInstance = null;
        gridRandomAccessFile = null;
    }

    /**
     * 双线性插值
     */
    private float bilinearInterpolation(double latitude, double longitude, boolean isFixHeight, boolean isFixGridX) {
        float dValue;
        // These checks throw instead of returning 0. fixHeight and fixXY catch the exception and
        // turn it into a toast.
        if (!isValid) {
            throw new IllegalStateException("Grid file is invalid");
        }
        if (gridRandomAccessFile == null) {
            throw new IllegalStateException("RandomAccessFile closed");
        }
        try {
            // Adding 0.5 and truncating rounds to the nearest node. With latMin 30, interval 0.5
            // and latitude 30.8, 1.6 + 0.5 truncates to 2, so the south edge is 31.0.
            int latIndex = (int) (((latitude - header.getLatMin()) / header.getLatInterval() + 0.5));
            int longIndex = (int) (((longitude - header.getLongMin()) / header.getLongInterval() + 0.5));

            double south = header.getLatMin() + latIndex * header.getLatInterval();
            double west = header.getLongMin() + longIndex * header.getLongInterval();

            // When the rounded node lies past the point, step back one. In the example 30.8 - 31.0
            // < 0 gives index 1, the cell 30.5..31.0, so the net effect is the lower-left node of
            // the cell.
            if (latitude - south < 0) {
                latIndex--;
            }
            if (longitude - west < 0) {
                longIndex--;
            }

            // A point on the top row or east column moves down one cell so that index + 1 stays
            // inside the grid. Latitude equal to latMax then gets x equal to one full interval.
            if (latIndex == header.getLatGridSize() - 1) {
                latIndex--;
            }
            if (longIndex == header.getLongGridSize() - 1) {
                longIndex--;
            }

            // f1 is the south-west corner, f2 south-east (long + 1), f3 north-west (lat + 1) and
            // f4 north-east.
            float f1 = header.getValueAt(gridRandomAccessFile, latIndex, longIndex, isFixHeight, isFixGridX);
            float f2 = header.getValueAt(gridRandomAccessFile, latIndex, longIndex + 1, isFixHeight, isFixGridX);
            float f3 = header.getValueAt(gridRandomAccessFile, latIndex + 1, longIndex, isFixHeight, isFixGridX);
            float f4 = header.getValueAt(gridRandomAccessFile, latIndex + 1, longIndex + 1, isFixHeight, isFixGridX);

            double southGrid = header.getLatMin() + latIndex * header.getLatInterval();
            double westGrid = header.getLongMin() + longIndex * header.getLongInterval();

            // Offsets in degrees from the south-west node, each running from 0 to one interval.
            double x = latitude - southGrid;
            double y = longitude - westGrid;
            // Bilinear expansion. At x = y = 0 it gives f1, at a full y step f2, at a full x step
            // f3, and with both steps full f1 - f2 - f3 + f4 + f1 + f2 - f1 + f3 - f1 = f4.
            dValue = (float) ((f1 - f2 - f3 + f4) * x * y / (header.getLatInterval() * header.getLongInterval()) +
                    f1 + (f2 - f1) * y / header.getLongInterval() + (f3 - f1) * x / header.getLatInterval());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a read error, yields 0, which looks the same as a real zero
            // correction.
            dValue = 0.0f;
        }
        return dValue;
    }

    /**
     * 2次抛物线曲面拟合
     */
    private float biquadraticInterpolation(double latitude, double longitude, boolean isFixHeight, boolean isFixGridX) {
        if (!isValid) {
            throw new IllegalStateException("Grid file is invalid");
        }
        if (gridRandomAccessFile == null) {
            throw new IllegalStateException("RandomAccessFile closed");
        }
        try {
            // Nearest node, which becomes the centre of a 3x3 window.
            int latIndex = (int) (((latitude - header.getLatMin()) / header.getLatInterval() + 0.5));
            int longIndex = (int) (((longitude - header.getLongMin()) / header.getLongInterval() + 0.5));
            // The centre is pulled off each edge so the window fits. On a 10-node axis, index 0
            // becomes 1 and index 9 becomes 8.
            if (latIndex == 0) {
                latIndex += 1;
            }
            if (latIndex == header.getLatGridSize() - 1) {
                latIndex -= 1;
            }
            if (longIndex == 0) {
                longIndex += 1;
            }
            if (longIndex == header.getLongGridSize() - 1) {
                longIndex -= 1;
            }
            // f1..f9 go row by row from the south row (latIndex - 1) and, within a row, from west
            // to east.
            float f1 = header.getValueAt(gridRandomAccessFile, latIndex - 1, longIndex - 1, isFixHeight, isFixGridX);
            float f2 = header.getValueAt(gridRandomAccessFile, latIndex - 1, longIndex, isFixHeight, isFixGridX);
            float f3 = header.getValueAt(gridRandomAccessFile, latIndex - 1, longIndex + 1, isFixHeight, isFixGridX);
            float f4 = header.getValueAt(gridRandomAccessFile, latIndex, longIndex - 1, isFixHeight, isFixGridX);
            float f5 = header.getValueAt(gridRandomAccessFile, latIndex, longIndex, isFixHeight, isFixGridX);
            float f6 = header.getValueAt(gridRandomAccessFile, latIndex, longIndex + 1, isFixHeight, isFixGridX);
            float f7 = header.getValueAt(gridRandomAccessFile, latIndex + 1, longIndex - 1, isFixHeight, isFixGridX);
            float f8 = header.getValueAt(gridRandomAccessFile, latIndex + 1, longIndex, isFixHeight, isFixGridX);
            float f9 = header.getValueAt(gridRandomAccessFile, latIndex + 1, longIndex + 1, isFixHeight, isFixGridX);
            // Offsets are in grid steps from the window's first column and first row. Normally
            // they fall between 0.5 and 1.5, and between 0 and 2 after edge clamping.
            double y = (longitude - (header.getLongMin() + (longIndex - 1) * header.getLongInterval())) / header.getLongInterval();
            double x = (latitude - (header.getLatMin() + (latIndex - 1) * header.getLatInterval())) / header.getLatInterval();
            // Each latitude row is fitted along longitude first, then the three row results are
            // fitted along latitude.
            float q1 = quadraticFit(y, f1, f2, f3);
            float q2 = quadraticFit(y, f4, f5, f6);
            float q3 = quadraticFit(y, f7, f8, f9);
            return quadraticFit(x, q1, q2, q3);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 2次样条曲面拟合(进行5*5区域网格内计算，若其中含有无效值，则范围缩小为3*3，若仍有无效点，则返回999)
     */
    private float bisplineInterpolation(double latitude, double longitude, boolean isFixHeight, boolean isFixGridX) {
        if (!isValid) {
            throw new IllegalStateException("Grid file is invalid");
        }
        if (gridRandomAccessFile == null) {
            throw new IllegalStateException("RandomAccessFile closed");
        }
        // Nearest node, the centre of the 5x5 window.
        int iLatGrid = (int) (((latitude - header.getLatMin()) / header.getLatInterval() + 0.5));
        int iLongGrid = (int) (((longitude - header.getLongMin()) / header.getLongInterval() + 0.5));
        boolean bRet = false;
        // The paired checks move indices 0 and 1 both to 2, and size-1 and size-2 both to size-3.
        // With 10 nodes, 9 becomes 8 and then 7. This keeps centre ± 2 inside the grid.
        iLatGrid = (iLatGrid == 0) ? iLatGrid + 1 : iLatGrid;
        iLatGrid = (iLatGrid == 1) ? iLatGrid + 1 : iLatGrid;
        iLatGrid = (iLatGrid == header.getLatGridSize() - 1) ? iLatGrid - 1 : iLatGrid;
        iLatGrid = (iLatGrid == header.getLatGridSize() - 2) ? iLatGrid - 1 : iLatGrid;
        iLongGrid = (iLongGrid == 0) ? iLongGrid + 1 : iLongGrid;
        iLongGrid = (iLongGrid == 1) ? iLongGrid + 1 : iLongGrid;
        iLongGrid = (iLongGrid == header.getLongGridSize() - 1) ? iLongGrid - 1 : iLongGrid;
        iLongGrid = (iLongGrid == header.getLongGridSize() - 2) ? iLongGrid - 1 : iLongGrid;

        bRet = true;
        // Looks for the 999 no-data marker (within 0.001) among the 25 nodes. The first hit stops
        // both loops.
        for (int i = 1; i < 6; ++i) { // 范围为 5*5
            for (int j = 1; j < 6; ++j) {
                if (Math.abs(header
                        .getValueAt(gridRandomAccessFile, iLatGrid + i - 3, iLongGrid + j - 3, isFixHeight, isFixGridX) - 999) < 0.001) {
                    bRet = false;
                    break;
                }
            }
            if (!bRet) {
                break;
            }
        }
        if (bRet) {
            // Arrays are one-based and filled from index 1. Slot 0 stays zero.
            float[] x = new float[6];
            float[] y = new float[6];
            float[][] dvalue = new float[6][6];
            float[][] y2 = new float[6][6];

            for (int i = 1; i < 6; ++i) {
                // x holds the window's node latitudes and y its node longitudes, cast to float.
                x[i] = (float) (header.getLatMin() + (iLatGrid + i - 3) * header.getLatInterval());
                y[i] = (float) (header.getLongMin() + (iLongGrid + i - 3) * header.getLongInterval());
            }
            for (int i = 1; i < 6; ++i) {
                for (int j = 1; j < 6; ++j) {
                    dvalue[i][j] = header
                            .getValueAt(gridRandomAccessFile, iLatGrid + i - 3, iLongGrid + j - 3, isFixHeight, isFixGridX);
                }
            }

            // Per-row spline data is built first, and interpolateSplines needs it. The point is
            // narrowed to float for the evaluation.
            computeSplines(x, y, dvalue, 5, 5, y2);
            return interpolateSplines(x, y, dvalue, y2, 5, 5, (float) latitude, (float) longitude);
        }

        // Fallback to a 3x3 window centred on the same node.
        iLatGrid = (iLatGrid == 0) ? iLatGrid + 1 : iLatGrid;
        iLatGrid = (iLatGrid == header.getLatGridSize() - 1) ? iLatGrid - 1 : iLatGrid;
        iLongGrid = (iLongGrid == 0) ? iLongGrid + 1 : iLongGrid;
        iLongGrid = (iLongGrid == header.getLongGridSize() - 1) ? iLongGrid - 1 : iLongGrid;
        bRet = false;
        // Here bRet means "an invalid node was found", the reverse of its meaning in the 5x5
        // check. There is no early exit, so all nine nodes are read.
        for (int i = 1; i < 4; ++i) { // 范围为 3*3
            for (int j = 1; j < 4; ++j) {
                bRet |= Math.abs(header.getValueAt(gridRandomAccessFile, iLatGrid + i - 2, iLongGrid + j - 2, isFixHeight, isFixGridX) - 999) < 0.001;
            }
        }
        if (!bRet) {
            // These are one-based arrays of 4, holding 3 nodes per axis.
            float[] x = new float[4];
            float[] y = new float[4];
            float[][] dvalue = new float[4][4];
            float[][] y2 = new float[4][4];

            for (int i = 1; i < 4; ++i) {
                x[i] = (float) (header.getLatMin() + (iLatGrid + i - 2) * header.getLatInterval());
                y[i] = (float) (header.getLongMin() + (iLongGrid + i - 2) * header.getLongInterval());
            }
            for (int i = 1; i < 4; ++i) {
                for (int j = 1; j < 4; ++j) {
                    dvalue[i][j] = header
                            .getValueAt(gridRandomAccessFile, iLatGrid + i - 2, iLongGrid + j - 2, isFixHeight, isFixGridX);
                }
            }

            computeSplines(x, y, dvalue, 3, 3, y2);
            return interpolateSplines(x, y, dvalue, y2, 3, 3, (float) latitude, (float) longitude);
        }

        // Returns the same 999 marker used for no-data nodes. fixHeight passes it through as the
        // correction value.
        return 999;
    }

    /**
     * 计算修改高度值
     * @param latitude 计算点纬度
     * @param longitude 计算点经度
     * @return 计算得到高度修改值
     */
    public double fixHeight(double latitude, double longitude) {
        // An invalid grid shows a toast and returns 0 instead of throwing.
        if (!isValid || header == null) {
            ToastUtils.showShort("Grid file is invalid");
            return 0;
        }
        try {
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                return 0;
            }
            double fixHeightValue = 0;

            // Model 4 skips the longitude wrap and range test here. Interpolation_1D reads through
            // the shared handle.
            if (header.getModel() == 4) {
                Interpolation_1D interpolation = new Interpolation_1D(latitude, longitude);
                fixHeightValue = interpolation.doInterpolation(gridRandomAccessFile);
            } else {
                // A longitude below the grid's western edge goes up by 360 before the range test,
                // so that it lands in the grid's own range: -3 on a 356..358.5 grid is 357.
                if (longitude < header.getLongMin()) {
                    longitude += 360.0;
                }
                // A point outside the grid returns 0, the same as a zero correction.
                if (latitude > header.getLatMax() ||
                        latitude < header.getLatMin() ||
                        longitude > header.getLongMax() ||
                        longitude < header.getLongMin()) {
                    return 0;
                }
                // A model number other than 1 to 4 leaves the value at 0.
                switch (header.getModel()) {
                    case 1:
                        // isFixHeight is true and isFixGridX is true. How getValueAt reads the
                        // node depends on these flags.
                        fixHeightValue = bilinearInterpolation(latitude, longitude, true, true);
                        break;
                    case 2:
                        fixHeightValue = biquadraticInterpolation(latitude, longitude, true, true);
                        break;
                    case 3:
                        fixHeightValue = bisplineInterpolation(latitude, longitude, true, true);
                        break;
                }
            }
            return fixHeightValue;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
        }
        return 0;
    }

    /**
     * 计算平面修正值
     * @param latitude 纬度
     * @param longitude 经度
     */
    public Coordinate fixXY(double latitude, double longitude) {
        // fixXY reports invalid, NaN or out-of-range input as null, where fixHeight gives 0.
        if (!isValid || header == null) {
            ToastUtils.showShort("Grid file is invalid");
            return null;
        }
        try {
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                return null;
            }
            // As in fixHeight, a longitude below the grid's western edge goes up by 360; model 4
            // does so in Interpolation_2D.
            if (header.getModel() == 4) {
                // Interpolation_2D takes longitude first, then latitude, and reads the file by
                // path instead of through the shared handle.
                Interpolation_2D interpolation = new Interpolation_2D(longitude, latitude, header.getFilePath());
                if (interpolation.doInterpolation()) {
                    // The Coordinate is built with the north shift first and the east shift
                    // second.
                    return new Coordinate(interpolation.getShiftValueNorth(), interpolation.getShiftValueEast());
                }
                return null;
            } else {
                if (longitude < header.getLongMin()) {
                    longitude += 360.0;
                }
                if (latitude > header.getLatMax() ||
                        latitude < header.getLatMin() ||
                        longitude > header.getLongMax() ||
                        longitude < header.getLongMin()) {
                    return null;
                }
                double xValue = 0, yValue = 0;
                switch (header.getModel()) {
                    case 1:
                        // Two separate passes, with isFixGridX true and then false, read the
                        // window twice and give the two plane components.
                        xValue = bilinearInterpolation(latitude, longitude, false, true);
                        yValue = bilinearInterpolation(latitude, longitude, false, false);
                        break;
                    case 2:
                        xValue = biquadraticInterpolation(latitude, longitude, false, true);
                        yValue = biquadraticInterpolation(latitude, longitude, false, false);
                        break;
                    case 3:
                        xValue = bisplineInterpolation(latitude, longitude, false, true);
                        yValue = bisplineInterpolation(latitude, longitude, false, false);
                        break;
                }
                // An unsupported model reaches this point with both values 0, so it returns (0, 0)
                // instead of null.
                return new Coordinate(xValue, yValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
        }
        return null;
    }

    /**
     * 二次抛物线拟合
     */
    private float quadraticFit(double x, float value1, float value2, float value3) {
        // Delegates to CGrid with the offset in grid steps and the three node values.
        return CGrid.quadraticFit(x, value1, value2, value3);
    }

    /**
     * 样条插值
     */
    private float interpolateSplines(float[] x, float[] y, float[][] v, float[][] y2v, int nx, int ny, float xc, float yc) {
        // Row buffers are sized nx + 1 for one-based indexing. Row length also uses nx, so this
        // relies on a square window (5x5 or 3x3).
        float[] tvx = new float[nx + 1];
        float[] tvy = new float[nx + 1];
        float[] tv2v = new float[nx + 1];
        float[] y2 = new float[nx + 1];
        for (int i = 1; i <= nx; ++i) {
            for (int j = 0; j < nx + 1; ++j) {
                tvx[j] = v[i][j];
                tv2v[j] = y2v[i][j];
            }
            // Evaluates row i's spline along longitude at yc, and keeps one result per latitude
            // row.
            tvy[i] = interpolateSpline(y, tvx, tv2v, ny, yc);
            // Writes the row buffers back into v and y2v after each row.
            System.arraycopy(tvx, 0, v[i], 0, nx + 1);
            System.arraycopy(tv2v, 0, y2v[i], 0, nx + 1);
        }
        // Builds a spline across the row results along latitude, then evaluates it at xc to give
        // the final value.
        computeSpline(x, tvy, nx, 1E30, 1E30, y2);
        return interpolateSpline(x, tvy, y2, nx, xc);
    }

    /**
     * 根据真实点的值来插值
     */
    private float interpolateSpline(float[] x, float[] y, float[] y2, int n, float xc) {
        return CGrid.interpolateSpline(x, y, y2, n, xc);
    }

    /**
     * 计算样条点值
     */
    private void computeSplines(float[] x, float[] y, float[][] v, int nx, int ny, float[][] y2v) {
        // For each latitude row, computes the spline along longitude into tvy. That feeds
        // interpolateSplines.
        float[] tvx = new float[nx + 1];
        float[] tvy = new float[nx + 1];
        for (int i = 1; i <= nx; ++i) {
            for (int j = 0; j < nx + 1; ++j) {
                tvx[j] = v[i][j];
                tvy[j] = y2v[i][j];
            }
            computeSpline(y, tvx, ny, 1E30, 1E30, tvy);
            // Copies nx entries of the result, starting at index 0, back into y2v[i].
            System.arraycopy(tvy, 0, y2v[i], 0, nx);
        }
    }

    /**
     * 求真实点值
     */
    private void computeSpline(float[] x, float[] y, int n, double yp1, double ypn, float[] y2) {
        // Delegates with both end-condition arguments passed as 1E30 by this class's callers.
        CGrid.computeSpline(x, y, n, yp1, ypn, y2);
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Marking an instance invalid makes fixHeight and fixXY return early. Setting it true does not
     * get past their header null check.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }
}
