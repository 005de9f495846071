package com.dalnono.supercutting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.wb.hjqg.qihoo";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "out_360_ad";
  public static final int VERSION_CODE = 1001;
  public static final String VERSION_NAME = "1.0.1";
}
