/*
 * Per-parameter switches for a seven-parameter solution: each isFix flag pairs with a fixed value;
 * fixSc defaults to 1.0, the others to 0.
 */
package com.solravo.coordlib.model;

/**
 * 七参数计算参数配置
 */

public class SevenParaConfig {

  public boolean isFixDx;
  public boolean isFixDy;
  public boolean isFixDz;
  public boolean isFixRx;
  public boolean isFixRy;
  public boolean isFixRz;
  public boolean isFixSc;

  public double fixDx;
  public double fixDy;
  public double fixDz;
  public double fixRx;
  public double fixRy;
  public double fixRz;
  public double fixSc = 1.0;
}
