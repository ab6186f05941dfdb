package com.beltalin.blackviewer.ui;

import app.analytics.AnalyticsTracker;
import app.analytics.RemoteConfigProvider;

/**
 * Sets the @Inject fields of VideoActivity, one static method a field, as DaggerAppComponent calls them.
 */
public final class VideoActivity_MembersInjector {
  private VideoActivity_MembersInjector() {}

  public static void injectRemoteConfig(VideoActivity instance, RemoteConfigProvider value) {
    instance.mRemoteConfig = value;
  }

  public static void injectAnalyticsTracker(VideoActivity instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }
}
