package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import services.NotificationProvider;

/**
 * Supplies NotificationProvider from the module alone, with no other binding needed.
 */
public final class AnalyticsTrackerProviderFactory implements Provider<NotificationProvider> {
  private final AppModule module;

  public AnalyticsTrackerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationProvider get() {
    return provideTrackerProvider(module);
  }

  public static AnalyticsTrackerProviderFactory create(AppModule module) {
    return new AnalyticsTrackerProviderFactory(module);
  }

  public static NotificationProvider provideTrackerProvider(AppModule instance) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider());
  }
}
