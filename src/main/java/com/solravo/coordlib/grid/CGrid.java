package com.solravo.coordlib.grid;

/**
 * 格网内插核心：二次抛物线拟合与三次样条
 *
 * The spline arrays are 1-based like Grid's: nodes sit in slots 1..n and slot 0 is unused.
 */
public class CGrid {

    /**
     * 过 (0, v1)、(1, v2)、(2, v3) 的抛物线在 x 处的值；x 以格网间隔为单位
     */
    public static float quadraticFit(double x, float v1, float v2, float v3) {
        return (float) (v1 * (x - 1) * (x - 2) / 2 - v2 * x * (x - 2) + v3 * x * (x - 1) / 2);
    }

    /**
     * 三次样条各节点的二阶导数，写入 y2[1..n]
     *
     * @param yp1 slope at the first node; 1e30 or more gives a natural end (second derivative 0)
     * @param ypn slope at the last node, likewise
     */
    public static void computeSpline(float[] x, float[] y, int n, double yp1, double ypn, float[] y2) {
        // One equation per node for its second derivative, solved as a tridiagonal system: sub,
        // diag and sup are the coefficients of nodes i-1, i and i+1, rhs the right side.
        double[] sub = new double[n + 1];
        double[] diag = new double[n + 1];
        double[] sup = new double[n + 1];
        double[] rhs = new double[n + 1];
        for (int i = 2; i < n; i++) {
            sub[i] = (x[i] - x[i - 1]) / 6.0;
            diag[i] = (x[i + 1] - x[i - 1]) / 3.0;
            sup[i] = (x[i + 1] - x[i]) / 6.0;
            rhs[i] = slope(x, y, i) - slope(x, y, i - 1);
        }
        if (yp1 >= 1e30) {
            diag[1] = 1;
        } else {
            diag[1] = (x[2] - x[1]) / 3.0;
            sup[1] = (x[2] - x[1]) / 6.0;
            rhs[1] = slope(x, y, 1) - yp1;
        }
        if (ypn >= 1e30) {
            diag[n] = 1;
        } else {
            sub[n] = (x[n] - x[n - 1]) / 6.0;
            diag[n] = (x[n] - x[n - 1]) / 3.0;
            rhs[n] = ypn - slope(x, y, n - 1);
        }
        // Forward elimination, then back substitution.
        for (int i = 2; i <= n; i++) {
            double factor = sub[i] / diag[i - 1];
            diag[i] -= factor * sup[i - 1];
            rhs[i] -= factor * rhs[i - 1];
        }
        double next = rhs[n] / diag[n];
        y2[n] = (float) next;
        for (int i = n - 1; i >= 1; i--) {
            next = (rhs[i] - sup[i] * next) / diag[i];
            y2[i] = (float) next;
        }
    }

    /**
     * 三次样条在 xc 处的值；x[1..n] 递增，y2 为 computeSpline 的结果
     */
    public static float interpolateSpline(float[] x, float[] y, float[] y2, int n, float xc) {
        // The interval [x[k], x[k+1]] holding xc; outside the nodes the end interval is extended.
        int k = 1;
        while (k < n - 1 && xc > x[k + 1]) {
            k++;
        }
        double h = x[k + 1] - x[k];
        double a = (x[k + 1] - xc) / h;
        double b = (xc - x[k]) / h;
        return (float) (a * y[k] + b * y[k + 1] + ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k + 1]) * h * h / 6.0);
    }

    private static double slope(float[] x, float[] y, int i) {
        return (y[i + 1] - y[i]) / (double) (x[i + 1] - x[i]);
    }
}
