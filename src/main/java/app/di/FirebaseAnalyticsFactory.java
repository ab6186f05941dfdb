package app.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseAnalyticsFactory implements Provider<FirebaseAnalytics> {
  private final AppModule module;

  private final Provider<Context> tagProvider;

  public FirebaseAnalyticsFactory(AppModule module, Provider<Context> tagProvider) {
    this.module = module;
    this.tagProvider = tagProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The Context is read from its provider on each call, not once at construction.
    return provideFirebaseAnalytics(module, tagProvider.get());
  }

  public static FirebaseAnalyticsFactory create(AppModule module, Provider<Context> tagProvider) {
    return new FirebaseAnalyticsFactory(module, tagProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(AppModule instance, Context tag) {
    // A null from the module fails here instead of reaching injected fields.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(tag));
  }
}
