package com.solravo.coordlib.grid;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * Bi-cubic spline interpolation of east and north shift values from a binary grid file.
 *
 * <P> The Bin-File used has the following layout:
 *
 * <BR CLASS=TIGHT>double  xMin
 * <BR CLASS=TIGHT>double  xMax
 * <BR CLASS=TIGHT>double  yMin
 * <BR CLASS=TIGHT>double  yMax
 * <BR CLASS=TIGHT>double  X Incr
 * <BR CLASS=TIGHT>double  Y Incr
 * <BR CLASS=TIGHT>followed by one (east shift, north shift) pair of doubles per grid node</P>
 */
public class Interpolation_2D implements Serializable {
    /**
     * Both stay 0 until doInterpolation succeeds, and a failed call leaves the previous values in
     * place.
     */
    private double shiftValueEast, shiftValueNorth;
    private double	latitude,		// latitude of the point to interpolate
            longitude;		// longitude of the point to interpolate
    private String fileName;          // path to the binary grid file
    /**
     * grid node indices of the 16 source points
     * used for the interpolation (index 1..16)
     */
    protected long[] indexArray;

    /**
     * the 16 polynomial terms of the bi-cubic
     * interpolation (index 1..16)
     */
    protected double[] coefficients;

    /**
     * Constructor of the class <B>Interpolation_2D<B>.
     *
     * @param dLong	longitude of the point to interpolate
     * @param dLat	latitude of the point to interpolate
     * @param filename	path to the binary grid file
     */
    public Interpolation_2D(double dLong, double dLat, String filename) {
        indexArray = new long[17]; // index 0 is unused
        coefficients = new double[17]; // index 0 is unused
        latitude = dLat;
        longitude = dLong;
        fileName = filename;
    }

    /**
     * Bilinear interpolation inside the central grid cell<BR>
     *
     * @param param		polynomial terms; param[2] is the x fraction and param[5] the y fraction within the cell
     * @param elevation	the 16 source values; elements 6, 7, 10 and 11 are the corners of the central cell
     * @return	interpolated value
     */
    private double sBLin(double[] param, double[] elevation) {
        double x = param[2];
        double y = param[5];

        // With x and y in 0..1 the formula reproduces the corners: (0,0) gives element 6, (1,0)
        // element 7, (0,1) element 10 and (1,1) element 11.
        double Pij_1 = elevation[6];
        double Pi_1j_1 = elevation[7];
        double Pij = elevation[10];
        double Pi_1j = elevation[11];

        // use Bilinear surface's equation
        return x * (Pij_1 - Pi_1j_1 - Pij + Pi_1j) * y + (Pi_1j_1 - Pij_1) * x
                + Pij_1 + (Pij - Pij_1) * y;
    }

    /**
     * Nearest neighbor value among the corners of the central grid cell<BR>
     *
     * @param param		polynomial terms; param[2] is the x fraction and param[5] the y fraction within the cell
     * @param elevation	the 16 source values; elements 6, 7, 10 and 11 are the corners of the central cell
     * @return	value of the nearest corner
     */
    private double nearestNeighbor(double[] param, double[] elevation) {
        double x = param[2];
        double y = param[5];
        // A fraction of exactly 0.5 picks the lower corner on that axis.
        if (x > 0.5) {
            return y > 0.5 ? elevation[11] : elevation[7];
        }
        return y > 0.5 ? elevation[10] : elevation[6];
    }

    /**
     * Performs the interpolation calculation<BR>
     *
     * @return true if the shift values could be computed
     */
    public boolean doInterpolation() {

        try (RandomAccessFile raf = new RandomAccessFile(new File(fileName), "r")) {
            double[] eastValues = new double[17];
            double[] northValues = new double[17];
            // loadArrays must run first, because it fills indexArray and coefficients, which the
            // reads below and the spline both use.
            if (this.loadArrays(raf) == 0) {

                // set when a source value marks missing data
                boolean ignoreValue = false;

                // seek and retrieve the appropriate source values
                for (int i = 1; i <= 16; i++) {
                    // The header is 6 doubles (48 bytes), and each node then takes 16 bytes, east
                    // before north. Node indices are 1-based: index 1 reads east at byte 48 and
                    // north at byte 56, and index 3 reads east at byte 80.
                    raf.seek((indexArray[i]) * 16 - 16 + 48);
                    double value = GridBinHeader.readDouble(raf);
                    // The cast truncates, so any value from 999.0 up to but below 1000 counts as
                    // missing. All 32 values are read before the flag is checked.
                    if ((int) value == 999)
                        ignoreValue = true;
                    eastValues[i] = value;
                    raf.seek((indexArray[i])* 16 - 8 + 48);
                    value = GridBinHeader.readDouble(raf);
                    if ((int) value == 999)
                        ignoreValue = true;
                    northValues[i] = value;
                }
                // a value of 999 marks missing data
                if (ignoreValue)
                    return false;

            } else {
                return false;
            }
            // perform the interpolation
            BSplineInterpolation spline = new BSplineInterpolation();
            // Both components use the same coefficients. The east result is read before the
            // instance is reused for the north values.
            spline.doBSInterpolation(coefficients, eastValues);

            // get the calculated increments
            shiftValueEast = spline.getShiftValue();
            spline.doBSInterpolation(coefficients, northValues);

            // get the calculated increments
            shiftValueNorth = spline.getShiftValue();

        } catch (IOException e) {
            // A failure to open or read the file yields false instead of propagating.
            e.printStackTrace();
            return false;
        }


        return true;

    }

