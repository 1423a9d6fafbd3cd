package com.obvanix.appsflyer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.obvanix.appsflyer";
  public static final String BUILD_TYPE = "debug";
}
