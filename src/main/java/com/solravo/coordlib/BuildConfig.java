package com.solravo.coordlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solravo.coordlib";
  public static final String BUILD_TYPE = "release";
}
