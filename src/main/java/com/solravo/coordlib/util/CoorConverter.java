/*
 * Converts survey points between WGS84 latitude, longitude and ellipsoidal height and a local
 * plane system with heights, and solves for the parameters those conversions use. The forward
 * chain goes from WGS84 geodetic to geocentric coordinates, through a seven-parameter datum shift,
 * to geodetic coordinates on the target ellipsoid. It then applies optional RTCM grid shifts,
 * projection with height scaling, a four-parameter or TGO plane transform, and finally a geoid or
 * fitted height model. The reverse chain undoes these steps in the opposite order. All settings
 * come from the CoordinateSystem passed in, and many steps rewrite the ProjCoordinate they receive
 * in place. Plane ProjCoordinates are east, north, while plane Coordinates are north, east. The
 * solvers fit parameters by least squares with Jama, iterating for the seven-parameter models.
 */
package com.solravo.coordlib.util;

import Jama.Matrix;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import cn.liuyanbing.surveyor.model.base.BasePoint;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.enums.DeformRefLatEnum;
import com.solravo.coordlib.enums.EllipsoidDeformEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.grid.Grid;
import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.BlhCoordinatePair;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.CoordinateSystem;
import com.solravo.coordlib.model.FourParaResult;
import com.solravo.coordlib.model.HFitParaResult;
import com.solravo.coordlib.model.LeastSquares;
import com.solravo.coordlib.model.PlaneTgoParaResult;
import com.solravo.coordlib.model.SevenParaConfig;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.proj4j.CCoorConverter;
import com.solravo.coordlib.proj4j.InvalidValueException;
import com.solravo.coordlib.proj4j.ProjCoordinate;
import com.solravo.coordlib.proj4j.datum.Ellipsoid;
import com.solravo.coordlib.proj4j.datum.GeocentricConverter;
import com.solravo.coordlib.proj4j.proj.Projection;
import com.solravo.coordlib.proj4j.result.ProjCoordinateResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no fields and only static methods, so every call depends only on its arguments and the
 * CoordinateSystem it is given.
 */
public class CoorConverter {

    /**
     * 目标平面坐标（含正常高）转WGS84经纬度
     * 转换失败时返回null
     */
    public static Blh xyz2Blh(CoordinateSystem coordinateSystem, double currentLat, double x, double y, double normalHeight, boolean isCorrect) {
        //平面坐标转经纬度（四参反算）
        ProjCoordinate targetAfterFourTrans = CoorConverter.xyz_xyh(coordinateSystem, x, y, normalHeight, isCorrect);
        // x is north and y is east; xyz_xyh returned them in east, north order with the
        // corrections and any fitted anomaly removed. currentLat, in degrees, matters only for
        // current-latitude height scaling in xyh_BLHEx. A null here means the reverse plane
        // transform or inverse projection threw or was invalid, or the result fell outside ±π
        // longitude or ±π/2 latitude.
        ProjCoordinate targetGeoCoord = CoorConverter.xyh_BLH(coordinateSystem, currentLat, targetAfterFourTrans);
        if (targetGeoCoord == null) {
            Log.e("xyz2Blh", "转换失败，请检查数据输入是否正确");
            return null;
        }
        // BLH_XYZ converts targetGeoCoord in place and returns that same object. It returns null
        // when the geodetic-to-geocentric conversion rejects the point, for example because the
        // latitude is out of range.
        ProjCoordinate targetCenterCoord = CoorConverter.BLH_XYZ(coordinateSystem.getTargetEllipsoid(), targetGeoCoord);
        if (targetCenterCoord == null) {
            return null;
        }
        //目标大地直角坐标转WGS84大地直角坐标（七参反算）
        ProjCoordinate sourceCenterCoord = CoorConverter.XYZ_W84XYZ(coordinateSystem, targetCenterCoord);
        //经纬度，高程异常改正转大地高（与 xyz_xyh 一样先去除高程改正）
        Blh sourceGeoCoord = W84XYZ_W84BLH(coordinateSystem, sourceCenterCoord, isCorrect ? normalHeight - coordinateSystem.correctH : normalHeight);
        //输出经纬度
        return sourceGeoCoord;
    }

    /**
     * WGS84经纬度转目标平面坐标（含正常高）
     * 转换失败时返回null
     */
    public static Coordinate blh2Xyz(CoordinateSystem coordinateSystem, double lat, double lng, double geoHeight, boolean isCorrect, boolean useRtcm102x) {
        // lat and lng are WGS84 degrees and geoHeight is the ellipsoidal height. When Utils.isTest
        // is set, the same chain runs as in the branch below, but each stage is appended to a
        // trace string that is shown in a short toast, so both branches must change together. The
        // result is Coordinate(north, east, height); null comes only from the first geocentric
        // step, while a projection failure in BLH_xyh throws InvalidValueException.
        if (Utils.isTest) {
            //打印过程数据
            StringBuilder buffer = new StringBuilder();
            // The trace prints angles as DMS values built from radians. centLng, lat and lng are
            // in degrees and so go through Math.toRadians, while targetGeoCoord further on is
            // already in radians.
            buffer.append("centLng:" + CoordUtil.radianToDmsDoubleString(Math.toRadians(coordinateSystem.centLng), 8, false) + ",ellipsoid:" + coordinateSystem.getTargetEllipsoid().getName() + ",projection:" + coordinateSystem.getTargetProjection().getName());
            buffer.append(";lat:" + CoordUtil.radianToDmsDoubleString(Math.toRadians(lat), 8, false) + ",lng:" + CoordUtil.radianToDmsDoubleString(Math.toRadians(lng), 8, false) + ",alt:" + CoordUtil.formatDouble2String(geoHeight, 8));
            buffer.append(";correct:" + isCorrect + ",correctN:" + coordinateSystem.correctN + ",correctE:" + coordinateSystem.correctE + ",correctH:" + coordinateSystem.correctH);
            ProjCoordinate sourceCenterCoord = CoorConverter.W84BLH_84XYZ(lat, lng, geoHeight);
            if (sourceCenterCoord == null) {
                return null;
            }
            buffer.append(";84XYZ:" + CoordUtil.formatDouble2String(sourceCenterCoord.getX()) + "," + CoordUtil.formatDouble2String(sourceCenterCoord.getY()) + "," + CoordUtil.formatDouble2String(sourceCenterCoord.getZ()));
            //大地直角坐标（七参转换）
            ProjCoordinate targetCenterCoord = CoorConverter.W84XYZ_XYZ(coordinateSystem, sourceCenterCoord);
            // W84XYZ_XYZ returns sourceCenterCoord itself when the datum is not BURSA, STRICT or
            // THREE, so in that case the printed target XYZ equals the WGS84 XYZ.
            buffer.append(";targetXYZ:" + CoordUtil.formatDouble2String(targetCenterCoord.getX()) + "," + CoordUtil.formatDouble2String(targetCenterCoord.getY()) + "," + CoordUtil.formatDouble2String(targetCenterCoord.getZ()));
            //经纬度
            ProjCoordinate targetGeoCoord = CoorConverter.XYZ_BLH(coordinateSystem.getTargetEllipsoid(), targetCenterCoord);
            // XYZ_BLH rewrites targetCenterCoord in place, so from here on targetGeoCoord and
            // targetCenterCoord are one object: longitude and latitude in radians, and ellipsoidal
            // height.
            buffer.append(";targetBLH:" + CoordUtil.radianToDmsDoubleString(targetGeoCoord.getX(), 8, false) + "," + CoordUtil.radianToDmsDoubleString(targetGeoCoord.getY(), 8, false) + "," + CoordUtil.formatDouble2String(targetGeoCoord.getZ()));
            //应用1023格网模型修正
            buffer.append(";use102x:" + useRtcm102x + ",horizontalShift1023:" + coordinateSystem.horizontalShift1023 + ",verticalShift1023:" + coordinateSystem.verticalShift1023);
            if (useRtcm102x
                    && coordinateSystem.useRtcm
                    && (coordinateSystem.horizontalShift1023 || coordinateSystem.verticalShift1023)) {
                //计算格网改正值
                double[] residual = new double[]{0, 0, 0};
                // This is the same 1023 lookup as the main path below: radian angles are turned
                // into degrees to match the grid origin. Outside the grid, calResidual gives null
                // and only the mean offsets are applied.
                double[] temp_residual = calResidual(coordinateSystem.gridShifts1023, coordinateSystem.lonOriginOfGrids1023, coordinateSystem.latOriginOfGrids1023,
                        coordinateSystem.ewGridExtension1023, coordinateSystem.nsGridExtension1023, new Coordinate(Math.toDegrees(targetGeoCoord.getX()), Math.toDegrees(targetGeoCoord.getY())));
                if (temp_residual != null) {
                    residual = temp_residual;
                }
                buffer.append(";meanLongitudeOffset1023:" + coordinateSystem.meanLongitudeOffset1023 + ",meanLatitudeOffset1023:" + coordinateSystem.meanLatitudeOffset1023 + ",meanHeightOffset1023:" + coordinateSystem.meanHeightOffset1023);
                buffer.append(";residual[0]:" + residual[0] + ",residual[1]:" + residual[1] + ",residual[2]:" + residual[2]);
                if (coordinateSystem.horizontalShift1023) {
                    // The 1023 offsets are in degrees and are converted before being added to the
                    // radian angles. residual[1] refines longitude and residual[0] refines
                    // latitude.
                    targetGeoCoord.setX(targetGeoCoord.getX() + Math.toRadians(coordinateSystem.meanLongitudeOffset1023 + residual[1]));
                    targetGeoCoord.setY(targetGeoCoord.getY() + Math.toRadians(coordinateSystem.meanLatitudeOffset1023 + residual[0]));
                }
                if (coordinateSystem.verticalShift1023) {
                    targetGeoCoord.setZ(targetGeoCoord.getZ() - (coordinateSystem.meanHeightOffset1023 + residual[2]));
                }
            }
            //平面坐标
            ProjCoordinate targetAfterFourTrans = CoorConverter.BLH_xyh(coordinateSystem, targetGeoCoord);
            // BLH_xyh projects targetGeoCoord in place. With no plane transform,
            // targetAfterFourTrans is that same object; after a four-parameter or TGO transform it
            // is a new object, and targetGeoCoord keeps the plain projected east and north.
            buffer.append(";targetxyh:" + CoordUtil.formatDouble2String(targetAfterFourTrans.getX()) + "," + CoordUtil.formatDouble2String(targetAfterFourTrans.getY()) + "," + CoordUtil.formatDouble2String(targetAfterFourTrans.getZ()));
            //应用1024格网模型修正
            if (useRtcm102x
                    && coordinateSystem.useRtcm
                    && (coordinateSystem.horizontalShift1024 || coordinateSystem.verticalShift1024)) {
                //计算格网改正值
                double[] residual = new double[]{0, 0, 0};
                // The 1024 grid lies in the plane: this lookup uses the projected east and north,
                // in metres like the grid's origin, that BLH_xyh wrote into targetGeoCoord in place
                // (any 1023 shift included). The offsets are then added directly to plane x (east)
                // and y (north).
                double[] temp_residual = calResidual(coordinateSystem.gridShifts1024, coordinateSystem.eastingOfOrigin1024, coordinateSystem.northingOfOrigin1024,
                        coordinateSystem.ewGridExtension1024, coordinateSystem.nsGridExtension1024, new Coordinate(targetGeoCoord.getX(), targetGeoCoord.getY()));
                if (temp_residual != null) {
                    residual = temp_residual;
                }
                if (coordinateSystem.horizontalShift1024) {
                    // The 1024 offsets are already in plane units, so they are added without
                    // conversion: residual[1] goes to easting and residual[0] to northing.
                    targetAfterFourTrans.setX(targetAfterFourTrans.getX() + (coordinateSystem.meanEastingOffset1024 + residual[1]));
                    targetAfterFourTrans.setY(targetAfterFourTrans.getY() + (coordinateSystem.meanNorthingOffset1024 + residual[0]));
                }
                if (coordinateSystem.verticalShift1024) {
                    targetAfterFourTrans.setZ(targetAfterFourTrans.getZ() - (coordinateSystem.meanHeightOffset1024 + residual[2]));
                }
            }
            //平面坐标及高程
            Coordinate target = CoorConverter.xyh_xyz(coordinateSystem, targetAfterFourTrans, isCorrect, lat, lng, geoHeight);
            buffer.append(";targetxyz:" + CoordUtil.formatDouble2String(target.getX()) + "," + CoordUtil.formatDouble2String(target.getY()) + "," + CoordUtil.formatDouble2String(target.getZ()));
            // The toast is the only place the trace goes. The returned coordinate comes from the
            // same steps as the non-test branch.
            ToastUtils.showShort(buffer.toString());
            return target;
        }

        //WGS84经纬度转大地直角坐标
        ProjCoordinate sourceCenterCoord = CoorConverter.W84BLH_84XYZ(lat, lng, geoHeight);
        // BLH_XYZ gives null when the geocentric conversion fails or throws. This is the only null
        // this branch returns.
        if (sourceCenterCoord == null) {
            return null;
        }
        //大地直角坐标（七参转换）
        ProjCoordinate targetCenterCoord = CoorConverter.W84XYZ_XYZ(coordinateSystem, sourceCenterCoord);
        //经纬度
        ProjCoordinate targetGeoCoord = CoorConverter.XYZ_BLH(coordinateSystem.getTargetEllipsoid(), targetCenterCoord);
        //应用1023格网模型修正
        if (useRtcm102x
                && coordinateSystem.useRtcm
                && (coordinateSystem.horizontalShift1023 || coordinateSystem.verticalShift1023)) {
            //计算格网改正值
            double ewGridExtension = coordinateSystem.ewGridExtension1023;
            double nsGridExtension = coordinateSystem.nsGridExtension1023;
            double[] residual = new double[]{0, 0, 0};
            // calResidual returns null outside the 3 by 3 cells spanned by its 16 nodes. The zero
            // residual then leaves only the mean offsets. For example, a grid centred on longitude
            // 116 with an east-west extension of 0.1 covers longitudes 115.85 to 116.15.
            double[] temp_residual = calResidual(coordinateSystem.gridShifts1023, coordinateSystem.lonOriginOfGrids1023, coordinateSystem.latOriginOfGrids1023,
                    ewGridExtension, nsGridExtension, new Coordinate(Math.toDegrees(targetGeoCoord.getX()), Math.toDegrees(targetGeoCoord.getY())));
            if (temp_residual != null) {
                residual = temp_residual;
            }
            if (coordinateSystem.horizontalShift1023) {
                // Longitude gets the mean longitude offset plus residual[1], and latitude gets the
                // mean latitude offset plus residual[0]. Both are converted from degrees to
                // radians before being added.
                targetGeoCoord.setX(targetGeoCoord.getX() + Math.toRadians(coordinateSystem.meanLongitudeOffset1023 + residual[1]));
                targetGeoCoord.setY(targetGeoCoord.getY() + Math.toRadians(coordinateSystem.meanLatitudeOffset1023 + residual[0]));
            }
            if (coordinateSystem.verticalShift1023) {
                // The height offset is subtracted, while horizontal offsets are added. The geoid
                // branch of xyh_xyz builds its height from geoHeight rather than from this z, so a
                // 1023 vertical shift does not reach the output on that path.
                targetGeoCoord.setZ(targetGeoCoord.getZ() - (coordinateSystem.meanHeightOffset1023 + residual[2]));
            }

        }
        //平面坐标
        ProjCoordinate targetAfterFourTrans = CoorConverter.BLH_xyh(coordinateSystem, targetGeoCoord);
        //应用1024格网模型修正
        if (useRtcm102x
                && coordinateSystem.useRtcm
                && (coordinateSystem.horizontalShift1024 || coordinateSystem.verticalShift1024)) {
            //计算格网改正值
            double ewGridExtension = coordinateSystem.ewGridExtension1024;
            double nsGridExtension = coordinateSystem.nsGridExtension1024;
            double[] residual = new double[]{0, 0, 0};
            // BLH_xyh projected targetGeoCoord in place, so it now holds the plane east and north
            // in metres, the units of the 1024 grid's origin, with any 1023 shift included.
            double[] temp_residual = calResidual(coordinateSystem.gridShifts1024, coordinateSystem.eastingOfOrigin1024, coordinateSystem.northingOfOrigin1024,
                    ewGridExtension, nsGridExtension, new Coordinate(targetGeoCoord.getX(), targetGeoCoord.getY()));
            // Outside the 1024 grid the residual stays zero, so the mean easting, northing and
            // height offsets are still applied on their own.
            if (temp_residual != null) {
                residual = temp_residual;
            }
            if (coordinateSystem.horizontalShift1024) {
                // Easting takes residual[1] and northing takes residual[0]. This is the same
                // component order the 1023 grid uses for longitude and latitude, so grid value
                // rows must hold north first, then east, then height.
                targetAfterFourTrans.setX(targetAfterFourTrans.getX() + (coordinateSystem.meanEastingOffset1024 + residual[1]));
                targetAfterFourTrans.setY(targetAfterFourTrans.getY() + (coordinateSystem.meanNorthingOffset1024 + residual[0]));
            }
            if (coordinateSystem.verticalShift1024) {
                // The 1024 height shift is subtracted from the plane z that BLH_xyh carried over
                // from the projected point.
                targetAfterFourTrans.setZ(targetAfterFourTrans.getZ() - (coordinateSystem.meanHeightOffset1024 + residual[2]));
            }
        }
        //平面坐标及高程
        Coordinate target = CoorConverter.xyh_xyz(coordinateSystem, targetAfterFourTrans, isCorrect, lat, lng, geoHeight);
        // xyh_xyz swaps to north, east order and applies the corrections and height model. It
        // never returns null.
        return target;
    }

