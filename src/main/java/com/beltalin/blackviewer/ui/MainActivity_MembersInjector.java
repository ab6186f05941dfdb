/*
 * Holds one static setter per injected MainActivity field. Each writes its value straight into the
 * field, with no null check and no order between setters, so the caller decides what each field
 * gets and when.
 */
package com.beltalin.blackviewer.ui;

import android.content.SharedPreferences;
import app.analytics.AnalyticsTracker;
import app.analytics.RemoteConfigProvider;
import com.beltalin.blackviewer.IdlingResourceImpl;
import com.beltalin.blackviewer.billing.Billing;
import com.beltalin.blackviewer.persistence.AppDatabase;
import com.michaelflisar.gdprdialog.GDPRSetup;

/**
 * Sets the @Inject fields of MainActivity, one static method a field, as DaggerAppComponent calls them.
 */
public final class MainActivity_MembersInjector {
  /**
   * The private constructor keeps this a holder of static methods only.
   */
  private MainActivity_MembersInjector() {}

  /**
   * None of the seven setters reads the field first, so calling one twice simply overwrites the
   * earlier value.
   */
  public static void injectIdlingResource(MainActivity instance, IdlingResourceImpl value) {
    instance.idlingResource = value;
  }

  public static void injectSharedPreferences(MainActivity instance, SharedPreferences value) {
    instance.mPrefs = value;
  }

  public static void injectAppDatabase(MainActivity instance, AppDatabase value) {
    instance.mDb = value;
  }

  public static void injectGdprSetup(MainActivity instance, GDPRSetup value) {
    instance.mGDPRSetup = value;
  }

  public static void injectAnalyticsTracker(MainActivity instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }

  public static void injectRemoteConfig(MainActivity instance, RemoteConfigProvider value) {
    instance.mRemoteConfig = value;
  }

  public static void injectBilling(MainActivity instance, Billing value) {
    instance.billing = value;
  }
}