    /**
     * Getter method for shift in east direction
     * @return East-shift value
     */
    public double getShiftValueEast() {
        return shiftValueEast;
    }

    /**
     * Getter method for shift in north direction
     * @return North-shift value
     */
    public double getShiftValueNorth() {
        return shiftValueNorth;
    }

    /**
     * Reads the grid header and fills the polynomial terms and the indices
     * of the 16 surrounding grid nodes.
     *
     * @param raf	the opened binary grid file
     * @return		0 on success, -1 if the point is outside the grid or the file can't be read
     */
    protected int loadArrays(RandomAccessFile raf) {
        long i;
        long j;

        try {
            raf.seek(0);
            double dXMin = GridBinHeader.readDouble(raf);
            double dXMax = GridBinHeader.readDouble(raf);
            double dYMin = GridBinHeader.readDouble(raf);
            double dYMax = GridBinHeader.readDouble(raf);
            double dXIncr = GridBinHeader.readDouble(raf);
            double dYIncr = GridBinHeader.readDouble(raf);

            // a longitude below the grid's western edge goes up by 360, into the grid's own range
            if (longitude < dXMin) longitude += 360;
            else if (longitude > 360) longitude -= 360;

            double lonatmin = dXMin;
            double latatmin = dYMin;

            // Node count per row, both ends included: xMin 70, xMax 140 and increment 0.5 give
            // 141. The +0.05 absorbs rounding before truncation, as in Interpolation_1D.
            long nox = (long) ((dXMax - dXMin) / dXIncr + 1 + 0.05);

            // check if the point is valid
            if ((longitude <= lonatmin + dXIncr) || (longitude >= dXMax - dXIncr)
                    || (latitude <= latatmin + dYIncr) || (latitude >= dYMax - dYIncr)) {
                return -1;
            }
            // index of the lower left node of the cell containing the point
            i = Math.abs((long) ((longitude - lonatmin) / dXIncr));
            j = Math.abs((long) ((latitude - latatmin) / dYIncr));

            // position of the point within the cell
            double rx = (longitude - (lonatmin + i * dXIncr)) / dXIncr;
            double ry = (latitude - (latatmin + j * dYIncr)) / dYIncr;

            // Term k is rx^((k-1)%4) * ry^((k-1)/4). This is the same order as indexArray, so the
            // k-th term pairs with the k-th source value.
            coefficients[1] = 1;
            coefficients[2] = rx; coefficients[3] = rx*rx; coefficients[4] = rx*rx*rx;
            coefficients[5] = ry; coefficients[6] = rx*ry; coefficients[7] = rx*rx*ry; coefficients[8] = rx*rx*rx*ry;
            coefficients[9] = ry*ry; coefficients[10] = rx*ry*ry; coefficients[11] = rx*rx*ry*ry; coefficients[12] = rx*rx*rx*ry*ry;
            coefficients[13] = ry*ry*ry; coefficients[14] = rx*ry*ry*ry; coefficients[15] = rx*rx*ry*ry*ry; coefficients[16] = rx*rx*rx*ry*ry*ry;

            // Nodes are numbered 1-based in row-major order: node (column c, row r) is nox*r + c +
            // 1. Elements 6, 7, 10 and 11 are therefore the corners of the cell holding the point.
            indexArray[1] = (nox * (j - 1) + i);
            indexArray[2] = (nox * (j - 1) + i + 1);
            indexArray[3] = (nox * (j - 1) + i + 2);
            indexArray[4] = (nox * (j - 1) + i + 3);
            indexArray[5] = (nox * (j) + i);
            indexArray[6] = (nox * (j) + i + 1);
            indexArray[7] = (nox * (j) + i + 2);
            indexArray[8] = (nox * (j) + i + 3);
            indexArray[9] = (nox * (j+1) + i);
            indexArray[10] = (nox * (j+1) + i + 1);
            indexArray[11] = (nox * (j+1) + i + 2);
            indexArray[12] = (nox * (j+1) + i + 3);
            indexArray[13] = (nox * (j+2) + i);
            indexArray[14] = (nox * (j+2) + i + 1);
            indexArray[15] = (nox * (j+2) + i + 2);
            indexArray[16] = (nox * (j+2) + i + 3);

            return 0;
        } catch (IOException ioe) {
            // A header read failure is reported the same way as a point outside the grid.
            return -1;
        }
    }

}
