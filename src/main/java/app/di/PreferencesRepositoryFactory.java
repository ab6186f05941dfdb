package app.di;

import com.beltalin.blackviewer.IdlingResourceImpl;
import javax.inject.Provider;

public final class PreferencesRepositoryFactory implements Provider<IdlingResourceImpl> {
  private final AppModule module;

  public PreferencesRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IdlingResourceImpl get() {
    return providePreferencesRepository(module);
  }

  public static PreferencesRepositoryFactory create(AppModule module) {
    return new PreferencesRepositoryFactory(module);
  }

  public static IdlingResourceImpl providePreferencesRepository(AppModule instance) {
    // Unlike the other factories, this result is not null-checked, so a null from the module is
    // passed on.
    return instance.provideIdlingResource();
  }
}
