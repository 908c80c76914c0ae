package com.solravo.coordlib.proj4j;

import Jama.Matrix;

import cn.liuyanbing.surveyor.model.base.BasePoint;

/**
 * 七参数转换核心：布尔莎模型与严密模型的正算，以及迭代解算所需的线性化
 *
 * Rotations are in radians and SC is the scale factor 1 + m. The Bursa model is
 * X2 = D + SC·X1 + R·X1 with the small-angle matrix R = [[0, RZ, -RY], [-RZ, 0, RX], [RY, -RX, 0]];
 * the strict model is X2 = D + SC·Rz·Ry·Rx·X1 with full rotation matrices. One instance holds the
 * three design rows (columns DX, DY, DZ, RX, RY, RZ, SC) and misclosures of one point pair, which
 * linearizeBursa and linearizeStrict overwrite on every call.
 */
public class CCoorConverter {

    private final double[][] aArr = new double[3][7];
    private final double[] lArray = new double[3];

    /**
     * 布尔莎模型线性化：A is the model's derivative and L the model at the current parameters less
     * the target, so the solver, which subtracts X = (AᵀPA)⁻¹AᵀPL from the parameters and reports
     * V = AX + L, reports the model less the target.
     */
    public static void linearizeBursa(double X0, double Y0, double Z0, double Rx, double Ry, double Rz, double SC,
                                      double x1, double y1, double z1, double x2, double y2, double z2, CCoorConverter out) {
        out.aArr[0] = new double[]{1, 0, 0, 0, -z1, y1, x1};
        out.aArr[1] = new double[]{0, 1, 0, z1, 0, -x1, y1};
        out.aArr[2] = new double[]{0, 0, 1, -y1, x1, 0, z1};
        BasePoint model = new BasePoint();
        transformBursa(x1, y1, z1, X0, Y0, Z0, Rx, Ry, Rz, SC, model);
        out.lArray[0] = model.getX() - x2;
        out.lArray[1] = model.getY() - y2;
        out.lArray[2] = model.getZ() - z2;
    }

    /**
     * 严密模型线性化：A is the negated derivative and L the target less the model, so the solver,
     * which subtracts X from the parameters and reports V = AX - L, also reports the model less the
     * target.
     */
    public static void linearizeStrict(double X0, double Y0, double Z0, double Rx, double Ry, double Rz, double SC,
                                       double x1, double y1, double z1, double x2, double y2, double z2, CCoorConverter out) {
        Matrix p1 = new Matrix(new double[][]{{x1}, {y1}, {z1}});
        Matrix mRx = rotateX(Rx);
        Matrix mRy = rotateY(Ry);
        Matrix mRz = rotateZ(Rz);
        Matrix rotated = mRz.times(mRy).times(mRx).times(p1);
        Matrix dRx = mRz.times(mRy).times(derivativeX(Rx)).times(p1).times(SC);
        Matrix dRy = mRz.times(derivativeY(Ry)).times(mRx).times(p1).times(SC);
        Matrix dRz = derivativeZ(Rz).times(mRy).times(mRx).times(p1).times(SC);
        double[] d = {X0, Y0, Z0};
        double[] target = {x2, y2, z2};
        for (int i = 0; i < 3; i++) {
            out.aArr[i] = new double[]{i == 0 ? -1 : 0, i == 1 ? -1 : 0, i == 2 ? -1 : 0,
                    -dRx.get(i, 0), -dRy.get(i, 0), -dRz.get(i, 0), -rotated.get(i, 0)};
            out.lArray[i] = target[i] - (d[i] + SC * rotated.get(i, 0));
        }
    }

    /**
     * 布尔莎模型正算，结果写入 out
     */
    public static void transformBursa(double x1, double y1, double z1, double DX, double DY, double DZ,
                                      double RX, double RY, double RZ, double SC, BasePoint out) {
        out.setX(DX + SC * x1 + RZ * y1 - RY * z1);
        out.setY(DY - RZ * x1 + SC * y1 + RX * z1);
        out.setZ(DZ + RY * x1 - RX * y1 + SC * z1);
    }

