package com.example.hmo.bns;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ma.safe.bnes";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.1.14";
  public static final int VERSION_CODE = 110114;
}
