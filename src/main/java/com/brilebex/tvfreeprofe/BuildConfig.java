package com.brilebex.tvfreeprofe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public BuildConfig() {}

  public static final boolean DEBUG = false;
}
