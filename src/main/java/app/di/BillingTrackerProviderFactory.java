package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import services.DownloadController;

/**
 * Supplies DownloadController from the module alone, with no other binding consulted.
 */
public final class BillingTrackerProviderFactory implements Provider<DownloadController> {
  private final AppModule module;

  public BillingTrackerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DownloadController get() {
    return provideBillingTrackerProvider(module);
  }

  public static BillingTrackerProviderFactory create(AppModule module) {
    return new BillingTrackerProviderFactory(module);
  }

  public static DownloadController provideBillingTrackerProvider(AppModule instance) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadController());
  }
}
