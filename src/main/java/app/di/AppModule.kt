/*
 * Builds the application-wide objects handed to other classes: Firebase analytics and remote
 * config, the Room database, GDPR dialog setup, shared preferences and, only during UI tests, an
 * Espresso idling resource. Most provide methods create a fresh object on every call, so a caller
 * that needs one shared instance must keep the result itself. isUiTestRunning caches its classpath
 * check in uiTestFlag, and provideIdlingResource depends on that check.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.test.espresso.IdlingRegistry
import app.analytics.AnalyticsTracker
import app.analytics.RemoteConfigProvider
import com.beltalin.blackviewer.IdlingResourceImpl
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.persistence.AppDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.michaelflisar.gdprdialog.GDPRDefinitions
import com.michaelflisar.gdprdialog.GDPRLocationCheck
import com.michaelflisar.gdprdialog.GDPRSetup
import services.DownloadController
import services.NotificationProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Application context and object instances to provide to application-wide classes.
 */
class AppModule(private val application: Application) {
    /**
     * Stays null until the first isUiTestRunning call, then holds the cached answer for the life
     * of the module.
     */
    private var uiTestFlag: AtomicBoolean? = null

    // A UI test run is detected by the presence of the UiTest class on the classpath.
    fun isUiTestRunning(): Boolean {
        // Holding the module's lock while checking and filling uiTestFlag means the class lookup
        // runs only once, even when threads call in together.
        synchronized (this) {
            if (uiTestFlag == null) {
                val isUiTestRunning: Boolean = try {
                    Class.forName("com.beltalin.blackviewer.ui.UiTest")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
                uiTestFlag = AtomicBoolean(isUiTestRunning)
            }
            // The flag was set just above, so the false fallback is not reached.
            return uiTestFlag?.get() ?: false
        }
    }

    fun provideAnalyticsTracker(firebaseAnalytics: FirebaseAnalytics): AnalyticsTracker {
        return AnalyticsTracker(firebaseAnalytics)
    }

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    fun provideIdlingResource(): IdlingResourceImpl? {
        return if (isUiTestRunning()) {
            // Each call creates a new resource and registers it with Espresso; outside UI tests
            // callers get null and must handle it.
            val idlingResource = IdlingResourceImpl("BlackvueIdler")
            IdlingRegistry.getInstance().register(idlingResource)
            idlingResource
        } else {
            null
        }
    }

    fun provideNotificationProvider(): NotificationProvider {
        return NotificationProvider()
    }

    fun provideDownloadController(): DownloadController {
        return DownloadController()
    }

    fun provideRemoteConfig(): RemoteConfigProvider {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Values are fetched at most every twelve hours.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(12 * 60 * 60L)
                .build()
        // None of these three Firebase tasks is awaited, so the returned provider may still see
        // the bundled defaults until the fetch completes; the interval above is 12 × 60 × 60 =
        // 43200 seconds.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate()
        return RemoteConfigProvider(firebaseRemoteConfig)
    }

    fun provideDatabase(context: Context): AppDatabase {
        // Every call builds a new database instance for the file named blackviewer.
        return Room.databaseBuilder(context, AppDatabase::class.java, "blackviewer").build()
    }

    fun getApplication(): Application {
        return application
    }

    fun provideContext(app: Application): Context? {
        return app.applicationContext
    }

    fun provideGdprSetup(context: Context): GDPRSetup {
        // Consent cannot be declined, the request location is checked over the internet with 5000
        // ms timeouts, and the privacy policy link comes from string resources.
        return GDPRSetup(GDPRDefinitions.FIREBASE_ANALYTICS, GDPRDefinitions.FIREBASE_ANALYTICS, GDPRDefinitions.FIREBASE_CRASH)
                .withPrivacyPolicy(context.getString(R.string.privacy_url))
                .withAllowNoConsent(false)
                .withCheckRequestLocation(GDPRLocationCheck.INTERNET)
                .withExplicitAgeConfirmation(false)
                .withCheckRequestLocationTimeouts(5000, 5000)
                .withShortQuestion(true)
    }

    fun provideSharedPreferences(context: Context): SharedPreferences? {
        return context.getSharedPreferences("BlackViewerPrefs", Context.MODE_PRIVATE)
    }
}
