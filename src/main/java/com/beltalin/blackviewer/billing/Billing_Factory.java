/*
 * Each get() pulls a Context and an AnalyticsTracker from their providers and constructs a new
 * Billing, so this class holds no Billing of its own. create() is equivalent to the constructor.
 */
package com.beltalin.blackviewer.billing;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import javax.inject.Provider;

/**
 * Builds Billing from the Context and AnalyticsTracker bindings. DaggerAppComponent wraps it so it
 * runs once per component.
 */
public final class Billing_Factory implements Provider<Billing> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public Billing_Factory(Provider<Context> contextProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Billing get() {
    // The Context is requested before the tracker, since Java evaluates arguments left to right.
    return new Billing(contextProvider.get(), analyticsProvider.get());
  }

  public static Billing_Factory create(Provider<Context> contextProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new Billing_Factory(contextProvider, analyticsProvider);
  }
}
