/*
 * Adapts the module's GDPRSetup method to a Provider. Each get() takes a Context from the Context
 * provider and hands both to the static provideGdprSetup, which calls the module and rejects a
 * null result.
 */
package app.di;

import android.content.Context;

import com.michaelflisar.gdprdialog.GDPRSetup;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies GDPRSetup, which the module builds from the shared Context binding.
 */
public final class GdprSetupFactory implements Provider<GDPRSetup> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public GdprSetupFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GDPRSetup get() {
    // Nothing is cached here, so each get() fetches a fresh Context and calls the module again.
    return provideGdprSetup(module, contextProvider.get());
  }

  public static GdprSetupFactory create(AppModule module, Provider<Context> contextProvider) {
    return new GdprSetupFactory(module, contextProvider);
  }

  public static GDPRSetup provideGdprSetup(AppModule instance, Context context) {
    // A null from provideGdprSetup throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGdprSetup(context));
  }
}
