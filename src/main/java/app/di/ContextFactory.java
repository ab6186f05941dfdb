package app.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  private final AppModule module;

  private final Provider<Application> tagProvider;

  public ContextFactory(AppModule module, Provider<Application> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public Context get() {
    // The Context comes from the Application binding, so that provider must exist before this
    // factory is created.
    return provideContext(module, tagProvider.get());
  }

  public static ContextFactory create(AppModule module, Provider<Application> tagProvider) {
    return new ContextFactory(module, tagProvider);
  }

  public static Context provideContext(AppModule instance, Application tag) {
    // A null from provideContext throws NullPointerException at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(tag));
  }
}
