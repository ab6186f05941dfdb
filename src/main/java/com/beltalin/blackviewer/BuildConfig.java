package com.beltalin.blackviewer;

/**
 * Build constants, written by hand in place of the generated class.
 */
public final class BuildConfig {
  /**
   * Stays false: every build checks the purchases.
   */
  public static final boolean ALWAYS_SUBSCRIBED = false;
}
