/*
 * Supplies a DownloadController straight from AppModule.provideDownloadController, with no other
 * dependency. Each get call asks the module again, and a null result makes the call throw instead
 * of returning.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import services.DownloadController;

public final class DownloadControllerFactory implements Provider<DownloadController> {
  private final AppModule module;

  public DownloadControllerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DownloadController get() {
    return provideDownloadController(module);
  }

  public static DownloadControllerFactory create(AppModule module) {
    return new DownloadControllerFactory(module);
  }

  public static DownloadController provideDownloadController(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadController());
  }
}
