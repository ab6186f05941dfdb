package app.di;

import app.analytics.RemoteConfigProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RemoteConfigProvider from the module without any other dependency.
 */
public final class SettingsRepositoryFactory implements Provider<RemoteConfigProvider> {
  private final AppModule module;

  public SettingsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigProvider get() {
    return provideSettingsRepository(module);
  }

  public static SettingsRepositoryFactory create(AppModule module) {
    return new SettingsRepositoryFactory(module);
  }

  public static RemoteConfigProvider provideSettingsRepository(AppModule instance) {
    // A null from provideRemoteConfig throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig());
  }
}
