/*
 * Holds the result of a height fit: the fit type, three separate groups of coefficients and a list
 * of per-point residuals. The groups are six quadric-surface terms with hFitN and hFitE, a set of
 * north/east origins and slopes, and a single constant. Nothing here ties hFitType to which group
 * is filled, and every coefficient starts at 0. The coefficient fields are public and also have
 * getter/setter pairs, so both access paths read and write the same value. The class is
 * Serializable and does no computation.
 */
package com.solravo.coordlib.model;

import com.solravo.coordlib.enums.HFittingEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 高程拟合结果
 *
 */

public class HFitParaResult implements Serializable {

  // 拟合类型
  private HFittingEnum hFitType;
  //二次曲面拟合参数
  public double hFitA0;
  public double hFitA1;
  public double hFitA2;
  public double hFitA3;
  public double hFitA4;
  public double hFitA5;

  /**
   * These two values sit beside the quadric coefficients; like every coefficient here, they change
   * only through direct assignment or their setters.
   */
  public double hFitN;
  public double hFitE;

  //四参数拟合参数
  public double hFitNorthOrigin;
  public double hFitEastOrigin;
  public double hFitNorthSlope;
  public double hFitEastSlope;

  //单参数拟合参数
  public double hFitHdConstant;

  /**
   * Starts as an empty list; getRmsList hands out this same instance and setRmsList swaps the
   * reference.
   */
  private List<Coordinate> rmsList = new ArrayList<>();//单个点位残差


  /**
   * Accessor names keep the lower-case h of the field names after get and set.
   */
  public HFittingEnum gethFitType() {
    return hFitType;
  }

  public void sethFitType(HFittingEnum hFitType) {
    this.hFitType = hFitType;
  }

  public double gethFitA0() {
    return hFitA0;
  }

  public void sethFitA0(double hFitA0) {
    this.hFitA0 = hFitA0;
  }

  public double gethFitA1() {
    return hFitA1;
  }

  public void sethFitA1(double hFitA1) {
    this.hFitA1 = hFitA1;
  }

  public double gethFitA2() {
    return hFitA2;
  }

  public void sethFitA2(double hFitA2) {
    this.hFitA2 = hFitA2;
  }

  public double gethFitA3() {
    return hFitA3;
  }

  public void sethFitA3(double hFitA3) {
    this.hFitA3 = hFitA3;
  }

  public double gethFitA4() {
    return hFitA4;
  }

  public void sethFitA4(double hFitA4) {
    this.hFitA4 = hFitA4;
  }

  public double gethFitA5() {
    return hFitA5;
  }

  public void sethFitA5(double hFitA5) {
    this.hFitA5 = hFitA5;
  }

  public double gethFitN() {
    return hFitN;
  }

  public void sethFitN(double hFitN) {
    this.hFitN = hFitN;
  }

  public double gethFitE() {
    return hFitE;
  }

  public void sethFitE(double hFitE) {
    this.hFitE = hFitE;
  }

  public double gethFitNorthOrigin() {
    return hFitNorthOrigin;
  }

  public void sethFitNorthOrigin(double hFitNorthOrigin) {
    this.hFitNorthOrigin = hFitNorthOrigin;
  }

  public double gethFitEastOrigin() {
    return hFitEastOrigin;
  }

  public void sethFitEastOrigin(double hFitEastOrigin) {
    this.hFitEastOrigin = hFitEastOrigin;
  }

  public double gethFitNorthSlope() {
    return hFitNorthSlope;
  }

  public void sethFitNorthSlope(double hFitNorthSlope) {
    this.hFitNorthSlope = hFitNorthSlope;
  }

  public double gethFitEastSlope() {
    return hFitEastSlope;
  }

  public void sethFitEastSlope(double hFitEastSlope) {
    this.hFitEastSlope = hFitEastSlope;
  }

  public double gethFitHdConstant() {
    return hFitHdConstant;
  }

  public void sethFitHdConstant(double hFitHdConstant) {
    this.hFitHdConstant = hFitHdConstant;
  }

  public List<Coordinate> getRmsList() {
    return rmsList;
  }

  public void setRmsList(List<Coordinate> rmsList) {
    this.rmsList = rmsList;
  }
}
