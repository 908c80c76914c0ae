/*
 * Holds the result of a plane four-parameter solution. The constructor sets the translations dx
 * and dy, the rotation and the scale. Per-point residuals go in a list. The class is a plain
 * Serializable carrier and does no computation.
 */
package com.solravo.coordlib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 四参数平面求解结果
 *
 */

public class FourParaResult implements Serializable {

  // 平移量和旋转角度
  private double dx;
  private double dy;
  private double rotate;
  //缩放
  private double scale;

  /**
   * The constructor does not touch these four values, so each stays 0 until its own setter is
   * called.
   */
  private double mdx;
  private double mdy;
  private double mr;
  private double msc;
  //单个点位残差
  private List<Coordinate> rmsList = new ArrayList<>();

  /**
   * Only the four solved parameters are set here; the residual list starts out empty.
   */
  public FourParaResult(double dx, double dy, double rotate, double scale) {
    this.dx = dx;
    this.dy = dy;
    this.rotate = rotate;
    this.scale = scale;
  }

  public double getDx() {
    return dx;
  }

  public void setDx(double dx) {
    this.dx = dx;
  }

  public double getDy() {
    return dy;
  }

  public void setDy(double dy) {
    this.dy = dy;
  }

  public double getRotate() {
    return rotate;
  }

  public void setRotate(double rotate) {
    this.rotate = rotate;
  }

  public double getScale() {
    return scale;
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  public double getMdx() {
    return mdx;
  }

  public void setMdx(double mdx) {
    this.mdx = mdx;
  }

  public double getMdy() {
    return mdy;
  }

  public void setMdy(double mdy) {
    this.mdy = mdy;
  }

  public double getMr() {
    return mr;
  }

  public void setMr(double mr) {
    this.mr = mr;
  }

  public double getMsc() {
    return msc;
  }

  public void setMsc(double msc) {
    this.msc = msc;
  }

  /**
   * Returns the live list, so callers that add to it change this result; setRmsList replaces the
   * reference outright.
   */
  public List<Coordinate> getRmsList() {
    return rmsList;
  }

  public void setRmsList(List<Coordinate> rmsList) {
    this.rmsList = rmsList;
  }
}
