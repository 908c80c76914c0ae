/*
 * Carries one seven-parameter transform, made of three shifts in metres, three rotations and a
 * scale, with a mean error for each and a residual list per point. The transform values have no
 * setters, so they are fixed once constructed. Each mean error has its own setter, and the
 * residual list has no setter and is reached only through its getter.
 */
package com.solravo.coordlib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 七参数求解结果
 *
 */

public class SevenParaResult implements Serializable {

  // 平移量（米）
  private double dx;
  private double dy;
  private double dz;
  /**
   * Rotations are in arcseconds and the scale in ppm, the units the transforms convert from.
   */
  private double rx;
  private double ry;
  private double rz;
  private double ppm;

  /**
   * The mean errors stay 0 unless a setter fills them; the constructor sets only the transform.
   */
  private double mdx;
  private double mdy;
  private double mdz;
  private double mrx;
  private double mry;
  private double mrz;
  private double msc;
  //单个点位残差
  private List<Coordinate> rmsList = new ArrayList<>();

  /**
   * Stores the rotations and scale exactly as given, with no unit conversion, so they must already
   * be in arcseconds and ppm.
   */
  public SevenParaResult(double dx, double dy, double dz, double rx, double ry, double rz, double ppm) {
    this.dx = dx;
    this.dy = dy;
    this.dz = dz;
    this.rx = rx;
    this.ry = ry;
    this.rz = rz;
    this.ppm = ppm;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }

  public double getDz() {
    return dz;
  }

  public double getRx() {
    return rx;
  }

  public double getRy() {
    return ry;
  }

  public double getRz() {
    return rz;
  }

  public double getPpm() {
    return ppm;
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

  public double getMdz() {
    return mdz;
  }

  public void setMdz(double mdz) {
    this.mdz = mdz;
  }

  public double getMrx() {
    return mrx;
  }

  public void setMrx(double mrx) {
    this.mrx = mrx;
  }

  public double getMry() {
    return mry;
  }

  public void setMry(double mry) {
    this.mry = mry;
  }

  public double getMrz() {
    return mrz;
  }

  public void setMrz(double mrz) {
    this.mrz = mrz;
  }

  public double getMsc() {
    return msc;
  }

  public void setMsc(double msc) {
    this.msc = msc;
  }

  /**
   * Returns the stored list itself, empty at construction. Because there is no setter, residuals
   * are recorded by adding to this list.
   */
  public List<Coordinate> getRmsList() {
    return rmsList;
  }
}
