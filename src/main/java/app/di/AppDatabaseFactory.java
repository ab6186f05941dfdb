package app.di;

import android.content.Context;

import com.beltalin.blackviewer.persistence.AppDatabase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() calls the module's provideDatabase again. DaggerAppComponent wraps this factory so
 * that it runs once per component.
 */
public final class AppDatabaseFactory implements Provider<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> tagProvider;

  public AppDatabaseFactory(AppModule module, Provider<Context> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, tagProvider.get());
  }

  public static AppDatabaseFactory create(AppModule module, Provider<Context> tagProvider) {
    return new AppDatabaseFactory(module, tagProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule instance, Context tag) {
    // A null database from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(tag));
  }
}