    /**
     * 严密模型正算，结果写入 out; the exact inverse of CoorConverter.reverseByStrict7Para.
     */
    public static void transformStrict(double x1, double y1, double z1, double DX, double DY, double DZ,
                                       double RX, double RY, double RZ, double SC, BasePoint out) {
        Matrix p1 = new Matrix(new double[][]{{x1}, {y1}, {z1}});
        Matrix p2 = rotateZ(RZ).times(rotateY(RY)).times(rotateX(RX)).times(p1).times(SC);
        out.setX(DX + p2.get(0, 0));
        out.setY(DY + p2.get(1, 0));
        out.setZ(DZ + p2.get(2, 0));
    }

    private static Matrix rotateX(double a) {
        return new Matrix(new double[][]{{1, 0, 0}, {0, Math.cos(a), Math.sin(a)}, {0, -Math.sin(a), Math.cos(a)}});
    }

    private static Matrix rotateY(double a) {
        return new Matrix(new double[][]{{Math.cos(a), 0, -Math.sin(a)}, {0, 1, 0}, {Math.sin(a), 0, Math.cos(a)}});
    }

    private static Matrix rotateZ(double a) {
        return new Matrix(new double[][]{{Math.cos(a), Math.sin(a), 0}, {-Math.sin(a), Math.cos(a), 0}, {0, 0, 1}});
    }

    private static Matrix derivativeX(double a) {
        return new Matrix(new double[][]{{0, 0, 0}, {0, -Math.sin(a), Math.cos(a)}, {0, -Math.cos(a), -Math.sin(a)}});
    }

    private static Matrix derivativeY(double a) {
        return new Matrix(new double[][]{{-Math.sin(a), 0, -Math.cos(a)}, {0, 0, 0}, {Math.cos(a), 0, -Math.sin(a)}});
    }

    private static Matrix derivativeZ(double a) {
        return new Matrix(new double[][]{{-Math.sin(a), Math.cos(a), 0}, {-Math.cos(a), -Math.sin(a), 0}, {0, 0, 0}});
    }

    public double getAArr0Value1() {
        return aArr[0][0];
    }

    public double getAArr0Value2() {
        return aArr[0][1];
    }

    public double getAArr0Value3() {
        return aArr[0][2];
    }

    public double getAArr0Value4() {
        return aArr[0][3];
    }

    public double getAArr0Value5() {
        return aArr[0][4];
    }

    public double getAArr0Value6() {
        return aArr[0][5];
    }

    public double getAArr0Value7() {
        return aArr[0][6];
    }

    public double getAArr1Value1() {
        return aArr[1][0];
    }

    public double getAArr1Value2() {
        return aArr[1][1];
    }

    public double getAArr1Value3() {
        return aArr[1][2];
    }

    public double getAArr1Value4() {
        return aArr[1][3];
    }

    public double getAArr1Value5() {
        return aArr[1][4];
    }

    public double getAArr1Value6() {
        return aArr[1][5];
    }

    public double getAArr1Value7() {
        return aArr[1][6];
    }

    public double getAArr2Value1() {
        return aArr[2][0];
    }

    public double getAArr2Value2() {
        return aArr[2][1];
    }

    public double getAArr2Value3() {
        return aArr[2][2];
    }

    public double getAArr2Value4() {
        return aArr[2][3];
    }

    public double getAArr2Value5() {
        return aArr[2][4];
    }

    public double getAArr2Value6() {
        return aArr[2][5];
    }

    public double getAArr2Value7() {
        return aArr[2][6];
    }

    public double getLArrayValue1() {
        return lArray[0];
    }

    public double getLArrayValue2() {
        return lArray[1];
    }

    public double getLArrayValue3() {
        return lArray[2];
    }
}
