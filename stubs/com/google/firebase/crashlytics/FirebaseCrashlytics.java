// Stand-in for Firebase Crashlytics (a remote service, not available here): logs and exceptions go to Logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
  private static final String TAG = "FirebaseCrashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
  private volatile boolean enabled = true;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void log(String message) {
    if (enabled) Log.i(TAG, message);
  }

  public void recordException(Throwable throwable) {
    if (enabled) Log.w(TAG, "recorded exception", throwable);
  }
}
