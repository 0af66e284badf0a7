package com.quatavo.cdpauth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_DEBUG = false;
  public static final String APPLICATION_ID = "com.quatavo.cdpauth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 150;
  public static final String VERSION_NAME = "5.8.8";
}
