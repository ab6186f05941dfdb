package app.di;

import app.analytics.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Provider<AnalyticsTracker> {
  private final AppModule module;

  private final Provider<FirebaseAnalytics> tagProvider;

  public AnalyticsTrackerFactory(AppModule module, Provider<FirebaseAnalytics> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // Gets FirebaseAnalytics from its provider on every call. Any caching is done by the wrapping
    // provider.
    return provideAnalyticsTracker(module, tagProvider.get());
  }

  public static AnalyticsTrackerFactory create(AppModule module, Provider<FirebaseAnalytics> tagProvider) {
    return new AnalyticsTrackerFactory(module, tagProvider);
  }

  public static AnalyticsTracker provideAnalyticsTracker(AppModule instance, FirebaseAnalytics tag) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(tag));
  }
}
