package com.beltalin.blackviewer.ui;

import app.analytics.AnalyticsTracker;
import com.beltalin.blackviewer.billing.Billing;
import com.michaelflisar.gdprdialog.GDPRSetup;

/**
 * Sets the @Inject fields of AboutFragment, one static method a field, as DaggerAppComponent calls them.
 */
public final class AboutFragment_MembersInjector {
  private AboutFragment_MembersInjector() {}

  public static void injectGdprSetup(AboutFragment instance, GDPRSetup value) {
    instance.mGDPRSetup = value;
  }

  public static void injectAnalyticsTracker(AboutFragment instance, AnalyticsTracker value) {
    instance.mAnalytics = value;
  }

  public static void injectBilling(AboutFragment instance, Billing value) {
    instance.billing = value;
  }
}
