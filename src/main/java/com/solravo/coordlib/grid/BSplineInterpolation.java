/*
 * Turns a 4×4 block of values into the 16 coefficients of a bicubic patch over its central cell,
 * then weights them by caller-supplied terms. Both arrays are used 1-based at indices 1..16, read
 * row by row (1–4 first row, 13–16 last), so each needs at least 17 slots. doBSInterpolation
 * overwrites cach with the coefficients and stores the sum in shiftValue, which getShiftValue
 * returns; before any call it reads 0.0.
 */
package com.solravo.coordlib.grid;

import java.io.Serializable;

public class BSplineInterpolation implements Serializable{
    private double shiftValue;

    /** 准备工作：初始化一个长度为17的数组, 将0位置空出 */
    public final void doBSInterpolation(double[] blockInfo, double[] cach){
        // A scratch array is needed because the in-place writes below replace cach entries that
        // later formulas still read.
        double[] cachTemp = new double[17];
        cachTemp[1] = cach[6];
        cachTemp[2] = cach[7];
        cachTemp[3] = cach[10];
        cachTemp[4] = cach[11];
        // Slopes at the four centre cells come from three-point one-sided differences: (-f2 + 4f1
        // - 3f0)/2 forwards and (3f0 - 4f-1 + f-2)/2 backwards. Slots 5–8 run along rows and slots
        // 9–12 down columns.
        cachTemp[5] = (-cach[8] + (4 * cach[7]) - (3 * cach[6])) / 2;
        cachTemp[6] = ((3 * cach[7]) - (4 * cach[6]) + cach[5]) / 2;
        cachTemp[7] = (-cach[12] + (4 * cach[11]) - (3 * cach[10])) / 2;
        cachTemp[8] = ((3 * cach[11]) - (4 * cach[10]) + cach[9]) / 2;
        cachTemp[9] = (-cach[14] + (4 * cach[10]) - (3 * cach[6])) / 2;
        cachTemp[10] = (-cach[15] + (4 * cach[11]) - (3 * cach[7])) / 2;
        cachTemp[11] = ((3 * cach[10]) - (4 * cach[6]) + cach[2]) / 2;
        cachTemp[12] = ((3 * cach[11]) - (4 * cach[7]) + cach[3]) / 2;
        // Cross differences (f(+1,+1) + f(-1,-1) - f(-1,+1) - f(+1,-1))/4 around each centre cell;
        // for cell 6 these are cells 11, 1, 3 and 9.
        cachTemp[13] = (cach[1] + cach[11] - cach[3] - cach[9]) / 4;
        cachTemp[14] = (cach[2] + cach[12] - cach[4] - cach[10]) / 4;
        cachTemp[15] = (cach[5] + cach[15] - cach[7] - cach[13]) / 4;
        cachTemp[16] = (cach[6] + cach[16] - cach[8] - cach[14]) / 4;
        // Cubic Hermite combinations of values, slopes and cross terms; for example, slot 3 = -3f0
        // + 3f1 - 2d0 - d1. If all 16 inputs equal c, every difference is 0 and every coefficient
        // except cach[1] = c cancels, so shiftValue = c·blockInfo[1].
        cach[1] = cachTemp[1];
        cach[2] = cachTemp[5];
        cach[3] = (-3 * cachTemp[1]) + (3 * cachTemp[2]) - (2 * cachTemp[5]) - cachTemp[6];
        cach[4] = (2 * cachTemp[1]) - (2 * cachTemp[2]) + cachTemp[5] + cachTemp[6];
        cach[5] = cachTemp[9];
        cach[6] = cachTemp[13];
        cach[7] = (-3 * cachTemp[9]) + (3 * cachTemp[10]) - (2 * cachTemp[13]) - cachTemp[14];
        cach[8] = (2 * cachTemp[9]) - (2 * cachTemp[10]) + cachTemp[13] + cachTemp[14];
        cach[9] = (-3 * cachTemp[1]) + (3 * cachTemp[3]) - (2 * cachTemp[9]) - cachTemp[11];
        cach[10] = (-3 * cachTemp[5]) + (3 * cachTemp[7]) - (2 * cachTemp[13]) - cachTemp[15];
        cach[11] = (9 * cachTemp[1]) - (9 * cachTemp[2]) - (9 * cachTemp[3]) + (9 * cachTemp[4])
                       + (6 * cachTemp[5]) + (3 * cachTemp[6]) - (6 * cachTemp[7]) - (3 * cachTemp[8])
                      + (6 * cachTemp[9]) - (6 * cachTemp[10]) + (3 * cachTemp[11]) - (3 * cachTemp[12])
                      + (4 * cachTemp[13]) + (2 * cachTemp[14]) + (2 * cachTemp[15]) + cachTemp[16];
        cach[12] = (-6 * cachTemp[1]) + (6 * cachTemp[2]) + (6 * cachTemp[3]) - (6 * cachTemp[4])
                      - (3 * cachTemp[5]) - (3 * cachTemp[6]) + (3 * cachTemp[7]) + (3 * cachTemp[8])
                      - (4 * cachTemp[9]) + (4 * cachTemp[10]) - (2 * cachTemp[11]) + (2 * cachTemp[12])
                      - (2 * cachTemp[13]) - (2 * cachTemp[14]) - cachTemp[15] - cachTemp[16];
        cach[13] = (2 * cachTemp[1]) - (2 * cachTemp[3]) + cachTemp[9] + cachTemp[11];
        cach[14] = (2 * cachTemp[5]) - (2 * cachTemp[7]) + cachTemp[13] + cachTemp[15];
        cach[15] = (-6 * cachTemp[1]) + (6 * cachTemp[2]) + (6 * cachTemp[3]) - (6 * cachTemp[4])
                      - (4 * cachTemp[5]) - (2 * cachTemp[6]) + (4 * cachTemp[7]) + (2 * cachTemp[8])
                      - (3 * cachTemp[9]) + (3 * cachTemp[10]) - (3 * cachTemp[11]) + (3 * cachTemp[12])
                      - (2 * cachTemp[13]) - cachTemp[14] - (2 * cachTemp[15]) - cachTemp[16];
        cach[16] = (4 * cachTemp[1]) - (4 * cachTemp[2]) - (4 * cachTemp[3]) + (4 * cachTemp[4])
                      + (2 * cachTemp[5]) + (2 * cachTemp[6]) - (2 * cachTemp[7]) - (2 * cachTemp[8])
                      + (2 * cachTemp[9]) - (2 * cachTemp[10]) + (2 * cachTemp[11]) - (2 * cachTemp[12])
                      + cachTemp[13] + cachTemp[14] + cachTemp[15] + cachTemp[16];
        // Reset before summing so a second call does not add to the first result; index 0 of both
        // arrays is skipped.
        shiftValue = 0.0;
        for(int i = 1; i < 17; ++i){
            shiftValue += cach[i] * blockInfo[i];
        }
    }

    public final double getShiftValue() {
        return shiftValue;
    }
}
