package com.daldera.nextbots.sandbox;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.nextbots.sandbox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 623;
  public static final String VERSION_NAME = "12.8.4";
}
