/*
 * Fixed constants for this build: debugging off, plus the application id, build type, flavor,
 * version code and version name.
 */
package com.veltatro.android;

/**
 * Build configuration values.
 */
public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltatro.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmego";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "2.9.0";
}
