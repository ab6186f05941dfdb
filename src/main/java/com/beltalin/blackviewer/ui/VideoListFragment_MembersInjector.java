/*
 * Holds four static setters, one per injected VideoListFragment field, each assigning its value
 * directly. The class keeps no state, and its private constructor stops it being instantiated.
 */
package com.beltalin.blackviewer.ui;

import android.content.SharedPreferences;
import app.analytics.AnalyticsTracker;
import app.analytics.RemoteConfigProvider;
import com.beltalin.blackviewer.billing.Billing;

/**
 * Sets the @Inject fields of VideoListFragment, one static method a field, as DaggerAppComponent calls them.
 */
public final class VideoListFragment_MembersInjector {
  private VideoListFragment_MembersInjector() {}

  public static void injectSharedPreferences(VideoListFragment instance, SharedPreferences value) {
    instance.mPrefs = value;
  }

  public static void injectAnalyticsTracker(VideoListFragment instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }

  /**
   * Nothing checks whether the field was already set, so a second call replaces the earlier value.
   */
  public static void injectRemoteConfig(VideoListFragment instance, RemoteConfigProvider value) {
    instance.mRemoteConfig = value;
  }

  public static void injectBilling(VideoListFragment instance, Billing value) {
    instance.billing = value;
  }
}
