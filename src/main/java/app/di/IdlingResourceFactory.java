/*
 * Supplies IdlingResourceImpl as a javax.inject Provider: get() and the static
 * provideIdlingResource both call AppModule.provideIdlingResource on the module given, so each
 * call returns whatever the module returns.
 */
package app.di;

import com.beltalin.blackviewer.IdlingResourceImpl;
import javax.inject.Provider;

public final class IdlingResourceFactory implements Provider<IdlingResourceImpl> {
  private final AppModule module;

  public IdlingResourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IdlingResourceImpl get() {
    return provideIdlingResource(module);
  }

  public static IdlingResourceFactory create(AppModule module) {
    return new IdlingResourceFactory(module);
  }

  public static IdlingResourceImpl provideIdlingResource(AppModule instance) {
    return instance.provideIdlingResource();
  }
}
