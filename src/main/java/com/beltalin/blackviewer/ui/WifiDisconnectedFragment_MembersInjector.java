package com.beltalin.blackviewer.ui;

import app.analytics.AnalyticsTracker;

/**
 * Sets the @Inject fields of WifiDisconnectedFragment, one static method a field, as DaggerAppComponent calls them.
 */
public final class WifiDisconnectedFragment_MembersInjector {
  private WifiDisconnectedFragment_MembersInjector() {}

  public static void injectAnalyticsTracker(WifiDisconnectedFragment instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }
}
