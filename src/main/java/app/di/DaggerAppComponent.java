/*
 * Wires every dependency of AppComponent from one AppModule. Builder collects the module, and
 * build checks it and creates AppComponentImpl. initialize wraps each factory in DoubleCheck, so
 * each dependency is created at most once per component, on first request. Factories receive the
 * providers of their inputs rather than the values themselves: Application feeds Context, Context
 * feeds the preferences, database, GDPR setup, Firebase analytics and billing, and Firebase
 * analytics feeds the tracker. Each inject method fills an object's fields through that class's
 * MembersInjector, using values pulled from these cached providers.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.analytics.RemoteConfigProvider;
import com.beltalin.blackviewer.IdlingResourceImpl;
import com.beltalin.blackviewer.billing.Billing;
import com.beltalin.blackviewer.billing.Billing_Factory;
import com.beltalin.blackviewer.persistence.AppDatabase;
import com.beltalin.blackviewer.ui.AboutFragment;
import com.beltalin.blackviewer.ui.AboutFragment_MembersInjector;
import com.beltalin.blackviewer.ui.DiscoveringFragment;
import com.beltalin.blackviewer.ui.DiscoveringFragment_MembersInjector;
import com.beltalin.blackviewer.ui.LiveVideoActivity;
import com.beltalin.blackviewer.ui.LiveVideoActivity_MembersInjector;
import com.beltalin.blackviewer.ui.MainActivity;
import com.beltalin.blackviewer.ui.MainActivity_MembersInjector;
import com.beltalin.blackviewer.ui.VideoActivity;
import com.beltalin.blackviewer.ui.VideoActivity_MembersInjector;
import com.beltalin.blackviewer.ui.VideoListFragment;
import com.beltalin.blackviewer.ui.VideoListFragment_MembersInjector;
import com.beltalin.blackviewer.ui.WifiDisconnectedFragment;
import com.beltalin.blackviewer.ui.WifiDisconnectedFragment_MembersInjector;
import com.beltalin.blackviewer.video.DownloadActionReceiver;
import com.beltalin.blackviewer.video.DownloadActionReceiver_MembersInjector;
import com.beltalin.blackviewer.widget.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.michaelflisar.gdprdialog.GDPRSetup;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import services.DownloadController;
import services.NotificationProvider;
import views.PlayerView_MembersInjector;

public abstract class DaggerAppComponent {
  /**
   * Returns a new builder to create this Dagger component.
   *
   * @return creates and returns a {@link Builder} instance.
   */
  public static Builder builder() { return new Builder(); }

  /**
   * Collects the single required module; each build call yields a new component with its own set
   * of cached dependencies.
   */
  public static final class Builder {
    private AppModule appModule;

    /**
     * {@link AppModule} is required by this Dagger component.
     * @param appModule an instance of the module.
     * @return {@code this}, to continue building.
     */
    public Builder appModule(AppModule appModule) {
      // checkNotNull throws a NullPointerException at once, so a null module is caught here rather
      // than inside a later provider call.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Creates a new instance of the given Dagger component.
     *
     * @return a new {@link AppComponent} instance.
     */
    public AppComponent build() {
      // Throws IllegalStateException if appModule was never set, because every factory in
      // initialize needs it.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }

    private Builder() {}
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field is assigned once in initialize and wrapped in DoubleCheck. The first get
     * runs the underlying factory, and later gets return that same instance to every object this
     * component injects.
     */
    private Provider<IdlingResourceImpl> idlingResource;
    private Provider<Context> context;
    private Provider<Application> application;
    private Provider<SharedPreferences> sharedPreferences;
    private Provider<AppDatabase> appDatabase;
    private Provider<GDPRSetup> gdprSetup;
    private Provider<AnalyticsTracker> analyticsTracker;
    private Provider<FirebaseAnalytics> firebaseAnalytics;
    private Provider<RemoteConfigProvider> remoteConfig;
    private Provider<Billing> billing;
    private Provider<DownloadController> downloadController;
    private Provider<NotificationProvider> notificationProvider;

    private AppComponentImpl(AppModule appModuleParam) {

      initialize(appModuleParam);

    }

    /**
     * Order matters here: each factory is handed the field of its input provider. So application
     * must be assigned before context, context before the five providers that use it, and
     * firebaseAnalytics before analyticsTracker; otherwise a factory would capture a null
     * provider. These assignments only build the chain, and no module method runs until an inject
     * call first asks for a value.
     */
    private void initialize(final AppModule appModuleParam) {
      this.idlingResource = DoubleCheck.provider(IdlingResourceFactory.create(appModuleParam));
      this.application = DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
      this.context = DoubleCheck.provider(ContextFactory.create(appModuleParam, application));
      this.sharedPreferences = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, context));
      this.appDatabase = DoubleCheck.provider(AppDatabaseFactory.create(appModuleParam, context));
      this.gdprSetup = DoubleCheck.provider(GdprSetupFactory.create(appModuleParam, context));
      this.firebaseAnalytics = DoubleCheck.provider(FirebaseAnalyticsFactory.create(appModuleParam, context));
      // Takes the cached firebaseAnalytics provider, so the tracker is built from the one
      // FirebaseAnalytics instance this component ever creates.
      this.analyticsTracker = DoubleCheck.provider(AnalyticsTrackerFactory.create(appModuleParam, firebaseAnalytics));
      this.remoteConfig = DoubleCheck.provider(RemoteConfigProviderFactory.create(appModuleParam));
      // Billing comes from its own factory, built from Context and the tracker rather than from
      // the module, so it holds the same cached tracker that the activities and fragments receive.
      this.billing = DoubleCheck.provider(Billing_Factory.create(context, analyticsTracker));
      // The download and notification providers need only the module, so getting them never
      // creates the Application and Context chain.
      this.downloadController = DoubleCheck.provider(DownloadControllerFactory.create(appModuleParam));
      this.notificationProvider = DoubleCheck.provider(NotificationProviderFactory.create(appModuleParam));
    }

    @Override
    public void injectAboutFragment(AboutFragment injects) {
      injectAboutFragment2(injects);
    }

    @Override
    public void injectMainActivity(MainActivity injects) {
      injectMainActivity2(injects);
    }

    @Override
    public void injectWifiDisconnectedFragment(WifiDisconnectedFragment injects) {
      injectWifiDisconnectedFragment2(injects);
    }

    @Override
    public void injectLiveVideoActivity(LiveVideoActivity injects) {
      injectLiveVideoActivity2(injects);
    }

    @Override
    public void injectPlayerView(PlayerView injects) {
      injectPlayerView2(injects);
    }

    @Override
    public void injectDownloadActionReceiver(DownloadActionReceiver injects) {
      injectDownloadActionReceiver2(injects);
    }

    @Override
    public void injectVideoActivity(VideoActivity injects) {
      injectVideoActivity2(injects);
    }

    @Override
    public void injectVideoListFragment(VideoListFragment injects) {
      injectVideoListFragment2(injects);
    }

    @Override
    public void injectDiscoveringFragment(DiscoveringFragment injects) {
      injectDiscoveringFragment2(injects);
    }

    /**
     * Asking for billing after the tracker reuses the tracker the previous call cached rather than
     * creating a second one.
     */
    private AboutFragment injectAboutFragment2(AboutFragment instance) {
      // On a first call this creates GDPRSetup from the shared Context.
      AboutFragment_MembersInjector.injectGdprSetup(instance, gdprSetup.get());
      AboutFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      AboutFragment_MembersInjector.injectBilling(instance, billing.get());
      return instance;
    }

    /**
     * Fills seven fields, the most of any target. On a fresh component these calls create the
     * idling resource, then the Application, Context, preferences, database and GDPR setup in
     * turn, so the first MainActivity injection does most of the first-time creation.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectIdlingResource(instance, idlingResource.get());
      MainActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferences.get());
      MainActivity_MembersInjector.injectAppDatabase(instance, appDatabase.get());
      MainActivity_MembersInjector.injectGdprSetup(instance, gdprSetup.get());
      MainActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      MainActivity_MembersInjector.injectRemoteConfig(instance, remoteConfig.get());
      MainActivity_MembersInjector.injectBilling(instance, billing.get());
      return instance;
    }

    /**
     * Fills a WifiDisconnectedFragment with the analytics tracker only.
     */
    private WifiDisconnectedFragment injectWifiDisconnectedFragment2(WifiDisconnectedFragment instance) {
      WifiDisconnectedFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      return instance;
    }

    /**
     * Live video activity and player view take only the idling resource, so injecting them never
     * builds the Context chain, and they share the instance MainActivity gets.
     */
    private LiveVideoActivity injectLiveVideoActivity2(LiveVideoActivity instance) {
      LiveVideoActivity_MembersInjector.injectIdlingResource(instance, idlingResource.get());
      return instance;
    }

    private PlayerView injectPlayerView2(PlayerView instance) {
      PlayerView_MembersInjector.injectIdlingResource(instance, idlingResource.get());
      return instance;
    }

    /**
     * Both values come from providers built from the module alone and are cached, so every
     * receiver injected by this component gets the same pair.
     */
    private DownloadActionReceiver injectDownloadActionReceiver2(DownloadActionReceiver instance) {
      DownloadActionReceiver_MembersInjector.injectDownloadController(instance, downloadController.get());
      DownloadActionReceiver_MembersInjector.injectNotificationProvider(instance, notificationProvider.get());
      return instance;
    }

    /**
     * Remote config is requested before the tracker here, unlike in MainActivity; both are cached,
     * so the order only decides which of them is created first.
     */
    private VideoActivity injectVideoActivity2(VideoActivity instance) {
      VideoActivity_MembersInjector.injectRemoteConfig(instance, remoteConfig.get());
      VideoActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      return instance;
    }

    /**
     * Pulls the preferences, tracker, remote config and billing; billing reuses the tracker
     * already cached by the call before it.
     */
    private VideoListFragment injectVideoListFragment2(VideoListFragment instance) {
      VideoListFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferences.get());
      VideoListFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      VideoListFragment_MembersInjector.injectRemoteConfig(instance, remoteConfig.get());
      VideoListFragment_MembersInjector.injectBilling(instance, billing.get());
      return instance;
    }

    private DiscoveringFragment injectDiscoveringFragment2(DiscoveringFragment instance) {
      DiscoveringFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
      return instance;
    }
  }
}
