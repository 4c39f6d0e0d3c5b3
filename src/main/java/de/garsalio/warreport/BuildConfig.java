package de.garsalio.warreport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.warreport";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1900110006;
  public static final String VERSION_NAME = "1.10.6";
  public static final String[] APP_LANGUAGES = "en de fr es tr ru".split(" ");
}
