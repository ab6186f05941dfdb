package com.beltalin.blackviewer.ui;

import app.analytics.AnalyticsTracker;

/**
 * Sets the @Inject fields of DiscoveringFragment, one static method a field, as DaggerAppComponent calls them.
 */
public final class DiscoveringFragment_MembersInjector {
  private DiscoveringFragment_MembersInjector() {}

  public static void injectAnalyticsTracker(DiscoveringFragment instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }
}
