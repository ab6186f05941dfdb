package app.di;

import android.content.Context;

import com.michaelflisar.gdprdialog.GDPRSetup;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GDPRSetup, which the module builds from the shared Context binding.
 */
public final class ApiClientFactory implements Provider<GDPRSetup> {
  private final AppModule module;

  private final Provider<Context> tagProvider;

  public ApiClientFactory(AppModule module, Provider<Context> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public GDPRSetup get() {
    return provideApiClient(module, tagProvider.get());
  }

  public static ApiClientFactory create(AppModule module, Provider<Context> tagProvider) {
    return new ApiClientFactory(module, tagProvider);
  }

  public static GDPRSetup provideApiClient(AppModule instance, Context tag) {
    // A null from provideGdprSetup throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGdprSetup(tag));
  }
}
