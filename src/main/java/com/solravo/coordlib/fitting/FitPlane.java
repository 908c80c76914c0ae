/*
 * Fits a plane Ax+By+Cz=1 to sample points by least squares, then builds a planar frame from that
 * plane's three axis intercepts and passes the matching spatial/planar point pairs to
 * CoorConverter.calcStrict6Para. fitPlaneABC returns the three coefficients that trans2Plane takes
 * as arguments; the two methods share no state.
 */
package com.solravo.coordlib.fitting;

import Jama.Matrix;

import android.util.Log;

import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinatePair;
import com.solravo.coordlib.model.SevenParaResult;
import com.solravo.coordlib.util.CoorConverter;
import com.solravo.coordlib.util.CoordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *        对平面拟合
 */
public class FitPlane {
    /**
     * 通过一组点拟合出该组点构成的平面
     * @param point3 x y z
     * @return 平面 Ax+By+Cz-1=0 的系数 {A, B, C}，失败时返回 null
     */
    public static double[] fitPlaneABC(double[][] point3) {
        int rowCount = point3.length;// 点的个数
        if (rowCount < 3)
            throw new IllegalArgumentException("Too few points");
        // 系数矩阵 X 与常数向量 l
        double[][] matrix1 = new double[rowCount][3];
        double[][] matrix2 = new double[rowCount][1]; //常数
        for (int i = 0; i < rowCount; i++) {
            // 每行为 x y z
            matrix1[i][0] = point3[i][0];
            matrix1[i][1] = point3[i][1];
            matrix1[i][2] = point3[i][2];

            matrix2[i][0]=1;
        }
        try {
            Matrix mt1 = new Matrix(matrix1); // 运算矩阵
            Matrix mt2 = new Matrix(matrix2); // 常数矩阵
            // Λ =(X'X)-¹X'l
            Matrix transposeMt1 = mt1.copy().transpose(); // Xi的转置矩阵
            Matrix mt3 = transposeMt1.times(mt1);
            Matrix mtr3 = transposeMt1.times(mt2);
            // Jama's inverse throws when X'X is singular, for example when all points are
            // collinear, and the catch below then makes the method return null.
            Matrix inverseMt3 = mt3.copy().inverse();
            // Example: points (1,0,0), (0,1,0) and (0,0,1) give X = I, so X'X = I, X'l = (1,1,1)
            // and A = B = C = 1.
            Matrix mt4 = inverseMt3.times(mtr3); // 最终参数矩阵
            double A = mt4.get(0, 0);
            double B = mt4.get(1, 0);
            double C = mt4.get(2, 0);
            Log.d("ABC",A+","+B+","+C);
            return new double[]{A,B,C};
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 转换为以平面表示地物坐标系
     * 平面方程表示 Ax+By+Cz=1，取平面与三坐标轴的交点计算转换参数
     */
    public static SevenParaResult  trans2Plane(double A,double B,double C){
        // The plane meets the x, y and z axes at 1/A, 1/B and 1/C; a zero coefficient gives an
        // infinite intercept.
        Coordinate A1=new Coordinate(1/A,0,0);
        Coordinate B1=new Coordinate(0,1/B,0);
        Coordinate C1 =new Coordinate(0,0,1/C);
        double ab=CoordUtil.getDistance3D(A1,B1);
        double bc=CoordUtil.getDistance3D(B1,C1);
        double ac=CoordUtil.getDistance3D(C1,A1);
        //三个点在平面中的坐标
        Coordinate A2=new Coordinate(0,0);
        Coordinate B2=new Coordinate(0,ab);
        //角A（∠BAC）
        double cosB=(Math.pow(ab,2)+Math.pow(ac,2)-Math.pow(bc,2))/(2*ac*ab);
        double angB=Math.acos(cosB);
        // C2 lies at distance ac from A2, turned by that angle off the A2→B2 axis, so the planar
        // triangle keeps all three spatial side lengths. The unit example gives (√2·sin60°,
        // √2·cos60°) ≈ (1.2247, 0.7071).
        Coordinate C2=new Coordinate(ac*Math.sin(angB),ac*Math.cos(angB));
        List<CoordinatePair> pairs=new ArrayList<>();
        pairs.add(new CoordinatePair(A1,A2));
        pairs.add(new CoordinatePair(B1,B2));
        pairs.add(new CoordinatePair(C1,C2));
        return CoorConverter.calcStrict6Para(pairs);
    }
}
