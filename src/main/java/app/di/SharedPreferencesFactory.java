package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Provider<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> tagProvider;

  public SharedPreferencesFactory(AppModule module, Provider<Context> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is resolved through its provider, so the preferences use the component's single
    // Context.
    return provideSharedPreferences(module, tagProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module, Provider<Context> tagProvider) {
    return new SharedPreferencesFactory(module, tagProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance, Context tag) {
    // A null SharedPreferences from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(tag));
  }
}
