/*
 * Adapts the module's provideRemoteConfig to a Provider. get() and the static method both end in
 * one module call whose null result is rejected, and create() is equivalent to the constructor.
 */
package app.di;

import app.analytics.RemoteConfigProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RemoteConfigProvider from the module without any other dependency.
 */
public final class RemoteConfigProviderFactory implements Provider<RemoteConfigProvider> {
  private final AppModule module;

  public RemoteConfigProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigProvider get() {
    // Nothing is cached here, so each get() calls the module again.
    return provideRemoteConfig(module);
  }

  public static RemoteConfigProviderFactory create(AppModule module) {
    return new RemoteConfigProviderFactory(module);
  }

  public static RemoteConfigProvider provideRemoteConfig(AppModule instance) {
    // A null from provideRemoteConfig throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig());
  }
}
