/*
 * Supplies a NotificationProvider from AppModule.provideNotificationProvider, with no other
 * inputs. Each get call asks the module again, and a null result makes provideNotificationProvider
 * throw a NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import services.NotificationProvider;

public final class NotificationProviderFactory implements Provider<NotificationProvider> {
  private final AppModule module;

  public NotificationProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NotificationProvider get() {
    return provideNotificationProvider(module);
  }

  public static NotificationProviderFactory create(AppModule module) {
    return new NotificationProviderFactory(module);
  }

  public static NotificationProvider provideNotificationProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider());
  }
}
