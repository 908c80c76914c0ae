/*
 * Interpolates one value at a fixed latitude and longitude from a grid file with a 48-byte header
 * and 8-byte node values. doInterpolation first reads a 16-byte trailer holding a seed and an
 * offset flag, and regenerates an offset table from the seed. It then calls loadArrays, which
 * normalizes the longitude, finds the cell, and fills the shared arrays with the 16 node numbers
 * of a 4×4 window and 16 polynomial terms. The node values, with offsets removed, go to
 * BSplineInterpolation, and any failure case returns 0.
 */
package com.solravo.coordlib.grid;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

public class Interpolation_1D {

	private double latitude;
	private double longitude;
	/**
	 * Rebuilt on each doInterpolation call; left all zero unless the trailer flag is 1.0.
	 */
	private double []offsets = new double[100];	// offset array subtracted from stored values
	/**
	 * Slot 0 is unused; slot 1 + a + 4b holds x^a * y^b for a and b from 0 to 3, e.g. slot 6 is
	 * x*y.
	 */
	private double []coeff_temp = new double[17];	// coefficient array
	/**
	 * One-based node numbers of the 4×4 window, filled by loadArrays and read by doInterpolation.
	 */
	private long [] index_temp = new long[17];

	/**
	 * The stored longitude may be changed in place by loadArrays when it is normalized to 0..360
	 * or shifted by 360.
	 */
	public Interpolation_1D(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Bilinear over the cell corners: slots 6, 7, 10 and 11 are nodes (z1,z2), (z1+1,z2),
	 * (z1,z2+1) and (z1+1,z2+1), with x and y in pcoeff slots 2 and 5; x = 0.5 and y = 0 gives the
	 * mean of slots 6 and 7.
	 */
	private double getBiLinear(double pcoeff[], double vals[]) {
	    return vals[6]+(vals[7]-vals[6])*pcoeff[2]+
	    (vals[10]-vals[6])*pcoeff[5]+(vals[6]-vals[7]-vals[10]+vals[11])*pcoeff[2]*pcoeff[5];
	}

	private double getNearestNeighbor(double pcoeff[], double vals[]) {
	    double	value;

	    // A fraction of exactly 0.5 picks the lower corner.
	    if (pcoeff[2] > 0.5) {
	    	value = (pcoeff[5] > 0.5) ? vals[11]:vals[7];
	    } else {
	    	value = (pcoeff[5] > 0.5) ? vals[10]:vals[6];
	    }
	    return value;
	}

	public double doInterpolation(RandomAccessFile fileLoader) throws IOException {

        double []pval = new double[17];
        // 文件末尾 16 字节：随机种子和是否有偏移的标记
        fileLoader.seek(fileLoader.length()-16);
        double seed=GridBinHeader.readDouble(fileLoader);
        double hasOffsets=GridBinHeader.readDouble(fileLoader);
        // A java.util.Random built with the same seed always produces the same sequence, so a
        // given seed always gives the same 100 offsets.
        Random random = new Random((long) seed);
        offsets =  new double[100];
        if (hasOffsets == 1.0d) {
            for (int i=0;i<100;++i) {
                offsets[i]=random.nextInt(99999);
            }
        }

		// loadArrays returns -1 for a point too close to the grid edge, and the result is then 0.
		if(loadArrays(fileLoader) !=0) {
			return 0;
		}

		boolean draw = false;
        for (int i = 1; i <= 16; i++) {
            // Skips the 48-byte header, and node numbers are one-based, e.g. node 205 starts at
            // byte 48 + 204 * 8 = 1680.
            fileLoader.seek(48 + ((index_temp[i] - 1) * 8));
            pval[i] = GridBinHeader.readDouble(fileLoader)-offsets[(int) ((index_temp[i] - 1) % 100)];
            // If any of the 16 nodes rounds to 999 or equals -999.999, the whole result is 0.
            if (Math.round(pval[i]) == 999 || pval[i] == -999.999) {
                draw =true ;
            }
        }
		if (draw) {
			return 0;
		}
		BSplineInterpolation BSInter = new BSplineInterpolation();
		BSInter.doBSInterpolation(coeff_temp, pval);
		return BSInter.getShiftValue();
	}

	// 基函数为三次 B 样条函数
	protected int loadArrays(RandomAccessFile fileLoader) throws IOException {
        try {
        	  // Header of six doubles: longitude bounds, latitude bounds, then the longitude and
        	  // latitude steps.
        	  fileLoader.seek(0L);
        	  double lon_min = GridBinHeader.readDouble(fileLoader);
        	  double lon_max = GridBinHeader.readDouble(fileLoader);
              double lat_min = GridBinHeader.readDouble(fileLoader);
              double lat_max = GridBinHeader.readDouble(fileLoader);
              double lon_interval = GridBinHeader.readDouble(fileLoader);
              double lat_interval = GridBinHeader.readDouble(fileLoader);
              double pCoeff [] = new double[6];

              if (longitude < 0.0) {
                   longitude += 360.0;
      		}
      		else if (longitude > 360.0) {
                   longitude -= 360.0;
      		}

      		double	lon_min0, lon_max0;
      		lon_min0 = lon_min;
      		lon_max0 = lon_max;
      		// A grid starting below 0 is shifted by 360 so it is compared in the same range. For
      		// example, -180..180 becomes 180..540, and a point at 10 becomes 370 to match.
      		if (lon_min < 0.0) {
                  lon_min0 += 360.0;
      		    lon_max0 += 360.0;
      		    if (longitude < lon_min0) {
      		        longitude += 360.0;
      		    }
      		}
      		// The 0.05 guards the truncation against rounding, as in the header readers.
      		long nLon = (long) ((lon_max0-lon_min0)/lon_interval + 1 + 0.05);


            // The point must be more than one step inside each edge, so the window, one node
            // before and two after the cell, stays inside the grid.
            if (longitude <= lon_min0 + lon_interval || longitude >= lon_max0 - lon_interval
                || latitude <= lat_min + lat_interval || latitude >= lat_max - lat_interval) {
                return -1;
            }

            // z1 and z2 are the zero-based column and row of the cell's lower-left node.
            long z1 = Math.abs((long)((longitude - lon_min0)/lon_interval)),
                z2 = Math.abs((long) ((latitude - lat_min)/lat_interval));

            // The fraction inside the cell, e.g. lon_min0 0, step 0.5, longitude 10.2 gives z1 =
            // 20 and 0.2 / 0.5 = 0.4.
            pCoeff[0] = (longitude-(lon_min0+(z1*lon_interval)))/lon_interval;
            pCoeff[1] = (latitude-(lat_min+(z2*lat_interval)))/lat_interval;

            coeff_temp[1] = 1.0;
         	   coeff_temp[2] = pCoeff[0];
         	   coeff_temp[3] = pCoeff[0]*pCoeff[0];
         	   coeff_temp[4] = pCoeff[0]*pCoeff[0]*pCoeff[0];
         	   coeff_temp[5] = pCoeff[1];
         	   coeff_temp[6] = pCoeff[0]*pCoeff[1];
         	   coeff_temp[7] = pCoeff[0]*pCoeff[0]*pCoeff[1];
         	   coeff_temp[8] = pCoeff[0]*pCoeff[0]*pCoeff[0]*pCoeff[1];
         	   coeff_temp[9] = pCoeff[1]*pCoeff[1];
         	   coeff_temp[10] = pCoeff[0]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[11] = pCoeff[0]*pCoeff[0]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[12] = pCoeff[0]*pCoeff[0]*pCoeff[0]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[13] = pCoeff[1]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[14] = pCoeff[0]*pCoeff[1]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[15] = pCoeff[0]*pCoeff[0]*pCoeff[1]*pCoeff[1]*pCoeff[1];
         	   coeff_temp[16] = pCoeff[0]*pCoeff[0]*pCoeff[0]*pCoeff[1]*pCoeff[1]*pCoeff[1];
 		         // One-based numbers cover columns z1 - 1 to z1 + 2 and rows z2 - 1 to z2 + 2, so
 		         // slot 6 is the cell's own node (z1, z2).
 		         index_temp[1] = ((z2-1) *nLon+z1);
        	   index_temp[2] = (((z2-1)*nLon+z1+1));
        	   index_temp[3] = ((z2-1)*nLon+z1+2);
        	   index_temp[4] = ((z2-1)*nLon+z1+3);

             index_temp[5] = ((z2)*nLon+z1);

        	   index_temp[6] = ((z2)*nLon+z1+1);
        	   index_temp[7] = ((z2)*nLon+z1+2);
        	   index_temp[8] = ((z2)*nLon+z1+3);
        	   index_temp[9] = ((z2+1)*nLon+z1);
                index_temp[10] = ((z2+1)*nLon+z1+1);
                index_temp[11] = ((z2+1)*nLon+z1+2);
                index_temp[12] = ((z2+1)*nLon+z1+3);
        	   index_temp[13] = ((z2+2)*nLon+z1);
        	   index_temp[14] = ((z2+2)*nLon+z1+1);
        	   index_temp[15] = ((z2+2)*nLon+z1+2);
        	   index_temp[16] = ((z2+2)*nLon+z1+3);
         } catch (Exception ex) {
               throw ex;
         }
        return 0;
    }

}
