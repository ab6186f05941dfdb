// Stand-in for Firebase Analytics (a remote service, not available here): events go to Logcat.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
  private volatile boolean enabled = true;

  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  /**
   * Kept only in memory here, unlike Firebase Analytics, which keeps this setting across app
   * restarts.
   */
  public void setAnalyticsCollectionEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    if (enabled) Log.i(TAG, "screen " + screenName + " (" + screenClassOverride + ")");
  }

  public void logEvent(String name, Bundle params) {
    if (enabled) Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
  }
}
