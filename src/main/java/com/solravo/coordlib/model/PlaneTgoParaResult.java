/*
 * Carries one plane transform, made of a base point, two shifts, a rotation in radians and a
 * scale, together with a residual list per point. The constructor fixes the transform values, and
 * only the residual list can be replaced.
 */
package com.solravo.coordlib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TGO平面参数求解结果
 *
 */

public class PlaneTgoParaResult implements Serializable {

  /**
   * The base point that rotation and scale act about, in the source plane system.
   */
  private double baseX;
  private double baseY;
  // 平移量、旋转角度（弧度）和缩放
  private double dx;
  private double dy;
  private double rotate;
  private double scale;
  //单个点位残差
  private List<Coordinate> rmsList = new ArrayList<>();

  public PlaneTgoParaResult(double baseX, double baseY, double dx, double dy, double rotate, double scale) {
    this.baseX = baseX;
    this.baseY = baseY;
    this.dx = dx;
    this.dy = dy;
    this.rotate = rotate;
    this.scale = scale;
  }

  public double getBaseX() {
    return baseX;
  }

  public double getBaseY() {
    return baseY;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }

  public double getRotate() {
    return rotate;
  }

  public double getScale() {
    return scale;
  }

  /**
   * Returns the stored list itself, so adding to it changes this result. It starts empty, not
   * null.
   */
  public List<Coordinate> getRmsList() {
    return rmsList;
  }

  /**
   * Stores the given list as it is, with no copy and no null check.
   */
  public void setRmsList(List<Coordinate> rmsList) {
    this.rmsList = rmsList;
  }
}