    //计算改正数
    public static double[] calResidual(double[][] values, double originLon, double originLat, double ewExt, double nsExt, Coordinate where) {
        //改正数格网点c1~c16，从左上到右下，取所在格网的4个点做双线性改正
        Coordinate c1 = new Coordinate(originLon - 1.5 * ewExt, originLat + 1.5 * nsExt);
        Coordinate c2 = new Coordinate(originLon - 0.5 * ewExt, originLat + 1.5 * nsExt);
        Coordinate c3 = new Coordinate(originLon + 0.5 * ewExt, originLat + 1.5 * nsExt);
        Coordinate c4 = new Coordinate(originLon + 1.5 * ewExt, originLat + 1.5 * nsExt);

        Coordinate c5 = new Coordinate(originLon - 1.5 * ewExt, originLat + 0.5 * nsExt);
        Coordinate c6 = new Coordinate(originLon - 0.5 * ewExt, originLat + 0.5 * nsExt);
        Coordinate c7 = new Coordinate(originLon + 0.5 * ewExt, originLat + 0.5 * nsExt);
        Coordinate c8 = new Coordinate(originLon + 1.5 * ewExt, originLat + 0.5 * nsExt);

        Coordinate c9 = new Coordinate(originLon - 1.5 * ewExt, originLat - 0.5 * nsExt);
        Coordinate c10 = new Coordinate(originLon - 0.5 * ewExt, originLat - 0.5 * nsExt);
        Coordinate c11 = new Coordinate(originLon + 0.5 * ewExt, originLat - 0.5 * nsExt);
        Coordinate c12 = new Coordinate(originLon + 1.5 * ewExt, originLat - 0.5 * nsExt);

        Coordinate c13 = new Coordinate(originLon - 1.5 * ewExt, originLat - 1.5 * nsExt);
        Coordinate c14 = new Coordinate(originLon - 0.5 * ewExt, originLat - 1.5 * nsExt);
        Coordinate c15 = new Coordinate(originLon + 0.5 * ewExt, originLat - 1.5 * nsExt);
        Coordinate c16 = new Coordinate(originLon + 1.5 * ewExt, originLat - 1.5 * nsExt);

        // Cells are tested row by row from the north-west. A point on a shared edge or corner
        // takes the first cell that contains it; both neighbours agree there, because bilinear
        // interpolation along an edge uses only that edge's two nodes.
        if (where.getY() >= c5.getY() && where.getY() <= c1.getY() && where.getX() >= c1.getX() && where.getX() <= c2.getX()) {
            // Corners are listed top-left, top-right, bottom-left, bottom-right, as calBiLinear
            // expects, and the value rows are picked in the same order.
            double[][] coordinates = new double[][]{{c1.getX(), c1.getY()}, {c2.getX(), c2.getY()}, {c5.getX(), c5.getY()}, {c6.getX(), c6.getY()}};
            double[][] values4 = new double[][]{values[0], values[1], values[4], values[5]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c6.getY() && where.getY() <= c2.getY() && where.getX() >= c2.getX() && where.getX() <= c3.getX()) {
            double[][] coordinates = new double[][]{{c2.getX(), c2.getY()}, {c3.getX(), c3.getY()}, {c6.getX(), c6.getY()}, {c7.getX(), c7.getY()}};
            double[][] values4 = new double[][]{values[1], values[2], values[5], values[6]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c7.getY() && where.getY() <= c3.getY() && where.getX() >= c3.getX() && where.getX() <= c4.getX()) {
            double[][] coordinates = new double[][]{{c3.getX(), c3.getY()}, {c4.getX(), c4.getY()}, {c7.getX(), c7.getY()}, {c8.getX(), c8.getY()}};
            double[][] values4 = new double[][]{values[2], values[3], values[6], values[7]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c9.getY() && where.getY() <= c5.getY() && where.getX() >= c5.getX() && where.getX() <= c6.getX()) {
            double[][] coordinates = new double[][]{{c5.getX(), c5.getY()}, {c6.getX(), c6.getY()}, {c9.getX(), c9.getY()}, {c10.getX(), c10.getY()}};
            double[][] values4 = new double[][]{values[4], values[5], values[8], values[9]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        // The middle cell, around the origin, uses nodes 6, 7, 10 and 11. With origin 116, 40 and
        // extensions of 0.1, it spans longitude 115.95 to 116.05 and latitude 39.95 to 40.05.
        if (where.getY() >= c10.getY() && where.getY() <= c6.getY() && where.getX() >= c6.getX() && where.getX() <= c7.getX()) {
            double[][] coordinates = new double[][]{{c6.getX(), c6.getY()}, {c7.getX(), c7.getY()}, {c10.getX(), c10.getY()}, {c11.getX(), c11.getY()}};
            double[][] values4 = new double[][]{values[5], values[6], values[9], values[10]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c11.getY() && where.getY() <= c7.getY() && where.getX() >= c7.getX() && where.getX() <= c8.getX()) {
            double[][] coordinates = new double[][]{{c7.getX(), c7.getY()}, {c8.getX(), c8.getY()}, {c11.getX(), c11.getY()}, {c12.getX(), c12.getY()}};
            double[][] values4 = new double[][]{values[6], values[7], values[10], values[11]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c13.getY() && where.getY() <= c9.getY() && where.getX() >= c9.getX() && where.getX() <= c10.getX()) {
            double[][] coordinates = new double[][]{{c9.getX(), c9.getY()}, {c10.getX(), c10.getY()}, {c13.getX(), c13.getY()}, {c14.getX(), c14.getY()}};
            double[][] values4 = new double[][]{values[8], values[9], values[12], values[13]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        if (where.getY() >= c14.getY() && where.getY() <= c10.getY() && where.getX() >= c10.getX() && where.getX() <= c11.getX()) {
            double[][] coordinates = new double[][]{{c10.getX(), c10.getY()}, {c11.getX(), c11.getY()}, {c14.getX(), c14.getY()}, {c15.getX(), c15.getY()}};
            double[][] values4 = new double[][]{values[9], values[10], values[13], values[14]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        // The last cell is the south-east corner. With extensions of 0.1 around latitude 40, it
        // reaches down to 39.85 and east to 116.15.
        if (where.getY() >= c15.getY() && where.getY() <= c11.getY() && where.getX() >= c11.getX() && where.getX() <= c12.getX()) {
            double[][] coordinates = new double[][]{{c11.getX(), c11.getY()}, {c12.getX(), c12.getY()}, {c15.getX(), c15.getY()}, {c16.getX(), c16.getY()}};
            double[][] values4 = new double[][]{values[10], values[11], values[14], values[15]};
            double[] location = new double[]{where.getX(), where.getY()};
            return calBiLinear(coordinates, values4, location);
        }

        // Outside the block, and for NaN coordinates that fail every comparison, no cell matches.
        // Callers then fall back to a zero residual.
        return null;
    }

    //双线性插值法
    public static double[] calBiLinear(double[][] coordinates, double[][] values, double[] location) {
        //给出4个点的坐标及各点处的值，返回任一点处的插值
        // x用lon，y用lat
        // 数组coordinates中每个点第一个数为x，第二个为y。四个点的顺序为左上、右上、左下、右下
        // 每个点的值有3个分量
        // 输出为插值得到的3个改正值，输入不合法时返回null
        if (coordinates.length == 4 && values.length == 4 && location.length == 2) {
            // Besides the array lengths, each corner must have two numbers and each value three,
            // or the result is null. The method reads the width from corners 0 and 1 and the
            // height from corners 0 and 2, so it assumes an axis-aligned rectangle and never reads
            // corner 3's position.
            for (int i = 0; i < coordinates.length; i++) {
                if (coordinates[i].length != 2) {
                    return null;
                }
            }
            for (int i = 0; i < values.length; i++) {
                if (values[i].length != 3) {
                    return null;
                }
            }
            // horK is the fraction of the way from the left edge to the right edge. For a cell
            // from longitude 116.00 to 116.10 and a location of 116.025, horK = 0.025 / 0.10 =
            // 0.25.
            double horK = (location[0] - coordinates[0][0]) / (coordinates[1][0] - coordinates[0][0]);
            //上边
            double north0;
            double north1;
            double north2;
            // Each of the three components is interpolated along the top edge between the top-left
            // and top-right values. With horK 0.25 and values 0.04 and 0.08, north0 = 0.04 + 0.25
            // × 0.04 = 0.05.
            north0 = values[0][0] + horK * (values[1][0] - values[0][0]);
            north1 = values[0][1] + horK * (values[1][1] - values[0][1]);
            north2 = values[0][2] + horK * (values[1][2] - values[0][2]);
            //下边
            double south0;
            double south1;
            double south2;
            // The bottom edge reuses the same horK, which is valid because the left and right
            // edges are taken as vertical.
            south0 = values[2][0] + horK * (values[3][0] - values[2][0]);
            south1 = values[2][1] + horK * (values[3][1] - values[2][1]);
            south2 = values[2][2] + horK * (values[3][2] - values[2][2]);
            // verK runs from the top edge downwards. Inside the cell the numerator and denominator
            // are both negative, so it comes out as a positive fraction. With the top at latitude
            // 40.10, the bottom at 40.00 and a location of 40.07, verK = -0.03 / -0.10 = 0.3.
            double verK = (location[1] - coordinates[0][1]) / (coordinates[2][1] - coordinates[0][1]);
            double x;
            double y;
            double z;
            //两条线之间
            x = north0 + verK * (south0 - north0);
            y = north1 + verK * (south1 - north1);
            z = north2 + verK * (south2 - north2);
            return new double[]{x, y, z};
        } else {
            return null;
        }
    }

    //大地坐标转空间直角坐标
    public static ProjCoordinate BLH_XYZ(Ellipsoid targetEllipsoid, ProjCoordinate targetGeoCoord) {
        // targetGeoCoord holds longitude in x and latitude in y, both in radians, with ellipsoidal
        // height in z. GeocentricConverter overwrites these with geocentric X, Y and Z, so the
        // returned object is the argument itself.
        ProjCoordinate targetCenterCoord;
        //目标大地坐标转大地直角坐标
        try {
            GeocentricConverter srcGeoConv = new GeocentricConverter(targetEllipsoid);
            // A false return is turned into an exception so that the catch below maps it, along
            // with any other exception, to null.
            if (!srcGeoConv.convertGeodeticToGeocentric(targetGeoCoord))
                throw new IllegalStateException("Latitude is out of range: " + targetGeoCoord.getY());
        } catch (Exception ex) {
            return null;
        }
        targetCenterCoord = targetGeoCoord;
        return targetCenterCoord;
    }

    //空间直角坐标转大地坐标
    public static ProjCoordinate XYZ_BLH(Ellipsoid targetEllipsoid, ProjCoordinate targetCenterCoord) {
        // Works in place like BLH_XYZ, but has no catch. The geocentric fields become longitude
        // and latitude in radians plus height, and the argument object is returned.
        ProjCoordinate targetGeoCoord;
        //大地直角坐标转目标大地坐标
        GeocentricConverter srcGeoConv = new GeocentricConverter(targetEllipsoid);
        srcGeoConv.convertGeocentricToGeodetic(targetCenterCoord);
        targetGeoCoord = targetCenterCoord;
        return targetGeoCoord;
    }

    //高斯平面直角坐标转大地坐标
    public static ProjCoordinateResult xyh_BLHEx(Projection projection, ProjCoordinate pt) {
        // The axis order is first normalised to east, north, up. The inverse projection then
        // writes radians back into the same object, and the prime meridian step makes longitude
        // relative to Greenwich. This is the reverse of the order BLH_xyh uses.
        projection.getAxisOrder().toENU(pt);
        ProjCoordinateResult result = projection.inverseProjectRadiansEx(pt, pt);
        // An invalid result is returned without the Greenwich step, so callers must check isValid
        // before reading the coordinate.
        if (!result.isValid()) {
            return result;
        }
        projection.getPrimeMeridian().toGreenwich(pt);
        return new ProjCoordinateResult(pt);
    }

    //高斯平面直角坐标转大地坐标（带投影改化）
    public static ProjCoordinateResult xyh_BLHEx(Projection projection, double averLat, double currentLat, double projScl, double projAlt, EllipsoidDeformEnum deformEnum, DeformRefLatEnum deformRefLatEnum, ProjCoordinate pt) {
        // The height scaling is undone only for a non-zero projAlt with the SCALE deformation;
        // otherwise this matches the plain overload. Both averLat and currentLat are in degrees
        // here.
        if (projAlt != 0 && deformEnum == EllipsoidDeformEnum.SCALE) {
            // Any exception in this block is caught and ignored, and the point then goes to the
            // inverse projection unscaled.
            try {
                //投影高程改化处理
                double a = projection.getEllipsoid().getEquatorRadius();//获取参考椭球的长半径
                double b = projection.getEllipsoid().getPoleRadius();//获取参考椭球的短半径
                double e1 = Math.sqrt(a * a - b * b) / a;//获取参考椭球的第1偏心率
                double e2 = Math.sqrt(a * a - b * b) / b;//获取参考椭球的第2偏心率

                double B;
                if (deformRefLatEnum == DeformRefLatEnum.AVERAGE_LAT) {
                    B = Math.toRadians(averLat);
                } else {
                    B = Math.toRadians(currentLat);
                }
                // As a worked case, with an equatorial radius of 6,378,137 m, the WGS84 flattening
                // and latitude 30°, N is about 6,383,480 m, M about 6,351,380 m and R about
                // 6,367,410 m.
                double W = Math.sqrt(1 - e1 * e1 * Math.sin(B) * Math.sin(B));
                double V = Math.sqrt(1 + e2 * e2 * Math.cos(B) * Math.cos(B));
                double N = a / W;//卯酉圈曲率半径
                double M = N / (V * V);//子午圈曲率半径
                double R = Math.sqrt(M * N);//参考椭球在该点的平均曲率半径
                // For example, projAlt 500 m with R near 6,371,000 m gives k ≈ 7.85e-5. An offset
                // of 20,000 m from the false origin then becomes about 19,998.43 m after dividing
                // by (1 + k). projScl is already the projection's own scale factor.
                double k = projAlt / R;
                // Only offsets from the false origin are scaled. The false easting and northing,
                // converted to the coordinate units with getFromMetres, are removed first and
                // added back after the division by 1 + k.
                double x1 = pt.getX() - projection.getFalseEasting() * projection.getFromMetres();//高斯平面直角坐标x
                double y1 = pt.getY() - projection.getFalseNorthing() * projection.getFromMetres();//高斯平面直角坐标y
                double x0 = x1 / (1.0D + k);//去除投影高程改化后坐标x
                double y0 = y1 / (1.0D + k);//去除投影高程改化后坐标y
                pt.setX(x0 + projection.getFalseEasting() * projection.getFromMetres());//高斯平面直角坐标x
                pt.setY(y0 + projection.getFalseNorthing() * projection.getFromMetres());//高斯平面直角坐标y
            } catch (Exception ex) {
            }
        }
        projection.getAxisOrder().toENU(pt);
        ProjCoordinateResult result = projection.inverseProjectRadiansEx(pt, pt);
        if (!result.isValid()) {
            return result;
        }
        projection.getPrimeMeridian().toGreenwich(pt);
        return new ProjCoordinateResult(pt);
    }

    //大地坐标转高斯平面直角坐标（带投影改化）
    public static ProjCoordinate BLH_xyh(Projection projection, double averLat, double projScl, double projAlt, EllipsoidDeformEnum deformEnum, DeformRefLatEnum deformRefLatEnum, ProjCoordinate pt) {
        // currentLat is read before the projection overwrites pt. It is already in radians, unlike
        // averLat, which is converted from degrees below.
        double currentLat = pt.getY();
        // The forward order mirrors xyh_BLHEx: the meridian shift first, then projection in place,
        // then the axis order is set from east, north, up.
        projection.getPrimeMeridian().fromGreenwich(pt);
        ProjCoordinateResult result = projection.projectRadiansEx(pt, pt);
        if (!result.isValid()) {
            // No caller in this class catches this exception, so it reaches whoever called
            // blh2Xyz, calc4Para or calcPlaneTgoPara.
            throw new InvalidValueException("Infinite longitude");
        }
        projection.getAxisOrder().fromENU(pt);
        if (projAlt != 0 && deformEnum == EllipsoidDeformEnum.SCALE) {
            // Exceptions in the scaling block are swallowed, which leaves the plainly projected
            // values in pt.
            try {
                //投影高程改化处理
                double x0 = pt.getX() - projection.getFalseEasting() * projection.getFromMetres();//高斯平面直角坐标x
                double y0 = pt.getY() - projection.getFalseNorthing() * projection.getFromMetres();//高斯平面直角坐标y
                double a = projection.getEllipsoid().getEquatorRadius();//获取参考椭球的长半径
                double b = projection.getEllipsoid().getPoleRadius();//获取参考椭球的短半径
                double e1 = Math.sqrt(a * a - b * b) / a;//获取参考椭球的第1偏心率
                double e2 = Math.sqrt(a * a - b * b) / b;//获取参考椭球的第2偏心率

                double B;
                if (deformRefLatEnum == DeformRefLatEnum.AVERAGE_LAT) {
                    B = Math.toRadians(averLat);
                } else {
                    B = currentLat;
                }

                double W = Math.sqrt(1 - e1 * e1 * Math.sin(B) * Math.sin(B));
                double V = Math.sqrt(1 + e2 * e2 * Math.cos(B) * Math.cos(B));
                double N = a / W;//卯酉圈曲率半径
                double M = N / (V * V);//子午圈曲率半径
                double R = Math.sqrt(M * N);//参考椭球在该点的平均曲率半径
                double k = projAlt / R;
                // Multiplying by (1 + k) mirrors the division in xyh_BLHEx. The round trip
                // agrees only when both sides use the same B. With the current-latitude option,
                // the inverse depends on the currentLat its caller passes.
                double x1 = x0 * (1.0D + k);//投影高程改化后坐标x
                double y1 = y0 * (1.0D + k);//投影高程改化后坐标y
                pt.setX(x1 + projection.getFalseEasting() * projection.getFromMetres());//高斯平面直角坐标x
                pt.setY(y1 + projection.getFalseNorthing() * projection.getFromMetres());//高斯平面直角坐标y
            } catch (Exception ex) {
            }
        }
        return pt;
    }

    //WGS84大地坐标转大地直角坐标
    public static ProjCoordinate W84BLH_84XYZ(double lat, double lng, double geoHeight) {
        ProjCoordinate sourceGeoCoord;
        ProjCoordinate sourceCenterCoord;
        // The ProjCoordinate takes longitude first, then latitude, both in radians, as BLH_XYZ
        // expects. The result is a WGS84 geocentric X, Y, Z, or null when BLH_XYZ fails.
        sourceGeoCoord = new ProjCoordinate(Math.toRadians(lng), Math.toRadians(lat), geoHeight);
        sourceCenterCoord = BLH_XYZ(Ellipsoid.WGS84(), sourceGeoCoord);
        return sourceCenterCoord;
    }

    //WGS84大地直角坐标转大地直角坐标（七参转换）
    public static ProjCoordinate W84XYZ_XYZ(CoordinateSystem coordinateSystem, ProjCoordinate sourceCenterCoord) {
        ProjCoordinate targetCenterCoord;
        // Rotations are stored in arcseconds and scale in ppm; the transforms convert them. Any
        // other datum treats the WGS84 geocentric coordinate as the target one and returns the
        // same object.
        if (coordinateSystem.datum == DatumEnum.BURSA || coordinateSystem.datum == DatumEnum.STRICT || coordinateSystem.datum == DatumEnum.THREE) {
            SevenParaResult sevenParas = new SevenParaResult(coordinateSystem.sevenDx, coordinateSystem.sevenDy, coordinateSystem.sevenDz, coordinateSystem.sevenRx, coordinateSystem.sevenRy, coordinateSystem.sevenRz, coordinateSystem.sevenPpm);
            switch (coordinateSystem.datum) {
                // THREE shares the Bursa branch, so it uses the Bursa model with whatever
                // rotations and scale the coordinate system holds.
                case BURSA:
                case THREE:
                    //布尔莎模型
                    targetCenterCoord = transByBursa7Para(sourceCenterCoord, sevenParas);
                    break;
                default:
                    //严密模型
                    targetCenterCoord = transByStrict7Para(sourceCenterCoord, sevenParas);
            }
        } else {
            targetCenterCoord = sourceCenterCoord;
        }
        return targetCenterCoord;
    }

    //大地坐标转平面坐标（含平面参数转换）
    public static ProjCoordinate BLH_xyh(CoordinateSystem coordinateSystem, ProjCoordinate targetGeoCoord) {
        // targetGeoCoord is projected in place, so targetPlaneCoord is that same object, with east
        // in x and north in y.
        ProjCoordinate targetPlaneCoord = BLH_xyh(coordinateSystem.getTargetProjection(), coordinateSystem.averLat, coordinateSystem.projScl, coordinateSystem.projAlt, coordinateSystem.getEllipsoidDeform(), coordinateSystem.deformRefLat, targetGeoCoord);
        ProjCoordinate targetAfterFourTransOnlyYX;
        if (coordinateSystem.grid == GridEnum.FOUR_PARA) {
            // fourRot is stored as a DMS-style double and converted to radians. transByStrict4Para
            // swaps to north, east order internally and returns a new object.
            FourParaResult fourParas = new FourParaResult(coordinateSystem.fourDx, coordinateSystem.fourDy, CoordUtil.dmsDoubleToRadian(coordinateSystem.fourRot, false), coordinateSystem.fourScl);
            targetAfterFourTransOnlyYX = transByStrict4Para(targetPlaneCoord, fourParas);
        } else if (coordinateSystem.grid == GridEnum.TGO) {
            PlaneTgoParaResult tgoParas = new PlaneTgoParaResult(coordinateSystem.tgoBaseX, coordinateSystem.tgoBaseY, coordinateSystem.tgoDx, coordinateSystem.tgoDy, CoordUtil.dmsDoubleToRadian(coordinateSystem.tgoRot, false), coordinateSystem.tgoScl);
            targetAfterFourTransOnlyYX = transByPlaneTgoPara(targetPlaneCoord, tgoParas);
        } else {
            targetAfterFourTransOnlyYX = targetPlaneCoord;
        }
        ProjCoordinate targetAfterFourTrans = targetAfterFourTransOnlyYX;
        // The plane transforms run through a three-dimensional seven-parameter routine, so z is
        // reset to the projected value to keep the plane step away from the height. With no plane
        // transform this is the same object, and the assignment changes nothing.
        targetAfterFourTrans.setZ(targetPlaneCoord.getZ());
        return targetAfterFourTrans;
    }

    //平面坐标及大地高转平面坐标及正常高（可选改正）
    public static Coordinate xyh_xyz(CoordinateSystem coordinateSystem, ProjCoordinate targetAfterFourTrans, boolean isCorrect, double wgs84Lat, double wgs84Lng, double wgs84GeoHeight) {
        // A geoid takes priority over a fitted model. With isCorrect, correctN, correctE and
        // correctH are added to the output, and the fitted anomaly is evaluated at the corrected
        // position. The output is Coordinate(north, east, height). With neither model, the height
        // is the target ellipsoidal height from the chain, plus correctH with isCorrect.
        if (isCorrect) {
            if (coordinateSystem.useGeoId) {
                // The geoid is sampled at the original WGS84 latitude and longitude and negated
                // into an elevation anomaly. For example, a fixHeight value of 10 turns a
                // geoHeight of 60 into a height of 50.
                double elevationAnomaly = -1.0 * Grid.getInstance(coordinateSystem.geoidPath).fixHeight(wgs84Lat, wgs84Lng);
                return new Coordinate(targetAfterFourTrans.getY() + coordinateSystem.correctN, targetAfterFourTrans.getX() + coordinateSystem.correctE, wgs84GeoHeight + elevationAnomaly + coordinateSystem.correctH);
            }
            if (coordinateSystem.hFitting != HFittingEnum.NULL) {
                // The fitted model is given an east, north ProjCoordinate; its overload swaps this
                // back to north, east before evaluating.
                double elevationAnomaly = transEleAnomalyByHFittingPara(coordinateSystem, new ProjCoordinate(targetAfterFourTrans.getX() + coordinateSystem.correctE, targetAfterFourTrans.getY() + coordinateSystem.correctN, targetAfterFourTrans.getZ()));
                return new Coordinate(targetAfterFourTrans.getY() + coordinateSystem.correctN, targetAfterFourTrans.getX() + coordinateSystem.correctE, targetAfterFourTrans.getZ() + coordinateSystem.correctH + elevationAnomaly);
            }
            return new Coordinate(targetAfterFourTrans.getY() + coordinateSystem.correctN, targetAfterFourTrans.getX() + coordinateSystem.correctE, targetAfterFourTrans.getZ() + coordinateSystem.correctH);
        } else {
            if (coordinateSystem.useGeoId) {
                double elevationAnomaly = -1.0 * Grid.getInstance(coordinateSystem.geoidPath).fixHeight(wgs84Lat, wgs84Lng);
                // Without isCorrect, the plane values and the geoid height are returned without
                // correctN, correctE or correctH.
                return new Coordinate(targetAfterFourTrans.getY(), targetAfterFourTrans.getX(), wgs84GeoHeight + elevationAnomaly);
            }
            if (coordinateSystem.hFitting != HFittingEnum.NULL) {
                double elevationAnomaly = transEleAnomalyByHFittingPara(coordinateSystem, targetAfterFourTrans);
                return new Coordinate(targetAfterFourTrans.getY(), targetAfterFourTrans.getX(), targetAfterFourTrans.getZ() + elevationAnomaly);
            }
        }
        // This line is reached only when isCorrect is false and neither height model is active, so
        // the height is the plane z unchanged.
        return new Coordinate(targetAfterFourTrans.getY(), targetAfterFourTrans.getX(), targetAfterFourTrans.getZ());
    }

    //平面坐标及正常高转平面坐标及大地高（可选去除改正）
    public static ProjCoordinate xyz_xyh(CoordinateSystem coordinateSystem, double x, double y, double normalHeight, boolean isCorrect) {
        double elevationAnomaly = 0.0;
        ProjCoordinate targetAfterFourTrans;
        // This reverses xyh_xyz for the fitted model only. Corrections are removed, and the anomaly
        // added on the way out, taken at the same corrected position, is subtracted. With a geoid
        // the anomaly stays 0 here, and W84XYZ_W84BLH later replaces the height from normalHeight.
        // For example, normalHeight 100, correctH 0.5 and anomaly -20 give
        // z = 100 - 0.5 + 20 = 119.5.
        if (isCorrect) {
            if (coordinateSystem.hFitting != HFittingEnum.NULL && !coordinateSystem.useGeoId) {
                // The anomaly is evaluated at the given x and y, which still include the
                // corrections. This is the same corrected position xyh_xyz used.
                elevationAnomaly = transEleAnomalyByHFittingPara(coordinateSystem, new Coordinate(x, y, normalHeight));
            }
            // The result is built in east, north order: y, the east value, goes into x.
            targetAfterFourTrans = new ProjCoordinate(y - coordinateSystem.correctE, x - coordinateSystem.correctN, normalHeight - coordinateSystem.correctH - elevationAnomaly);
        } else {
            if (coordinateSystem.hFitting != HFittingEnum.NULL && !coordinateSystem.useGeoId) {
                elevationAnomaly = transEleAnomalyByHFittingPara(coordinateSystem, new Coordinate(x, y, normalHeight));
            }
            targetAfterFourTrans = new ProjCoordinate(y, x, normalHeight - elevationAnomaly);
        }
        return targetAfterFourTrans;
    }

    //高斯平面直角坐标转大地坐标
    public static ProjCoordinate xyh_BLH(CoordinateSystem coordinateSystem, double currentLat, ProjCoordinate targetAfterFourTrans) {

        // Every failure, including exceptions from the plane transforms and the inverse
        // projection, ends in null through the catch below.
        try {
            //四参反算
            ProjCoordinate targetBeforeFourTrans;
            if (coordinateSystem.grid == GridEnum.FOUR_PARA) {
                FourParaResult fourParas = new FourParaResult(coordinateSystem.fourDx, coordinateSystem.fourDy, CoordUtil.dmsDoubleToRadian(coordinateSystem.fourRot, false), coordinateSystem.fourScl);
                // reverseByStrict4Para swaps to north, east order and back and returns a new
                // object. z is copied from the input so the plane inversion never alters the
                // height.
                targetBeforeFourTrans = reverseByStrict4Para(targetAfterFourTrans, fourParas);
                targetBeforeFourTrans.setZ(targetAfterFourTrans.getZ());
            } else if (coordinateSystem.grid == GridEnum.TGO) {
                PlaneTgoParaResult tgoParas = new PlaneTgoParaResult(coordinateSystem.tgoBaseX, coordinateSystem.tgoBaseY, coordinateSystem.tgoDx, coordinateSystem.tgoDy, CoordUtil.dmsDoubleToRadian(coordinateSystem.tgoRot, false), coordinateSystem.tgoScl);
                targetBeforeFourTrans = reverseByPlaneTgoPara(targetAfterFourTrans, tgoParas);
                targetBeforeFourTrans.setZ(targetAfterFourTrans.getZ());
            } else {
                //无四参转换
                targetBeforeFourTrans = targetAfterFourTrans;
            }

            //目标平面坐标转目标大地坐标
            ProjCoordinateResult targetGeoCoordResult = xyh_BLHEx(coordinateSystem.getTargetProjection(), coordinateSystem.averLat, currentLat, coordinateSystem.projScl, coordinateSystem.projAlt, coordinateSystem.getEllipsoidDeform(), coordinateSystem.deformRefLat, targetBeforeFourTrans);
            // An invalid inverse projection is thrown only to reach the catch below, which turns
            // it into null.
            if (!targetGeoCoordResult.isValid()) {
                throw new InvalidValueException("Infinite longitude");
            }
            ProjCoordinate targetGeoCoord = targetGeoCoordResult.getProjCoordinate();

            //经纬度超出有效范围时返回null
            if (targetGeoCoord.getX() < -Math.PI || targetGeoCoord.getX() > Math.PI || targetGeoCoord.getY() < -Math.PI / 2 || targetGeoCoord.getY() > Math.PI / 2) {
                return null;
            }
            return targetGeoCoord;
        } catch (Exception ex) {
        }
        return null;
    }

    //目标大地直角坐标转WGS84大地直角坐标
    public static ProjCoordinate XYZ_W84XYZ(CoordinateSystem coordinateSystem, ProjCoordinate targetCenterCoord) {
        ProjCoordinate sourceCenterCoord;
        // Mirrors W84XYZ_XYZ with the inverse transforms. The same datum must be used both ways
        // for a round trip to return to the starting point. Other datums return the argument
        // unchanged.
        if (coordinateSystem.datum == DatumEnum.BURSA || coordinateSystem.datum == DatumEnum.STRICT || coordinateSystem.datum == DatumEnum.THREE) {
            SevenParaResult sevenParas = new SevenParaResult(coordinateSystem.sevenDx, coordinateSystem.sevenDy, coordinateSystem.sevenDz, coordinateSystem.sevenRx, coordinateSystem.sevenRy, coordinateSystem.sevenRz, coordinateSystem.sevenPpm);
            switch (coordinateSystem.datum) {
                case BURSA:
                case THREE:
                    //布尔莎模型
                    sourceCenterCoord = reverseByBursa7Para(targetCenterCoord, sevenParas);
                    break;
                default:
                    //严密模型
                    sourceCenterCoord = reverseByStrict7Para(targetCenterCoord, sevenParas);
            }
        } else {
            sourceCenterCoord = targetCenterCoord;
        }
        return sourceCenterCoord;
    }

    //WGS84大地直角坐标转大地坐标
    public static Blh W84XYZ_W84BLH(ProjCoordinate sourceCenterCoord) {
        // XYZ_BLH rewrites sourceCenterCoord in place. The radians are then turned into degrees in
        // the latitude, longitude order Blh takes.
        ProjCoordinate sourceGeoCoord = XYZ_BLH(Ellipsoid.WGS84(), sourceCenterCoord);
        return new Blh(Math.toDegrees(sourceGeoCoord.getY()), Math.toDegrees(sourceGeoCoord.getX()), sourceGeoCoord.getZ());
    }

    //WGS84大地直角坐标转大地坐标（带高程转换）
    public static Blh W84XYZ_W84BLH(CoordinateSystem coordinateSystem, ProjCoordinate sourceCenterCoord, double normalHeight) {
        ProjCoordinate sourceGeoCoord = CoorConverter.XYZ_BLH(Ellipsoid.WGS84(), sourceCenterCoord);
        // Without a geoid, the altitude stays the ellipsoidal height from the geocentric
        // conversion, which xyz_xyh already adjusted for a fitted model. normalHeight is therefore
        // used only on the geoid path.
        Blh wgs84Blh = new Blh(Math.toDegrees(sourceGeoCoord.getY()), Math.toDegrees(sourceGeoCoord.getX()), sourceGeoCoord.getZ());

        //高程改化，目标正常高转换到WGS84大地高；与 xyh_xyz 一样，大地水准面优先于拟合模型
        if (coordinateSystem.useGeoId) {
            //大地水准面高程，已知正常高求大地高
            //计算经纬度处的格网内插值
            double elevationAnomaly = -1 * Grid.getInstance(coordinateSystem.geoidPath).fixHeight(wgs84Blh.getLatitude(), wgs84Blh.getLongitude());
            // Subtracting the negated geoid value inverts xyh_xyz. With a fixHeight value of 10, a
            // normal height of 50 gives an altitude of 60.
            wgs84Blh.setAltitude(normalHeight - elevationAnomaly);
        }

        return wgs84Blh;
    }

    //大地高程异常值转换；（已知正常高求大地高，应减）
    public static double transEleAnomalyByHFittingPara(CoordinateSystem cs, Coordinate bp) {
        // bp is in north, east order. The TGO model is a constant plus north and east slopes
        // stored in parts per million, so each slope is divided by 1,000,000 before being
        // multiplied by its offset. A north slope of 50 and a point 1,000 m north of the origin
        // add 0.05.
        if (cs.hFitting == HFittingEnum.TGO) {
            double x0 = bp.getX() - cs.hFitNorthOrigin;
            double y0 = bp.getY() - cs.hFitEastOrigin;
            return cs.hFitHdConstant + x0 * cs.hFitNorthSlope / 1000000 + y0 * cs.hFitEastSlope / 1000000;
        } else {
            // The other models share one quadratic in offsets from the fit centre hFitN, hFitE.
            // FIX and PLANE fits solve only the first one or three coefficients. The sum is
            // negated because the fits solve ellipsoidal minus known height, while callers add the
            // anomaly to an ellipsoidal height.
            double x0 = bp.getX() - cs.hFitN;
            double y0 = bp.getY() - cs.hFitE;
            return -1.0 * (cs.hFitA0 + cs.hFitA1 * x0 + cs.hFitA2 * y0 + cs.hFitA3 * Math.pow(x0, 2) + cs.hFitA4 * Math.pow(y0, 2) + cs.hFitA5 * x0 * y0);
        }
    }

    public static double transEleAnomalyByHFittingPara(CoordinateSystem cs, ProjCoordinate projCoordinate) {
        // Swaps the east, north ProjCoordinate into a north, east Coordinate before evaluating.
        return transEleAnomalyByHFittingPara(cs, new Coordinate(projCoordinate.getY(), projCoordinate.getX(), projCoordinate.getZ()));
    }

    public static double transEleAnomalyByHFittingPara(HFitParaResult result, Coordinate bp) {
        // Uses the same formulas as the CoordinateSystem overload, but reads them from a fit
        // result. The fit methods call it to compute residuals right after solving.
        if (result.gethFitType() == HFittingEnum.TGO) {
            double x0 = bp.getX() - result.hFitNorthOrigin;
            double y0 = bp.getY() - result.hFitEastOrigin;
            return result.hFitHdConstant + x0 * result.hFitNorthSlope / 1000000 + y0 * result.hFitEastSlope / 1000000;
        } else {
            double x0 = bp.getX() - result.hFitN;
            double y0 = bp.getY() - result.hFitE;
            return -1.0 * (result.hFitA0 + result.hFitA1 * x0 + result.hFitA2 * y0 + result.hFitA3 * Math.pow(x0, 2) + result.hFitA4 * Math.pow(y0, 2) + result.hFitA5 * x0 * y0);
        }
    }

    //高程拟合计算，当前坐标设置参考椭球、投影参数、高程模型等，计算高程拟合参数
    public static HFitParaResult calcHFittingPara(CoordinateSystem coordinateSystem, List<BlhCoordinatePair> blhCoordinatePairs) {
        // Each WGS84 point is made geocentric and then read back as geodetic on the target
        // ellipsoid with no seven-parameter shift. The fit therefore sees heights above the target
        // ellipsoid at the same geocentric position. A null for any point fails the whole fit.
        List<BlhCoordinatePair> targetBlhCoordinatePairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            ProjCoordinate sourceCenterCoord = W84BLH_84XYZ(blhCoordinatePairs.get(i).getBlh().getLatitude(), blhCoordinatePairs.get(i).getBlh().getLongitude(), blhCoordinatePairs.get(i).getBlh().getAltitude());
            if (sourceCenterCoord == null) {
                return null;
            }
            ProjCoordinate targetCenterCoord = sourceCenterCoord;
            ProjCoordinate targetGeoCoord = XYZ_BLH(coordinateSystem.getTargetEllipsoid(), targetCenterCoord);
            // The copy keeps the name, the known plane coordinate and both use flags, replacing
            // only the Blh. Residual lists therefore line up one to one with the input pairs.
            targetBlhCoordinatePairs.add(new BlhCoordinatePair(blhCoordinatePairs.get(i).getName(), new Blh(Math.toDegrees(targetGeoCoord.getY()), Math.toDegrees(targetGeoCoord.getX()), targetGeoCoord.getZ()), blhCoordinatePairs.get(i).getCoordinate(), blhCoordinatePairs.get(i).isUseH(), blhCoordinatePairs.get(i).isUseV()));
        }
        HFitParaResult fixHFittingParameter;
        // FIX needs at least one height point, PLANE three and CURVE six. Every other value,
        // including TGO, falls to the TGO fit, which needs one.
        switch (coordinateSystem.hFitting) {
            case FIX:
                //固定拟合
                fixHFittingParameter = calcFixHFittingPara(targetBlhCoordinatePairs);
                break;
            case PLANE:
                //平面拟合
                fixHFittingParameter = calcPlaneHFittingPara(targetBlhCoordinatePairs);
                break;
            case CURVE:
                //曲面拟合
                fixHFittingParameter = calcCurveHFittingPara(targetBlhCoordinatePairs);
                break;
            default:
                //TGO拟合
                fixHFittingParameter = calcTgoHFittingPara(targetBlhCoordinatePairs);
        }
        return fixHFittingParameter;
    }

    //固定拟合参数计算
    public static HFitParaResult calcFixHFittingPara(List<BlhCoordinatePair> blhCoordinatePairs) {

        double hFitA0;
        //拟合参数解算
        double anomalySum = 0;
        double count = 0;
        // Only pairs marked useV count. Each gives its ellipsoidal height minus its known height,
        // and the mean becomes hFitA0; for example, differences of 10.2 and 10.4 give 10.3.
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            if (blhCoordinatePairs.get(i).isUseV()) {
                anomalySum += blhCoordinatePairs.get(i).getBlh().getAltitude() - blhCoordinatePairs.get(i).getCoordinate().getZ();
                count++;
            }
        }
        // With no usable point there is nothing to average, so null is returned.
        if (count < 1) {
            return null;
        }
        hFitA0 = anomalySum / count;

        HFitParaResult result = new HFitParaResult();
        result.sethFitType(HFittingEnum.FIX);
        result.sethFitA0(hFitA0);
        // The residual list has one entry per input pair, with null where a pair was not used.
        // Each residual is H + anomaly - h, so with A0 = 10.3 the two points above give -0.1 and
        // +0.1.
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            if (!blhCoordinatePairs.get(i).isUseV()) {
                result.getRmsList().add(null);
            } else {
                //已知高程异常求大地高，应加上
                double elevationAnomaly = transEleAnomalyByHFittingPara(result, blhCoordinatePairs.get(i).getCoordinate());
                result.getRmsList().add(new Coordinate(blhCoordinatePairs.get(i).getBlh().getAltitude() + elevationAnomaly - blhCoordinatePairs.get(i).getCoordinate().getZ(), 0));
            }
        }
        return result;
    }

    //平面拟合参数计算
    public static HFitParaResult calcPlaneHFittingPara(List<BlhCoordinatePair> blhCoordinatePairs) {
        List<BlhCoordinatePair> pairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            if (blhCoordinatePairs.get(i).isUseV()) {
                pairs.add(blhCoordinatePairs.get(i));
            }
        }
        // Three height points are the minimum for three unknowns. Collinear points still make the
        // normal matrix singular; Jama's inverse then throws, and the catch turns that into null.
        if (pairs.size() < 3) {
            return null;
        }
        try {
            double hFitN = 0;
            double hFitE = 0;
            // The coordinates are centred on their mean north and east, which keeps the slope
            // terms small and the normal equations well scaled. The centre is stored as hFitN and
            // hFitE for evaluation.
            for (int i = 0; i < pairs.size(); i++) {
                hFitN += pairs.get(i).getCoordinate().getX();
                hFitE += pairs.get(i).getCoordinate().getY();
            }
            hFitN /= pairs.size();
            hFitE /= pairs.size();
            //拟合参数解算
            double[][] aArr = new double[pairs.size()][3];
            double[][] bArr = new double[pairs.size()][1];
            for (int i = 0; i < pairs.size(); i++) {
                double x1 = pairs.get(i).getCoordinate().getX() - hFitN;
                double y1 = pairs.get(i).getCoordinate().getY() - hFitE;
                // Each row models the anomaly as a0 + a1·dn + a2·de against the observed H - h.
                // The inverse of ATA times ATL below is the equal-weight least-squares solution.
                aArr[i] = new double[]{1, x1, y1};
                //已知高程转大地高，应加上该改正值
                double elevationAnomaly = (pairs.get(i).getBlh().getAltitude() - pairs.get(i).getCoordinate().getZ());
                bArr[i] = new double[]{elevationAnomaly};
            }
            Matrix A = new Matrix(aArr);
            Matrix L = new Matrix(bArr);
            //ATA=AT*A
            Matrix AT = A.copy().transpose();
            Matrix ATA = AT.times(A);
            //ATL
            Matrix ATL = AT.times(L);
            //拟合参数
            Matrix ATAinverse = ATA.copy().inverse();
            Matrix matrix = ATAinverse.times(ATL);
            Log.d("calPlaneHFit", matrix.get(0, 0) + "," + matrix.get(1, 0) + "," + matrix.get(2, 0));

            HFitParaResult result = new HFitParaResult();
            result.sethFitType(HFittingEnum.PLANE);
            result.sethFitN(hFitN);
            result.sethFitE(hFitE);
            result.sethFitA0(matrix.get(0, 0));
            result.sethFitA1(matrix.get(1, 0));
            result.sethFitA2(matrix.get(2, 0));
            // Residuals are computed with the new result, exactly as in the fixed fit, with null
            // kept for unused pairs.
            for (int i = 0; i < blhCoordinatePairs.size(); i++) {
                if (!blhCoordinatePairs.get(i).isUseV()) {
                    result.getRmsList().add(null);
                } else {
                    //已知高程异常求大地高，应加上
                    double elevationAnomaly = transEleAnomalyByHFittingPara(result, blhCoordinatePairs.get(i).getCoordinate());
                    result.getRmsList().add(new Coordinate(blhCoordinatePairs.get(i).getBlh().getAltitude() + elevationAnomaly - blhCoordinatePairs.get(i).getCoordinate().getZ(), 0));
                }
            }
            return result;
        } catch (Exception ex) {
            //矩阵不可逆等情况无法计算参数
        }
        return null;
    }

    //曲面拟合参数计算
    public static HFitParaResult calcCurveHFittingPara(List<BlhCoordinatePair> blhCoordinatePairs) {
        List<BlhCoordinatePair> pairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            if (blhCoordinatePairs.get(i).isUseV()) {
                pairs.add(blhCoordinatePairs.get(i));
            }
        }
        // Six points are the minimum for the six quadratic coefficients; fewer give null before
        // any matrix is built.
        if (pairs.size() < 6) {
            return null;
        }
        try {
            double hFitN = 0;
            double hFitE = 0;
            for (int i = 0; i < pairs.size(); i++) {
                hFitN += pairs.get(i).getCoordinate().getX();
                hFitE += pairs.get(i).getCoordinate().getY();
            }
            hFitN /= pairs.size();
            hFitE /= pairs.size();
            //拟合参数解算
            double[][] aArr = new double[pairs.size()][6];
            double[][] bArr = new double[pairs.size()][1];
            for (int i = 0; i < pairs.size(); i++) {
                double x1 = pairs.get(i).getCoordinate().getX() - hFitN;
                double y1 = pairs.get(i).getCoordinate().getY() - hFitE;
                // The row terms are 1, dn, de, dn², de² and dn·de, in the order hFitA0 to hFitA5
                // that transEleAnomalyByHFittingPara reads them.
                aArr[i] = new double[]{1, x1, y1, Math.pow(x1, 2), Math.pow(y1, 2), x1 * y1};
                //已知高程转大地高，应加上该改正值
                double elevationAnomaly = (pairs.get(i).getBlh().getAltitude() - pairs.get(i).getCoordinate().getZ());
                bArr[i] = new double[]{elevationAnomaly};
            }
            Matrix A = new Matrix(aArr);
            Matrix L = new Matrix(bArr);
            //ATA=AT*A
            Matrix AT = A.copy().transpose();
            Matrix ATA = AT.times(A);
            //ATL
            Matrix ATL = AT.times(L);
            //拟合参数
            Matrix ATAinverse = ATA.copy().inverse();
            Matrix matrix = ATAinverse.times(ATL);
            Log.d("calCurveHFit", matrix.get(0, 0) + "," + matrix.get(1, 0) + "," + matrix.get(2, 0) + "," + matrix.get(3, 0) + "," + matrix.get(4, 0) + "," + matrix.get(5, 0));

            HFitParaResult result = new HFitParaResult();
            result.sethFitType(HFittingEnum.CURVE);
            result.sethFitN(hFitN);
            result.sethFitE(hFitE);
            result.sethFitA0(matrix.get(0, 0));
            result.sethFitA1(matrix.get(1, 0));
            result.sethFitA2(matrix.get(2, 0));
            result.sethFitA3(matrix.get(3, 0));
            result.sethFitA4(matrix.get(4, 0));
            result.sethFitA5(matrix.get(5, 0));
            for (int i = 0; i < blhCoordinatePairs.size(); i++) {
                if (!blhCoordinatePairs.get(i).isUseV()) {
                    result.getRmsList().add(null);
                } else {
                    //已知高程异常求大地高，应加上
                    double elevationAnomaly = transEleAnomalyByHFittingPara(result, blhCoordinatePairs.get(i).getCoordinate());
                    result.getRmsList().add(new Coordinate(blhCoordinatePairs.get(i).getBlh().getAltitude() + elevationAnomaly - blhCoordinatePairs.get(i).getCoordinate().getZ(), 0));
                }
            }
            return result;
        } catch (Exception ex) {
            //矩阵不可逆等情况无法计算参数
        }
        return null;
    }

    //TGO高程拟合参数计算
    public static HFitParaResult calcTgoHFittingPara(List<BlhCoordinatePair> blhCoordinatePairs) {
        List<BlhCoordinatePair> pairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            if (blhCoordinatePairs.get(i).isUseV()) {
                pairs.add(blhCoordinatePairs.get(i));
            }
        }
        // TGO accepts any number of height points from one upwards. It uses a different model for
        // one point, two points, and three or more.
        if (pairs.size() < 1) {
            return null;
        }
        try {
            //拟合参数
            HFitParaResult result = new HFitParaResult();
            result.sethFitType(HFittingEnum.TGO);
            if (pairs.size() == 1) {
                //只有一个点，高程异常取该点的值
                //已知高程异常求大地高，应加上
                double elevationAnomaly = (pairs.get(0).getBlh().getAltitude() - pairs.get(0).getCoordinate().getZ());
                result.sethFitNorthOrigin(pairs.get(0).getCoordinate().getX());
                result.sethFitEastOrigin(pairs.get(0).getCoordinate().getY());
                result.sethFitHdConstant(-1.0 * elevationAnomaly);
            } else if (pairs.size() == 2) {
                //两个点，以北坐标较小的点为原点，沿两点连线方向计算坡度
                //已知高程异常求大地高，应加上
                double elevationAnomaly0 = (pairs.get(0).getBlh().getAltitude() - pairs.get(0).getCoordinate().getZ());
                //已知高程异常求大地高，应加上
                double elevationAnomaly1 = (pairs.get(1).getBlh().getAltitude() - pairs.get(1).getCoordinate().getZ());
                double dx;
                double dy;
                double dz;
                // The point with the smaller north value becomes the origin; when the north values
                // are equal, the second point is used.
                if (pairs.get(0).getCoordinate().getX() < pairs.get(1).getCoordinate().getX()) {
                    result.sethFitNorthOrigin(pairs.get(0).getCoordinate().getX());
                    result.sethFitEastOrigin(pairs.get(0).getCoordinate().getY());
                    result.sethFitHdConstant(-1.0 * elevationAnomaly0);
                    dx = pairs.get(1).getCoordinate().getX() - pairs.get(0).getCoordinate().getX();
                    dy = pairs.get(1).getCoordinate().getY() - pairs.get(0).getCoordinate().getY();
                    dz = elevationAnomaly1 - elevationAnomaly0;
                } else {
                    result.sethFitNorthOrigin(pairs.get(1).getCoordinate().getX());
                    result.sethFitEastOrigin(pairs.get(1).getCoordinate().getY());
                    result.sethFitHdConstant(-1.0 * elevationAnomaly1);
                    dx = pairs.get(0).getCoordinate().getX() - pairs.get(1).getCoordinate().getX();
                    dy = pairs.get(0).getCoordinate().getY() - pairs.get(1).getCoordinate().getY();
                    dz = elevationAnomaly0 - elevationAnomaly1;
                }
                // s is the squared plane distance. Two points at the same north and east leave the
                // slope undefined, so null is returned.
                double s = dx * dx + dy * dy;
                if (s == 0) {
                    return null;
                }
                // The anomaly change is spread along the line joining the points as a gradient.
                // For dx 1,000 m, dy 0 and dz 0.05, sx = -0.05 × 1,000 / 1,000,000 = -5e-5, stored
                // as -50. The model then returns the constant minus 0.05 at the second point,
                // which is that point's negated difference.
                double sx = -dz * dx / s;
                double sy = -dz * dy / s;
                result.sethFitNorthSlope(sx * 1000000);
                result.sethFitEastSlope(sy * 1000000);
            } else {
                //拟合参数解算
                double N0 = 0;
                double E0 = 0;
                for (int i = 0; i < pairs.size(); i++) {
                    N0 += pairs.get(i).getCoordinate().getX();
                    E0 += pairs.get(i).getCoordinate().getY();
                }
                N0 /= pairs.size();
                E0 /= pairs.size();
                //拟合参数解算
                double[][] aArr = new double[pairs.size()][3];
                double[][] bArr = new double[pairs.size()][1];
                for (int i = 0; i < pairs.size(); i++) {
                    double x1 = pairs.get(i).getCoordinate().getX() - N0;
                    double y1 = pairs.get(i).getCoordinate().getY() - E0;
                    aArr[i] = new double[]{1, x1, y1};
                    //已知高程转大地高，应加上该改正值
                    double elevationAnomaly = (pairs.get(i).getBlh().getAltitude() - pairs.get(i).getCoordinate().getZ());
                    bArr[i] = new double[]{-1.0 * elevationAnomaly};
                }
                Matrix A = new Matrix(aArr);
                Matrix L = new Matrix(bArr);
                //ATA=AT*A
                Matrix AT = A.copy().transpose();
                Matrix ATA = AT.times(A);
                //ATL
                Matrix ATL = AT.times(L);
                //拟合参数
                Matrix ATAinverse = ATA.copy().inverse();
                Matrix matrix = ATAinverse.times(ATL);
                Log.d("calTgoHFit", matrix.get(0, 0) + "," + matrix.get(1, 0) + "," + matrix.get(2, 0));
                result.sethFitNorthOrigin(N0);
                result.sethFitEastOrigin(E0);
                result.sethFitHdConstant(matrix.get(0, 0));
                // The slopes are multiplied by 1,000,000 to match the per-million units the
                // evaluator divides out.
                result.sethFitNorthSlope(matrix.get(1, 0) * 1000000);
                result.sethFitEastSlope(matrix.get(2, 0) * 1000000);
            }
            // One residual per input pair, with null for pairs not marked useV, as in the other
            // fits.
            for (int i = 0; i < blhCoordinatePairs.size(); i++) {
                if (!blhCoordinatePairs.get(i).isUseV()) {
                    result.getRmsList().add(null);
                } else {
                    //已知高程异常求大地高，应加上
                    double elevationAnomaly = transEleAnomalyByHFittingPara(result, blhCoordinatePairs.get(i).getCoordinate());
                    result.getRmsList().add(new Coordinate(blhCoordinatePairs.get(i).getBlh().getAltitude() + elevationAnomaly - blhCoordinatePairs.get(i).getCoordinate().getZ(), 0));
                }
            }
            return result;

        } catch (Exception ex) {
            //矩阵不可逆等情况无法计算参数
        }
        return null;
    }

    //计算平面参数
    public static PlaneTgoParaResult calcPlaneTgoPara(CoordinateSystem coordinateSystem, List<BlhCoordinatePair> blhCoordinatePairs) {
        List<CoordinatePair> pointPairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            // Only pairs marked useH take part. Each WGS84 point is moved to the target ellipsoid
            // without a datum shift and projected with the height scaling to form the source side;
            // the known plane coordinate forms the target side.
            if (blhCoordinatePairs.get(i).isUseH()) {
                ProjCoordinate sourceCenterCoord = W84BLH_84XYZ(blhCoordinatePairs.get(i).getBlh().getLatitude(), blhCoordinatePairs.get(i).getBlh().getLongitude(), blhCoordinatePairs.get(i).getBlh().getAltitude());
                if (sourceCenterCoord == null) {
                    return null;
                } else {
                    ProjCoordinate targetCenterCoord = sourceCenterCoord;
                    ProjCoordinate targetGeoCoord = XYZ_BLH(coordinateSystem.getTargetEllipsoid(), targetCenterCoord);
                    ProjCoordinate targetPlaneCoord = BLH_xyh(coordinateSystem.getTargetProjection(), coordinateSystem.averLat, coordinateSystem.projScl, coordinateSystem.projAlt,
                            coordinateSystem.getEllipsoidDeform(), coordinateSystem.deformRefLat, targetGeoCoord);
                    //投影坐标为东北顺序，此处统一改为北东值
                    pointPairs.add(new CoordinatePair(targetPlaneCoord.getY(), targetPlaneCoord.getX(), 0,
                            blhCoordinatePairs.get(i).getCoordinate().getX(), blhCoordinatePairs.get(i).getCoordinate().getY(), 0));
                }
            }
        }
        if (pointPairs.isEmpty()) {
            return null;
        }
        // The pairs are in north, east order. An empty list gives null, and calcPlanTgoPara
        // handles the single-pair case itself.
        return calcPlanTgoPara(pointPairs);
    }

    //计算4参相关系数
    public static FourParaResult calc4Para(CoordinateSystem coordinateSystem, List<BlhCoordinatePair> blhCoordinatePairs) {

        List<CoordinatePair> pointPairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            // The pairs are built the same way as in calcPlaneTgoPara, but here they are solved as
            // a plain four-parameter fit with no base point.
            if (blhCoordinatePairs.get(i).isUseH()) {
                ProjCoordinate sourceCenterCoord = W84BLH_84XYZ(blhCoordinatePairs.get(i).getBlh().getLatitude(), blhCoordinatePairs.get(i).getBlh().getLongitude(), blhCoordinatePairs.get(i).getBlh().getAltitude());
                if (sourceCenterCoord == null) {
                    return null;
                } else {
                    ProjCoordinate targetCenterCoord = sourceCenterCoord;
                    ProjCoordinate targetGeoCoord = XYZ_BLH(coordinateSystem.getTargetEllipsoid(), targetCenterCoord);
                    ProjCoordinate targetPlaneCoord = BLH_xyh(coordinateSystem.getTargetProjection(), coordinateSystem.averLat, coordinateSystem.projScl, coordinateSystem.projAlt,
                            coordinateSystem.getEllipsoidDeform(), coordinateSystem.deformRefLat, targetGeoCoord);
                    //投影坐标为东北顺序，此处统一改为北东值
                    pointPairs.add(new CoordinatePair(targetPlaneCoord.getY(), targetPlaneCoord.getX(), 0,
                            blhCoordinatePairs.get(i).getCoordinate().getX(), blhCoordinatePairs.get(i).getCoordinate().getY(), 0));
                }
            }
        }
        if (pointPairs.isEmpty()) {
            return null;
        }
        // At least two pairs are needed; with one pair calcStrict4ParaResult returns null. The
        // scale is solved freely, not held at 1.
        return calcStrict4ParaResult(pointPairs, false);
    }

    //计算7参相关系数
    public static SevenParaResult calc7Para(CoordinateSystem coordinateSystem, List<BlhCoordinatePair> blhCoordinatePairs, DatumEnum datumEnum) {
        List<CoordinatePair> pointPairs = new ArrayList<>();
        for (int i = 0; i < blhCoordinatePairs.size(); i++) {
            // A pair needs both flags, because this fit uses the full three-dimensional position.
            if (blhCoordinatePairs.get(i).isUseH() && blhCoordinatePairs.get(i).isUseV()) {
                ProjCoordinate sourceCenterCoord = W84BLH_84XYZ(blhCoordinatePairs.get(i).getBlh().getLatitude(), blhCoordinatePairs.get(i).getBlh().getLongitude(), blhCoordinatePairs.get(i).getBlh().getAltitude());
                if (sourceCenterCoord == null) {
                    return null;
                } else {
                    // The known plane coordinate is inverse-projected with the plain overload, so
                    // no height scaling is undone. The known Z is then taken as the height above
                    // the target ellipsoid when the geocentric target point is built.
                    ProjCoordinateResult targetGeoCoordResult = xyh_BLHEx(coordinateSystem.getTargetProjection(), new ProjCoordinate(blhCoordinatePairs.get(i).getCoordinate().getY(), blhCoordinatePairs.get(i).getCoordinate().getX(), blhCoordinatePairs.get(i).getCoordinate().getZ()));
                    if (!targetGeoCoordResult.isValid()) {
                        // This exception is not caught here and reaches the caller, whereas the
                        // range and geocentric failures below return null.
                        throw new InvalidValueException("Infinite longitude");
                    }
                    ProjCoordinate targetGeoCoord = targetGeoCoordResult.getProjCoordinate();

                    //经纬度超出有效范围时返回null
                    if (targetGeoCoord.getX() < -Math.PI || targetGeoCoord.getX() > Math.PI || targetGeoCoord.getY() < -Math.PI / 2 || targetGeoCoord.getY() > Math.PI / 2) {
                        return null;
                    }

                    ProjCoordinate targetCenterCoord = BLH_XYZ(coordinateSystem.getTargetEllipsoid(), targetGeoCoord);
                    if (targetCenterCoord == null) {
                        return null;
                    }

                    pointPairs.add(new CoordinatePair(sourceCenterCoord.getX(), sourceCenterCoord.getY(), sourceCenterCoord.getZ(),
                            targetCenterCoord.getX(), targetCenterCoord.getY(), targetCenterCoord.getZ()));
                }
            }
        }
        // With fewer than three usable pairs, null is returned before any solve.
        if (pointPairs.size() < 3) {
            return null;
        }

        SevenParaResult sevenParaResult;
        // STRICT selects the strict solver; BURSA, THREE and any other value use the Bursa solver.
        // The scale is left free in both.
        if (datumEnum == DatumEnum.STRICT) {
            sevenParaResult = calcStrict7ParaResult(pointPairs, false);
        } else {
            sevenParaResult = calcBursa7ParaResult(pointPairs, false);
        }
        return sevenParaResult;
    }

    /**
     * 迭代最小二乘解算布尔莎七参模型的7个参数，可固定部分参数
     *
     * @param pointPairs      公共点对，坐标1为源坐标，坐标2为目标坐标
     * @param sevenParaConfig 固定参数配置
     * @return 七参数，解算失败时返回null
     */
    private static SevenParaResult calcBursa7ParaResult(List<CoordinatePair> pointPairs, SevenParaConfig sevenParaConfig) {
        if (pointPairs.size() < 3) {
            return null;
        }
        try {
            double X0 = 0;//X平移
            double Y0 = 0;//Y平移
            double Z0 = 0;//Z平移
            double Rx = 0;//绕x轴旋转（弧度）
            double Ry = 0;//绕y轴旋转（弧度）
            double Rz = 0;//绕z轴旋转（弧度）
            double SC = 1;//比例因子1+m
            // addRow first counts the held parameters so the arrays can be sized: 3n observation
            // rows plus one constraint row per held parameter. Each held parameter also starts at
            // its given value.
            int addRow = 0;
            if (sevenParaConfig.isFixDx) {
                //固定平移参数
                X0 = sevenParaConfig.fixDx;
                addRow++;
            }
            if (sevenParaConfig.isFixDy) {
                //固定平移参数
                Y0 = sevenParaConfig.fixDy;
                addRow++;
            }
            if (sevenParaConfig.isFixDz) {
                //固定平移参数
                Z0 = sevenParaConfig.fixDz;
                addRow++;
            }
            if (sevenParaConfig.isFixRx) {
                //固定旋转参数
                Rx = sevenParaConfig.fixRx;
                addRow++;
            }
            if (sevenParaConfig.isFixRy) {
                //固定旋转参数
                Ry = sevenParaConfig.fixRy;
                addRow++;
            }
            if (sevenParaConfig.isFixRz) {
                //固定旋转参数
                Rz = sevenParaConfig.fixRz;
                addRow++;
            }
            if (sevenParaConfig.isFixSc) {
                //固定尺度参数
                SC = sevenParaConfig.fixSc;
                addRow++;
            }

            Log.d("SevenPara", X0 + "," + Y0 + "," + Z0 + "," + Rx + "," + Ry + "," + Rz + "," + SC);
            // count caps the loop at 100 solves; the 101st returns null before its corrections are
            // applied.
            int count = 0;
            // One converter object serves every pair. Each linearizeBursa call overwrites its fields,
            // so the three design rows and misclosures are copied out before the next pair is
            // processed.
            CCoorConverter cCoorConverter = new CCoorConverter();
            LeastSquares leastSquares;
            // Each pass linearises about the current parameters, solves for corrections, and
            // repeats until every correction is below its threshold.
            do {
                //获取参数
                double[][] aArr = new double[pointPairs.size() * 3 + addRow][7];
                double[][] pArr = new double[pointPairs.size() * 3 + addRow][pointPairs.size() * 3 + addRow];
                double[][] lArr = new double[pointPairs.size() * 3 + addRow][1];

                for (int i = 0; i < pointPairs.size(); i++) {
                    double x1 = pointPairs.get(i).getCoordinate1().getX();
                    double y1 = pointPairs.get(i).getCoordinate1().getY();
                    double z1 = pointPairs.get(i).getCoordinate1().getZ();
                    double x2 = pointPairs.get(i).getCoordinate2().getX();
                    double y2 = pointPairs.get(i).getCoordinate2().getY();
                    double z2 = pointPairs.get(i).getCoordinate2().getZ();
                    CCoorConverter.linearizeBursa(X0, Y0, Z0, Rx, Ry, Rz, SC, x1, y1, z1, x2, y2, z2, cCoorConverter);

                    aArr[i * 3] = new double[]{cCoorConverter.getAArr0Value1(), cCoorConverter.getAArr0Value2(), cCoorConverter.getAArr0Value3(), cCoorConverter.getAArr0Value4(), cCoorConverter.getAArr0Value5(), cCoorConverter.getAArr0Value6(), cCoorConverter.getAArr0Value7()};
                    aArr[i * 3 + 1] = new double[]{cCoorConverter.getAArr1Value1(), cCoorConverter.getAArr1Value2(), cCoorConverter.getAArr1Value3(), cCoorConverter.getAArr1Value4(), cCoorConverter.getAArr1Value5(), cCoorConverter.getAArr1Value6(), cCoorConverter.getAArr1Value7()};
                    aArr[i * 3 + 2] = new double[]{cCoorConverter.getAArr2Value1(), cCoorConverter.getAArr2Value2(), cCoorConverter.getAArr2Value3(), cCoorConverter.getAArr2Value4(), cCoorConverter.getAArr2Value5(), cCoorConverter.getAArr2Value6(), cCoorConverter.getAArr2Value7()};

                    pArr[i * 3][i * 3] = 1;
                    pArr[i * 3 + 1][i * 3 + 1] = 1;
                    pArr[i * 3 + 2][i * 3 + 2] = 1;

                    lArr[i * 3] = new double[]{cCoorConverter.getLArrayValue1()};
                    lArr[i * 3 + 1] = new double[]{cCoorConverter.getLArrayValue2()};
                    lArr[i * 3 + 2] = new double[]{cCoorConverter.getLArrayValue3()};
                }
                //固定参数以大权附加约束方程
                addRow = 0;
                // addRow is reset and counted again so constraint rows land at 3n, 3n + 1 and so
                // on. Each row states that the correction to one parameter is zero with weight
                // 1e20, so the held value stays put.
                if (sevenParaConfig.isFixDx) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{1, 0, 0, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixDy) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 1, 0, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixDz) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 1, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRx) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 1, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRy) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 1, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRz) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 0, 1, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixSc) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 0, 0, 1};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }

                Matrix A = new Matrix(aArr);
                Matrix P = new Matrix(pArr);
                Matrix L = new Matrix(lArr);
                // The redundancy is 3n - 7 plus the constraint rows. With three pairs and no held
                // parameter it is 2.
                leastSquares = new LeastSquares(A, P, L, true, pointPairs.size() * 3 - 7 + addRow);

                //计算七参数
                count++;
                Log.d("count", "count=" + count);
                if (count > 100) {
                    return null;
                }

                Log.d("leastSquares.getX()", leastSquares.getX().get(0, 0) + "," + leastSquares.getX().get(1, 0) + "," + leastSquares.getX().get(2, 0) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(3, 0), 10, false) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(4, 0), 10, false) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(5, 0), 10, false) + "," + leastSquares.getX().get(6, 0));
                Log.d("leastSquares.getV()", Arrays.toString(leastSquares.getV().transpose().getArray()[0]));

                // Corrections are subtracted, not added. This must match the sign convention of
                // the misclosures that linearizeBursa returns.
                X0 -= leastSquares.getX().get(0, 0);
                Y0 -= leastSquares.getX().get(1, 0);
                Z0 -= leastSquares.getX().get(2, 0);
                Rx -= leastSquares.getX().get(3, 0);
                Ry -= leastSquares.getX().get(4, 0);
                Rz -= leastSquares.getX().get(5, 0);
                SC -= leastSquares.getX().get(6, 0);
                // The loop stops once every correction is small: 0.00001 for the shifts,
                // 4.8481368110953605e-11 rad for the rotations (0.00001 arcsecond), and 1e-11 for
                // the scale factor.
                Log.d("result", "X0:" + X0 + ",Y0:" + Y0 + ",Z0:" + Z0 + ",Rx:" + CoordUtil.radianToDmsString(Rx, 10, false) + ",Ry:" + CoordUtil.radianToDmsString(Ry, 10, false) + ",Rz:" + CoordUtil.radianToDmsString(Rz, 10, false) + ",SC:" + SC);

            } while (Math.abs(leastSquares.getX().get(0, 0)) > 0.00001 || Math.abs(leastSquares.getX().get(1, 0)) > 0.00001 || Math.abs(leastSquares.getX().get(2, 0)) > 0.00001 || Math.abs(leastSquares.getX().get(3, 0)) > 4.8481368110953605e-11 || Math.abs(leastSquares.getX().get(4, 0)) > 4.8481368110953605e-11 || Math.abs(leastSquares.getX().get(5, 0)) > 4.8481368110953605e-11 || Math.abs(leastSquares.getX().get(6, 0)) > 1e-11);
            // Rotations are output in arcseconds and the scale in ppm, the units transByBursa7Para
            // reads; for example, SC = 1.0000025 becomes 2.5 ppm. Each standard error below is u
            // times the square root of its cofactor diagonal, so rotation errors stay in radians
            // and the scale error stays a factor.
            SevenParaResult sevenParaResult = new SevenParaResult(X0, Y0, Z0, Math.toDegrees(Rx) * 3600.0, Math.toDegrees(Ry) * 3600.0, Math.toDegrees(Rz) * 3600.0, (SC - 1.0) * 1e6);
            //参数中误差
            sevenParaResult.setMdx(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(0, 0)));
            sevenParaResult.setMdy(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(1, 1)));
            sevenParaResult.setMdz(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(2, 2)));
            sevenParaResult.setMrx(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(3, 3)));
            sevenParaResult.setMry(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(4, 4)));
            sevenParaResult.setMrz(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(5, 5)));
            sevenParaResult.setMsc(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(6, 6)));

            // Only the first 3n rows of V are pair residuals; the constraint rows after them are
            // skipped. One X, Y, Z residual is stored per pair, in input order.
            if (leastSquares.getV() != null && pointPairs.size() * 3 <= leastSquares.getV().getRowDimension()) {
                for (int i = 0; i < pointPairs.size(); i++) {
                    double residualX = leastSquares.getV().get(i * 3, 0);
                    double residualY = leastSquares.getV().get(i * 3 + 1, 0);
                    double residualZ = leastSquares.getV().get(i * 3 + 2, 0);
                    sevenParaResult.getRmsList().add(new Coordinate(residualX, residualY, residualZ));
                }
            }
            return sevenParaResult;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 迭代最小二乘解算严密七参模型的7个参数，可固定部分参数
     *
     * @param pointPairs      公共点对，坐标1为源坐标，坐标2为目标坐标
     * @param sevenParaConfig 固定参数配置
     * @return 七参数，解算失败时返回null
     */
    private static SevenParaResult calcStrict7ParaResult(List<CoordinatePair> pointPairs, SevenParaConfig sevenParaConfig) {
        // The strict solver accepts two or more pairs. Its setup of held parameters and constraint
        // rows is the same as in the Bursa solver.
        if (pointPairs.size() < 2) {
            return null;
        }
        try {
            double X0 = 0;//X平移
            double Y0 = 0;//Y平移
            double Z0 = 0;//Z平移
            double Rx = 0;//绕x轴旋转（弧度）
            double Ry = 0;//绕y轴旋转（弧度）
            double Rz = 0;//绕z轴旋转（弧度）
            double SC = 1;//比例因子1+m
            int addRow = 0;
            if (sevenParaConfig.isFixDx) {
                //固定平移参数
                X0 = sevenParaConfig.fixDx;
                addRow++;
            }
            if (sevenParaConfig.isFixDy) {
                //固定平移参数
                Y0 = sevenParaConfig.fixDy;
                addRow++;
            }
            if (sevenParaConfig.isFixDz) {
                //固定平移参数
                Z0 = sevenParaConfig.fixDz;
                addRow++;
            }
            if (sevenParaConfig.isFixRx) {
                //固定旋转参数
                Rx = sevenParaConfig.fixRx;
                addRow++;
            }
            if (sevenParaConfig.isFixRy) {
                //固定旋转参数
                Ry = sevenParaConfig.fixRy;
                addRow++;
            }
            if (sevenParaConfig.isFixRz) {
                //固定旋转参数
                Rz = sevenParaConfig.fixRz;
                addRow++;
            }
            if (sevenParaConfig.isFixSc) {
                //固定尺度参数
                SC = sevenParaConfig.fixSc;
                addRow++;
            }

            Log.d("SevenPara", X0 + "," + Y0 + "," + Z0 + "," + Rx + "," + Ry + "," + Rz + "," + SC);
            int count = 0;
            CCoorConverter cCoorConverter = new CCoorConverter();
            LeastSquares leastSquares;
            do {
                //获取参数
                double[][] aArr = new double[pointPairs.size() * 3 + addRow][7];
                double[][] pArr = new double[pointPairs.size() * 3 + addRow][pointPairs.size() * 3 + addRow];
                double[][] lArr = new double[pointPairs.size() * 3 + addRow][1];

                for (int i = 0; i < pointPairs.size(); i++) {
                    double x1 = pointPairs.get(i).getCoordinate1().getX();
                    double y1 = pointPairs.get(i).getCoordinate1().getY();
                    double z1 = pointPairs.get(i).getCoordinate1().getZ();
                    double x2 = pointPairs.get(i).getCoordinate2().getX();
                    double y2 = pointPairs.get(i).getCoordinate2().getY();
                    double z2 = pointPairs.get(i).getCoordinate2().getZ();
                    // linearizeStrict supplies the design rows and misclosures for the strict
                    // model at the current parameters, refilling the one converter object for each
                    // pair.
                    CCoorConverter.linearizeStrict(X0, Y0, Z0, Rx, Ry, Rz, SC, x1, y1, z1, x2, y2, z2, cCoorConverter);

                    aArr[i * 3] = new double[]{cCoorConverter.getAArr0Value1(), cCoorConverter.getAArr0Value2(), cCoorConverter.getAArr0Value3(), cCoorConverter.getAArr0Value4(), cCoorConverter.getAArr0Value5(), cCoorConverter.getAArr0Value6(), cCoorConverter.getAArr0Value7()};
                    aArr[i * 3 + 1] = new double[]{cCoorConverter.getAArr1Value1(), cCoorConverter.getAArr1Value2(), cCoorConverter.getAArr1Value3(), cCoorConverter.getAArr1Value4(), cCoorConverter.getAArr1Value5(), cCoorConverter.getAArr1Value6(), cCoorConverter.getAArr1Value7()};
                    aArr[i * 3 + 2] = new double[]{cCoorConverter.getAArr2Value1(), cCoorConverter.getAArr2Value2(), cCoorConverter.getAArr2Value3(), cCoorConverter.getAArr2Value4(), cCoorConverter.getAArr2Value5(), cCoorConverter.getAArr2Value6(), cCoorConverter.getAArr2Value7()};
                    lArr[i * 3] = new double[]{cCoorConverter.getLArrayValue1()};
                    lArr[i * 3 + 1] = new double[]{cCoorConverter.getLArrayValue2()};
                    lArr[i * 3 + 2] = new double[]{cCoorConverter.getLArrayValue3()};

                    pArr[i * 3][i * 3] = 1;
                    pArr[i * 3 + 1][i * 3 + 1] = 1;
                    pArr[i * 3 + 2][i * 3 + 2] = 1;
                }

                //固定参数以大权附加约束方程
                addRow = 0;
                if (sevenParaConfig.isFixDx) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{1, 0, 0, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixDy) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 1, 0, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixDz) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 1, 0, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRx) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 1, 0, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRy) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 1, 0, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixRz) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 0, 1, 0};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }
                if (sevenParaConfig.isFixSc) {
                    addRow++;
                    aArr[pointPairs.size() * 3 - 1 + addRow] = new double[]{0, 0, 0, 0, 0, 0, 1};
                    pArr[pointPairs.size() * 3 - 1 + addRow][pointPairs.size() * 3 - 1 + addRow] = 1e20;
                    lArr[pointPairs.size() * 3 - 1 + addRow][0] = 0;
                }

                Matrix A = new Matrix(aArr);
                Matrix P = new Matrix(pArr);
                Matrix L = new Matrix(lArr);
                // The flag passed to LeastSquares is false here and true in the Bursa solver; the
                // redundancy is counted the same way in both.
                leastSquares = new LeastSquares(A, P, L, false, pointPairs.size() * 3 - 7 + addRow);
                count++;
                Log.i("count", "count=" + count);
                if (count > 100) {
                    return null;
                }

                Log.d("leastSquares.getX()", leastSquares.getX().get(0, 0) + "," + leastSquares.getX().get(1, 0) + "," + leastSquares.getX().get(2, 0) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(3, 0), 10, false) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(4, 0), 10, false) + "," + CoordUtil.radianToDmsString(leastSquares.getX().get(5, 0), 10, false) + "," + leastSquares.getX().get(6, 0));
                Log.d("leastSquares.getV()", Arrays.toString(leastSquares.getV().transpose().getArray()[0]));


                X0 -= leastSquares.getX().get(0, 0);
                Y0 -= leastSquares.getX().get(1, 0);
                Z0 -= leastSquares.getX().get(2, 0);
                Rx -= leastSquares.getX().get(3, 0);
                Ry -= leastSquares.getX().get(4, 0);
                Rz -= leastSquares.getX().get(5, 0);
                SC -= leastSquares.getX().get(6, 0);
                // This loop stops at 0.0001 for the shifts and 4.84813681109536e-10 rad (0.0001
                // arcsecond) for the rotations. These limits are ten times looser than the Bursa
                // solver's, and the scale correction is not tested.
                Log.i("result", "X0:" + X0 + ",Y0:" + Y0 + ",Z0:" + Z0 + ",Rx:" + CoordUtil.radianToDmsString(Rx, 10, false) + ",Ry:" + CoordUtil.radianToDmsString(Ry, 10, false) + ",Rz:" + CoordUtil.radianToDmsString(Rz, 10, false) + ",SC:" + SC);

            } while (Math.abs(leastSquares.getX().get(0, 0)) > 0.0001 || Math.abs(leastSquares.getX().get(1, 0)) > 0.0001 || Math.abs(leastSquares.getX().get(2, 0)) > 0.0001 || Math.abs(leastSquares.getX().get(3, 0)) > 4.84813681109536e-10 || Math.abs(leastSquares.getX().get(4, 0)) > 4.84813681109536e-10 || Math.abs(leastSquares.getX().get(5, 0)) > 4.84813681109536e-10);

            // Units and standard errors follow the Bursa solver: rotations in arcseconds, scale in
            // ppm, and errors from u and the cofactor diagonal.
            SevenParaResult sevenParaResult = new SevenParaResult(X0, Y0, Z0, Math.toDegrees(Rx) * 3600.0, Math.toDegrees(Ry) * 3600.0, Math.toDegrees(Rz) * 3600.0, (SC - 1.0) * 1e6);
            //参数中误差
            sevenParaResult.setMdx(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(0, 0)));
            sevenParaResult.setMdy(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(1, 1)));
            sevenParaResult.setMdz(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(2, 2)));
            sevenParaResult.setMrx(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(3, 3)));
            sevenParaResult.setMry(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(4, 4)));
            sevenParaResult.setMrz(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(5, 5)));
            sevenParaResult.setMsc(leastSquares.getU() * Math.sqrt(leastSquares.getQx().get(6, 6)));

            if (leastSquares.getV() != null && pointPairs.size() * 3 <= leastSquares.getV().getRowDimension()) {
                for (int i = 0; i < pointPairs.size(); i++) {
                    double residualX = leastSquares.getV().get(i * 3, 0);
                    double residualY = leastSquares.getV().get(i * 3 + 1, 0);
                    double residualZ = leastSquares.getV().get(i * 3 + 2, 0);
                    sevenParaResult.getRmsList().add(new Coordinate(residualX, residualY, residualZ));
                }
            }
            return sevenParaResult;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 计算布尔莎七参
     *
     * @param pointPairs    公共点对
     * @param forceScEqual1 是否固定尺度因子为1
     * @return 七参数，解算失败时返回null
     */
    public static SevenParaResult calcBursa7ParaResult(List<CoordinatePair> pointPairs, boolean forceScEqual1) {
        // Two pairs pass this check, but the private Bursa solver still returns null for fewer
        // than three.
        if (pointPairs.size() < 2) {
            return null;
        }
        SevenParaConfig sevenParaConfig = new SevenParaConfig();
        SevenParaResult sevenParaResult;
        // forceScEqual1 holds the scale factor at exactly 1, so only shifts and rotations are
        // solved.
        if (forceScEqual1) {
            //确定不计算尺度参数
            sevenParaConfig.isFixSc = true;
            sevenParaConfig.fixSc = 1.0;
            sevenParaResult = calcBursa7ParaResult(pointPairs, sevenParaConfig);
        } else {
            sevenParaResult = calcBursa7ParaResult(pointPairs, sevenParaConfig);
            // A negative scale factor, meaning ppm below -1,000,000, triggers a second solve with
            // the scale held at the ratio of summed pairwise 3D distances. For example, summed
            // source distances of 1,000 m and target distances of 1,000.2 m give 1.0002.
            if (sevenParaResult != null && (sevenParaResult.getPpm() / 1e6 + 1) < 0) {
                //尺度因子为负数时，以点间距离之比固定尺度因子后重新解算
                double sumLength1 = 0;
                double sumLength2 = 0;
                for (int i = 0; i < pointPairs.size(); i++) {
                    for (int j = i + 1; j < pointPairs.size(); j++) {
                        sumLength1 += CoordUtil.getDistance3D(pointPairs.get(i).getCoordinate1(), pointPairs.get(j).getCoordinate1());
                        sumLength2 += CoordUtil.getDistance3D(pointPairs.get(i).getCoordinate2(), pointPairs.get(j).getCoordinate2());
                    }
                }
                double sc = sumLength2 / sumLength1;
                sevenParaConfig.isFixSc = true;
                sevenParaConfig.fixSc = sc;
                sevenParaResult = calcBursa7ParaResult(pointPairs, sevenParaConfig);
            }
        }
        return sevenParaResult;
    }

    /**
     * 计算严密模型七参
     *
     * @param pointPairs    公共点对
     * @param forceScEqual1 是否固定尺度因子为1
     * @return 七参数，解算失败时返回null
     */
    public static SevenParaResult calcStrict7ParaResult(List<CoordinatePair> pointPairs, boolean forceScEqual1) {
        // Two pairs are enough for both this check and the strict solver.
        if (pointPairs.size() < 2) {
            return null;
        }
        SevenParaConfig sevenParaConfig = new SevenParaConfig();
        SevenParaResult sevenParaResult;
        if (forceScEqual1) {
            //确定不计算尺度参数
            sevenParaConfig.isFixSc = true;
            sevenParaConfig.fixSc = 1.0;
            sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
        } else {
            sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
            // This is the same fallback as in the Bursa wrapper, also using three-dimensional
            // distances between every pair of points.
            if (sevenParaResult != null && (sevenParaResult.getPpm() / 1e6 + 1) < 0) {
                //尺度因子为负数时，以点间距离之比固定尺度因子后重新解算
                double sumLength1 = 0;
                double sumLength2 = 0;
                for (int i = 0; i < pointPairs.size(); i++) {
                    for (int j = i + 1; j < pointPairs.size(); j++) {
                        sumLength1 += CoordUtil.getDistance3D(pointPairs.get(i).getCoordinate1(), pointPairs.get(j).getCoordinate1());
                        sumLength2 += CoordUtil.getDistance3D(pointPairs.get(i).getCoordinate2(), pointPairs.get(j).getCoordinate2());
                    }
                }
                double sc = sumLength2 / sumLength1;
                //固定尺度参数
                sevenParaConfig.isFixSc = true;
                sevenParaConfig.fixSc = sc;
                sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
            }
        }
        return sevenParaResult;
    }

    /**
     * 计算严密模型六参（尺度因子固定为1）
     *
     * @param pointPairs 公共点对
     * @return 六参数
     */
    public static SevenParaResult calcStrict6Para(List<CoordinatePair> pointPairs) {
        // Delegates with the scale held at 1, so the result carries shifts and rotations with a
        // ppm of zero.
        SevenParaResult sevenParaResult = calcStrict7ParaResult(pointPairs, true);
        return sevenParaResult;
    }

    /**
     * 按严密模型计算四参（dx、dy、旋转、尺度）
     *
     * @param pointPairs    公共点对
     * @param forceScEqual1 是否固定尺度因子为1
     * @return 四参数，解算失败时返回null
     */
    public static FourParaResult calcStrict4ParaResult(List<CoordinatePair> pointPairs, boolean forceScEqual1) {
        if (pointPairs.size() < 2) {
            return null;
        }
        SevenParaConfig sevenParaConfig = new SevenParaConfig();
        // Holding dz, rx and ry at zero leaves dx, dy, rz and the scale. This turns the
        // seven-parameter strict model into a four-parameter plane fit on the x and y of each
        // pair.
        sevenParaConfig.isFixDz = true;
        sevenParaConfig.fixDz = 0.0;
        sevenParaConfig.isFixRx = true;
        sevenParaConfig.fixRx = 0.0;
        sevenParaConfig.isFixRy = true;
        sevenParaConfig.fixRy = 0.0;
        SevenParaResult sevenParaResult;
        if (forceScEqual1) {
            //确定不计算尺度参数
            sevenParaConfig.isFixSc = true;
            sevenParaConfig.fixSc = 1.0;
            sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
        } else {
            sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
            if (sevenParaResult != null && (sevenParaResult.getPpm() / 1e6 + 1) < 0) {
                //尺度因子为负数时，以点间距离之比固定尺度因子后重新解算
                double sumLength1 = 0;
                double sumLength2 = 0;
                for (int i = 0; i < pointPairs.size(); i++) {
                    for (int j = i + 1; j < pointPairs.size(); j++) {
                        // The fallback scale uses plane distances here, which matches the
                        // four-parameter model.
                        sumLength1 += CoordUtil.getDistance2D(pointPairs.get(i).getCoordinate1(), pointPairs.get(j).getCoordinate1());
                        sumLength2 += CoordUtil.getDistance2D(pointPairs.get(i).getCoordinate2(), pointPairs.get(j).getCoordinate2());
                    }
                }
                double sc = sumLength2 / sumLength1;
                //固定尺度参数
                sevenParaConfig.isFixSc = true;
                sevenParaConfig.fixSc = sc;
                sevenParaResult = calcStrict7ParaResult(pointPairs, sevenParaConfig);
            }
        }
        if (sevenParaResult != null) {
            // rz in arcseconds becomes a rotation in radians with its sign flipped, and ppm
            // becomes a scale factor; transByStrict4Para flips the sign back. For example, rz =
            // -2.0626 arcseconds gives a rotation of about 1e-5 rad, and 2 ppm gives 1.000002.
            FourParaResult fourParaResult = new FourParaResult(sevenParaResult.getDx(), sevenParaResult.getDy(), (-1) * Math.toRadians(sevenParaResult.getRz() / 3600.0), sevenParaResult.getPpm() / 1e6 + 1);
            fourParaResult.setMdx(sevenParaResult.getMdx());
            fourParaResult.setMdy(sevenParaResult.getMdy());
            // The rotation error is the rz error in radians. The residual list is carried over
            // from the seven-parameter result.
            fourParaResult.setMr(sevenParaResult.getMrz());
            fourParaResult.setMsc(sevenParaResult.getMsc());
            fourParaResult.setRmsList(sevenParaResult.getRmsList());
            return fourParaResult;
        }
        return null;
    }

    public static PlaneTgoParaResult calcPlanTgoPara(List<CoordinatePair> pointPairs) {
        if (pointPairs.isEmpty()) {
            return null;
        }
        // A single pair gives a pure shift, with rotation 0 and scale 1, based at the source
        // point. Its residual list holds a single default Coordinate.
        if (pointPairs.size() == 1) {
            double baseX = pointPairs.get(0).getCoordinate1().getX();
            double baseY = pointPairs.get(0).getCoordinate1().getY();
            double dx = pointPairs.get(0).getCoordinate2().getX() - pointPairs.get(0).getCoordinate1().getX();
            double dy = pointPairs.get(0).getCoordinate2().getY() - pointPairs.get(0).getCoordinate1().getY();
            PlaneTgoParaResult planeTgoParaResult = new PlaneTgoParaResult(baseX, baseY, dx, dy, 0, 1);
            planeTgoParaResult.getRmsList().add(new Coordinate());
            return planeTgoParaResult;
        } else {
            double sumX = 0;
            double sumY = 0;
            for (int i = 0; i < pointPairs.size(); i++) {
                sumX += pointPairs.get(i).getCoordinate1().getX();
                sumY += pointPairs.get(i).getCoordinate1().getY();
            }
            // For two or more pairs the base point is the mean source position. Both sides are
            // moved by that same base before the fit, so dx and dy are shifts between the centred
            // coordinates; sources at north 100 and 300 give a base north of 200.
            double baseX = sumX / pointPairs.size();
            double baseY = sumY / pointPairs.size();
            List<CoordinatePair> tempPointPairs = new ArrayList<>();
            for (int i = 0; i < pointPairs.size(); i++) {
                // Only x and y are copied, so heights play no part in the fit.
                tempPointPairs.add(new CoordinatePair(new Coordinate(pointPairs.get(i).getCoordinate1().getX() - baseX, pointPairs.get(i).getCoordinate1().getY() - baseY),
                        new Coordinate(pointPairs.get(i).getCoordinate2().getX() - baseX, pointPairs.get(i).getCoordinate2().getY() - baseY)));
            }
            FourParaResult fourParaResult = calcStrict4ParaResult(tempPointPairs, false);
            if (fourParaResult != null) {
                // transByPlaneTgoPara subtracts the base, applies these four parameters and adds
                // the base back, matching how the fit was built.
                PlaneTgoParaResult planeTgoParaResult = new PlaneTgoParaResult(baseX, baseY, fourParaResult.getDx(), fourParaResult.getDy(), fourParaResult.getRotate(), fourParaResult.getScale());
                planeTgoParaResult.setRmsList(fourParaResult.getRmsList());
                return planeTgoParaResult;
            }
        }
        return null;
    }

    public static FourParaResult calcStrictDxDyRzPara(List<CoordinatePair> pointPairs) {
        List<CoordinatePair> pointPairs2D = new ArrayList<>();
        // Heights are dropped and the scale is held at 1, leaving the two shifts and a rotation.
        for (int i = 0; i < pointPairs.size(); i++) {
            pointPairs2D.add(new CoordinatePair(new Coordinate(pointPairs.get(i).getCoordinate1().getX(), pointPairs.get(i).getCoordinate1().getY()),
                    new Coordinate(pointPairs.get(i).getCoordinate2().getX(), pointPairs.get(i).getCoordinate2().getY())));
        }
        return calcStrict4ParaResult(pointPairs2D, true);
    }

    //两个坐标系之间的高差，按到测站距离反比加权平均
    public static double calcHdAverage(List<CoordinatePair> pointPairs, Coordinate station) {
        ArrayList<Coordinate> hd_p_list = new ArrayList<>();
        for (int i = 0; i < pointPairs.size(); i++) {
            // Each pair's height difference is weighted by the inverse of the plane distance from
            // station to its source point. A pair exactly at the station gets a weight of 9999.
            double hd = pointPairs.get(i).getCoordinate2().getZ() - pointPairs.get(i).getCoordinate1().getZ();
            double d = CoordUtil.getDistance2D(station, pointPairs.get(i).getCoordinate1());
            double p = 0;
            if (d == 0) {
                p = 9999d;
            } else {
                p = 1.0 / d;
            }
            hd_p_list.add(new Coordinate(hd, p));
        }

        double sumP = 0;
        for (int i = 0; i < hd_p_list.size(); i++) {
            sumP += hd_p_list.get(i).getY();
        }
        double sumHdP = 0;
        for (int i = 0; i < hd_p_list.size(); i++) {
            sumHdP += (hd_p_list.get(i).getX() * hd_p_list.get(i).getY());
        }
        // For hd 0.10 at 100 m and hd 0.20 at 300 m, the weights are 0.01 and 0.00333, giving
        // 0.125. An empty list gives 0.
        return sumP == 0 ? 0 : (sumHdP / sumP);
    }

    /**
     * 布尔莎七参模型正算
     * 旋转参数单位为秒，尺度参数单位为ppm
     */
    public static Coordinate transByBursa7Para(Coordinate original, SevenParaResult sevenParas) {
        // Without parameters the result is null, and the ProjCoordinate overload below reads that
        // result directly.
        if (sevenParas == null) {
            return null;
        }
        double X1 = original.getX();
        double Y1 = original.getY();
        double Z1 = original.getZ();
        double DX = sevenParas.getDx();
        double DY = sevenParas.getDy();
        double DZ = sevenParas.getDz();
        // Rotations are converted from arcseconds to radians and ppm to the factor 1 + ppm/1e6
        // before transformBursa.
        double RX = Math.toRadians(sevenParas.getRx() / 3600.0);
        double RY = Math.toRadians(sevenParas.getRy() / 3600.0);
        double RZ = Math.toRadians(sevenParas.getRz() / 3600.0);
        double SC = sevenParas.getPpm() / 1e6 + 1;
        // transformBursa writes into basePoint; the input Coordinate is never passed to it, so it
        // stays unchanged.
        BasePoint basePoint = new BasePoint();
        CCoorConverter.transformBursa(X1, Y1, Z1, DX, DY, DZ, RX, RY, RZ, SC, basePoint);
        return new Coordinate(basePoint.getX(), basePoint.getY(), basePoint.getZ());
    }

    public static ProjCoordinate transByBursa7Para(ProjCoordinate original, SevenParaResult sevenParas) {
        // Geocentric values keep their x, y, z order between the two types, so no swap is needed.
        Coordinate bp = transByBursa7Para(new Coordinate(original.getX(), original.getY(), original.getZ()), sevenParas);
        return new ProjCoordinate(bp.getX(), bp.getY(), bp.getZ());
    }

    /**
     * 严密七参模型正算
     * 旋转参数单位为秒，尺度参数单位为ppm
     */
    public static Coordinate transByStrict7Para(Coordinate original, SevenParaResult sevenParas) {
        if (sevenParas == null) {
            return null;
        }
        double x1 = original.getX();
        double y1 = original.getY();
        double z1 = original.getZ();
        double X0 = sevenParas.getDx();
        double Y0 = sevenParas.getDy();
        double Z0 = sevenParas.getDz();
        // This uses the same unit conversions as the Bursa transform. transformStrict applies the
        // strict model.
        double Rx = Math.toRadians(sevenParas.getRx() / 3600.0);
        double Ry = Math.toRadians(sevenParas.getRy() / 3600.0);
        double Rz = Math.toRadians(sevenParas.getRz() / 3600.0);
        double SC = sevenParas.getPpm() / 1e6 + 1;
        BasePoint basePoint = new BasePoint();
        CCoorConverter.transformStrict(x1, y1, z1, X0, Y0, Z0, Rx, Ry, Rz, SC, basePoint);
        return new Coordinate(basePoint.getX(), basePoint.getY(), basePoint.getZ());
    }

    public static ProjCoordinate transByStrict7Para(ProjCoordinate original, SevenParaResult sevenParas) {
        Coordinate bp = transByStrict7Para(new Coordinate(original.getX(), original.getY(), original.getZ()), sevenParas);
        return new ProjCoordinate(bp.getX(), bp.getY(), bp.getZ());
    }

    //dx、dy、旋转参数转换（尺度固定为1）
    public static Coordinate transByStrictDxDyRzPara(Coordinate original, FourParaResult fourParas) {
        // Copies the shift and rotation into a new result with scale 1, leaving the given
        // parameters unchanged.
        FourParaResult para4 = new FourParaResult(fourParas.getDx(), fourParas.getDy(), fourParas.getRotate(), 1.0);
        return transByStrict4Para(original, para4);
    }

    public static Coordinate transByStrict4Para(Coordinate original, FourParaResult fourParas) {
        // The four parameters become a strict seven-parameter set with only dx, dy, rz and scale:
        // rz is minus the rotation in arcseconds, and the scale becomes ppm. For example, a
        // rotation of 1e-5 rad gives rz = -2.0626, and a scale of 1.000002 gives 2 ppm.
        SevenParaResult sevenParas = new SevenParaResult(fourParas.getDx(), fourParas.getDy(), 0, 0, 0, Math.toDegrees((-1.0) * fourParas.getRotate()) * 3600, (fourParas.getScale() - 1) * 1e6);
        return transByStrict7Para(original, sevenParas);
    }

    public static ProjCoordinate transByStrict4Para(ProjCoordinate original, FourParaResult fourParas) {
        // Plane ProjCoordinates are east, north, so they are swapped into north, east for the
        // transform and swapped back afterwards.
        Coordinate coordinate = transByStrict4Para(new Coordinate(original.getY(), original.getX(), original.getZ()), fourParas);
        return new ProjCoordinate(coordinate.getY(), coordinate.getX(), coordinate.getZ());
    }

    //平面转换
    public static ProjCoordinate transByPlaneTgoPara(ProjCoordinate original, PlaneTgoParaResult tgoParas) {
        Coordinate coordinate = transByPlaneTgoPara(new Coordinate(original.getY(), original.getX(), original.getZ()), tgoParas);
        return new ProjCoordinate(coordinate.getY(), coordinate.getX(), coordinate.getZ());
    }

    public static Coordinate transByPlaneTgoPara(Coordinate original, PlaneTgoParaResult tgoParas) {
        double baseX = tgoParas.getBaseX();
        double baseY = tgoParas.getBaseY();
        FourParaResult para4 = new FourParaResult(tgoParas.getDx(), tgoParas.getDy(), tgoParas.getRotate(), tgoParas.getScale());
        // The base is subtracted from the passed Coordinate in place, so a caller's object keeps
        // the base-relative values afterwards; the ProjCoordinate overload passes a fresh copy.
        original.setX(original.getX() - baseX);
        original.setY(original.getY() - baseY);
        Coordinate target = transByStrict4Para(original, para4);
        // The base is added back after the transform, so rotation and scale act about the base
        // point.
        target.setX(target.getX() + baseX);
        target.setY(target.getY() + baseY);
        return target;
    }

    /**
     * 布尔莎七参模型反算
     * 旋转参数单位为秒，尺度参数单位为ppm
     */
    public static Coordinate reverseByBursa7Para(Coordinate target, SevenParaResult sevenParas) {
        if (target == null || sevenParas == null) {
            return null;
        }
        double DX = sevenParas.getDx();
        double DY = sevenParas.getDy();
        double DZ = sevenParas.getDz();
        double RX = Math.toRadians(sevenParas.getRx() / 3600.0);
        double RY = Math.toRadians(sevenParas.getRy() / 3600.0);
        double RZ = Math.toRadians(sevenParas.getRz() / 3600.0);
        double SC = sevenParas.getPpm() / 1e6 + 1;
        double X4 = target.getX();
        double Y4 = target.getY();
        double Z4 = target.getZ();
        // X5, Y5 and Z5 solve the Bursa equations for the source point in closed form. With all
        // rotations at zero they reduce to (target - shift) / SC, so a target X of 1,000,100 with
        // DX 100 and 2 ppm gives about 999,998.0.
        double X5 = -(Math.pow(SC, 2) * DX + Math.pow(RX, 2) * DX - Math.pow(SC, 2) * X4 - Math.pow(RX, 2) * X4 + SC * RY * DZ - SC * RZ * DY + RX * RY * DY + RX * RZ * DZ - SC * RY * Z4 + SC * RZ * Y4 - RX * RY * Y4 - RX * RZ * Z4) / (SC * (Math.pow(SC, 2) + Math.pow(RX, 2) + Math.pow(RY, 2) + Math.pow(RZ, 2)));
        double Y5 = -(Math.pow(SC, 2) * DY + Math.pow(RY, 2) * DY - Math.pow(SC, 2) * Y4 - Math.pow(RY, 2) * Y4 - SC * RX * DZ + SC * RZ * DX + RX * RY * DX + RY * RZ * DZ + SC * RX * Z4 - SC * RZ * X4 - RX * RY * X4 - RY * RZ * Z4) / (Math.pow(SC, 3) + SC * Math.pow(RX, 2) + SC * Math.pow(RY, 2) + SC * Math.pow(RZ, 2));
        double Z5 = -(Math.pow(SC, 2) * DZ + Math.pow(RZ, 2) * DZ - Math.pow(SC, 2) * Z4 - Math.pow(RZ, 2) * Z4 + SC * RX * DY - SC * RY * DX + RX * RZ * DX + RY * RZ * DY - SC * RX * Y4 + SC * RY * X4 - RX * RZ * X4 - RY * RZ * Y4) / (Math.pow(SC, 3) + SC * Math.pow(RX, 2) + SC * Math.pow(RY, 2) + SC * Math.pow(RZ, 2));
        return new Coordinate(X5, Y5, Z5);
    }

    public static ProjCoordinate reverseByBursa7Para(ProjCoordinate target, SevenParaResult sevenParas) {
        Coordinate bp = reverseByBursa7Para(new Coordinate(target.getX(), target.getY(), target.getZ()), sevenParas);
        // A null from the Coordinate overload is passed through as null.
        return bp != null ? new ProjCoordinate(bp.getX(), bp.getY(), bp.getZ()) : null;
    }

    /**
     * 严密七参模型反算
     * 先减去平移量并除以尺度，再按反向旋转矩阵旋转
     */
    public static Coordinate reverseByStrict7Para(Coordinate target, SevenParaResult sevenParas) {
        if (target == null || sevenParas == null) {
            return null;
        }
        double Rx = Math.toRadians(sevenParas.getRx() / 3600.0);
        double Ry = Math.toRadians(sevenParas.getRy() / 3600.0);
        double Rz = Math.toRadians(sevenParas.getRz() / 3600.0);
        // Each rotation matrix is built with the negated angle, and the three are multiplied in x,
        // y, z order. This product must remain the exact inverse of what transformStrict applies.
        double[][] rx = new double[3][3];
        rx[0] = new double[]{1, 0, 0};
        rx[1] = new double[]{0, Math.cos(-1 * Rx), Math.sin(-1 * Rx)};
        rx[2] = new double[]{0, -Math.sin(-1 * Rx), Math.cos(-1 * Rx)};
        Matrix mRx = new Matrix(rx);
        double[][] ry = new double[3][3];
        ry[0] = new double[]{Math.cos(-1 * Ry), 0, -Math.sin(-1 * Ry)};
        ry[1] = new double[]{0, 1, 0};
        ry[2] = new double[]{Math.sin(-1 * Ry), 0, Math.cos(-1 * Ry)};
        Matrix mRy = new Matrix(ry);
        double[][] rz = new double[3][3];
        rz[0] = new double[]{Math.cos(-1 * Rz), Math.sin(-1 * Rz), 0};
        rz[1] = new double[]{-Math.sin(-1 * Rz), Math.cos(-1 * Rz), 0};
        rz[2] = new double[]{0, 0, 1};
        Matrix mRz = new Matrix(rz);

        //目标点
        double[][] point1 = new double[3][1];
        point1[0] = new double[]{target.getX()};
        point1[1] = new double[]{target.getY()};
        point1[2] = new double[]{target.getZ()};
        Matrix mPoint1 = new Matrix(point1);

        double[][] xyzPlus = new double[3][1];
        xyzPlus[0] = new double[]{-1 * sevenParas.getDx()};
        xyzPlus[1] = new double[]{-1 * sevenParas.getDy()};
        xyzPlus[2] = new double[]{-1 * sevenParas.getDz()};
        Matrix mXyzPlus = new Matrix(xyzPlus);

        // With zero rotations, dx 100 and 2 ppm, a target X of 1,000,100 gives about 999,998.0,
        // the same as the Bursa inverse.
        Matrix result = mRx.times(mRy).times(mRz).times(mPoint1.plus(mXyzPlus).times(1.0 / (sevenParas.getPpm() / 1e6 + 1)));
        return new Coordinate(result.get(0, 0), result.get(1, 0), result.get(2, 0));
    }

    public static ProjCoordinate reverseByStrict7Para(ProjCoordinate target, SevenParaResult sevenParas) {
        Coordinate coordinate = reverseByStrict7Para(new Coordinate(target.getX(), target.getY(), target.getZ()), sevenParas);
        return coordinate != null ? new ProjCoordinate(coordinate.getX(), coordinate.getY(), coordinate.getZ()) : null;
    }

    //4参反算
    public static Coordinate reverseByStrict4Para(Coordinate target, FourParaResult fourParas) {
        // Uses the same mapping as transByStrict4Para, so the two are inverses for the same
        // parameters.
        SevenParaResult sevenParas = new SevenParaResult(fourParas.getDx(), fourParas.getDy(), 0, 0, 0, Math.toDegrees((-1.0) * fourParas.getRotate()) * 3600, (fourParas.getScale() - 1) * 1e6);
        return reverseByStrict7Para(target, sevenParas);
    }

    public static ProjCoordinate reverseByStrict4Para(ProjCoordinate target, FourParaResult fourParas) {
        // The east, north ProjCoordinate is swapped to north, east and back, and a null inverse
        // stays null.
        Coordinate coordinate = reverseByStrict4Para(new Coordinate(target.getY(), target.getX(), target.getZ()), fourParas);
        return coordinate != null ? new ProjCoordinate(coordinate.getY(), coordinate.getX(), coordinate.getZ()) : null;
    }

    //平面参数反算
    public static Coordinate reverseByPlaneTgoPara(Coordinate target, PlaneTgoParaResult tgoParas) {
        if (target == null || tgoParas == null) {
            return null;
        }
        double baseX = tgoParas.getBaseX();
        double baseY = tgoParas.getBaseY();
        FourParaResult para4 = new FourParaResult(tgoParas.getDx(), tgoParas.getDy(), tgoParas.getRotate(), tgoParas.getScale());
        // The base is subtracted from target in place. The ProjCoordinate overload passes a new
        // Coordinate, so its caller's object is not touched.
        target.setX(target.getX() - baseX);
        target.setY(target.getY() - baseY);
        Coordinate original = reverseByStrict4Para(target, para4);
        // Adding the base back after the inverse mirrors transByPlaneTgoPara, so the rotation and
        // scale are undone about the same point.
        original.setX(original.getX() + baseX);
        original.setY(original.getY() + baseY);
        return original;
    }

    public static ProjCoordinate reverseByPlaneTgoPara(ProjCoordinate target, PlaneTgoParaResult tgoParas) {
        Coordinate coordinate = reverseByPlaneTgoPara(new Coordinate(target.getY(), target.getX(), target.getZ()), tgoParas);
        return coordinate != null ? new ProjCoordinate(coordinate.getY(), coordinate.getX(), coordinate.getZ()) : null;
    }
}
