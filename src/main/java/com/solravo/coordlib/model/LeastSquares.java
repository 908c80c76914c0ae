/*
 * Runs a weighted least-squares adjustment entirely in the constructor. From design matrix A
 * (n×t), weight matrix P (n×n) and observations L (n×1) it forms the normal equations and keeps
 * their inverse as Qx. It then solves for X and derives the residuals V and the unit-weight error
 * u. The setters replace stored values but recompute nothing.
 */
package com.solravo.coordlib.model;

import Jama.Matrix;

/**
 * 最小二乘法 L+V = Ax
 *
 */

public class LeastSquares {


  private Matrix A;   // 设计矩阵
  private Matrix P;   // 观测值权阵
  private Matrix L;   // 观测值
  private Matrix X;   // 参数估值
  private Matrix V;   // 残差
  private Matrix Qx;  // 参数协因数矩阵

  private double u;   // 单位权中误差
  private int nMinusT;    // 多余观测数


  public LeastSquares(Matrix A, Matrix P, Matrix L, boolean isPlusL, int nMinusT) {
    this.A = A;
    this.P = P;
    this.L = L;
    this.nMinusT = nMinusT;

    // X = (At*P*A)^-1*(At*P*L)
    Matrix At = A.copy().transpose();
    Matrix AtPA = At.times(P).times(A);
    Matrix AtPL = At.times(P).times(L);

    // Jama's inverse throws if AᵀPA is singular, for example when the observations cannot
    // determine every parameter.
    Qx = AtPA.copy().inverse();
    X = Qx.times(AtPL);


    // V = A*X ± L
    if (isPlusL) {   // L+V
      // isPlusL picks the sign of L in V = AX ± L, so it must match how the caller built L.
      V = A.times(X).plus(L);
    } else {       // L-V
      V = A.times(X).minus(L);
    }

    // u = √(Vt*P*V/n-t)
    Matrix VtPV = V.copy().transpose().times(P).times(V);

    // With no redundant observations, u keeps its default of 0 instead of dividing by zero; VᵀPV
    // is 1×1, so its single entry is read.
    if (nMinusT > 0) {
      u = Math.sqrt(VtPV.get(0,0)/nMinusT);
    }
  }


  public Matrix getA() {
    return A;
  }

  public void setA(Matrix a) {
    A = a;
  }

  public Matrix getP() {
    return P;
  }

  public void setP(Matrix p) {
    P = p;
  }

  public Matrix getL() {
    return L;
  }

  public void setL(Matrix l) {
    L = l;
  }

  public Matrix getX() {
    return X;
  }

  public void setX(Matrix x) {
    X = x;
  }

  public Matrix getV() {
    return V;
  }

  public void setV(Matrix v) {
    V = v;
  }

  public Matrix getQx() {
    return Qx;
  }

  public void setQx(Matrix qx) {
    Qx = qx;
  }

  public double getU() {
    return u;
  }

  public void setU(double u) {
    this.u = u;
  }

  public int getnMinusT() {
    return nMinusT;
  }

  public void setnMinusT(int nMinusT) {
    this.nMinusT = nMinusT;
  }
}
