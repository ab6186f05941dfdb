/*
 * Supplies an AnalyticsTracker by getting a FirebaseAnalytics instance from a Provider and passing
 * it to AppModule.provideAnalyticsTracker. Each get call resolves the FirebaseAnalytics input
 * again. The static provideAnalyticsTracker makes the module call and can be used directly when a
 * FirebaseAnalytics instance is already in hand.
 */
package app.di;

import app.analytics.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Provider<AnalyticsTracker> {
  private final AppModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsTrackerFactory(AppModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return provideAnalyticsTracker(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsTrackerFactory create(AppModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsTrackerFactory(module, firebaseAnalyticsProvider);
  }

  public static AnalyticsTracker provideAnalyticsTracker(AppModule instance, FirebaseAnalytics firebaseAnalytics) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null tracker.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(firebaseAnalytics));
  }
}
