package app.di;

import android.content.Context;

import consent.GdprSetup;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GdprSetup, which the module builds from the shared Context binding.
 */
public final class ApiClientFactory implements Provider<GdprSetup> {
  private final AppModule module;

  private final Provider<Context> tagProvider;

  public ApiClientFactory(AppModule module, Provider<Context> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public GdprSetup get() {
    return provideApiClient(module, tagProvider.get());
  }

  public static ApiClientFactory create(AppModule module, Provider<Context> tagProvider) {
    return new ApiClientFactory(module, tagProvider);
  }

  public static GdprSetup provideApiClient(AppModule instance, Context tag) {
    // A null from provideGdprSetup throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGdprSetup(tag));
  }
}
