/*
 * Covers first start and consent. It checks the download notification channel, how the consent
 * choices switch analytics and crash logging, that recreation needs no second consent check, and
 * the remote-config defaults. collecting clears ShadowLog and logs one line through mAnalytics and
 * one through Logger. It then reports whether each one reached the log under the FirebaseAnalytics
 * and FirebaseCrashlytics tags, so Pair(true, true) means both are on. The class has no @After, so
 * the one test that starts a camera stops it in its own finally.
 */
package com.beltalin.blackviewer.ui

import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.preference.Preference
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.analytics.Logger
import app.di.AppModule
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<BlackVueApplication>()

    /**
     * Counts the log lines under the tag whose message contains the text.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).count { text in it.msg }

    /** Logs an event and a crash line through the app's own trackers, as its screens do. */
    private fun collecting(scenario: ActivityScenario<MainActivity>): Pair<Boolean, Boolean> {
        ShadowLog.clear()
        scenario.onActivity { it.mAnalytics.logEvent("probe") }
        Logger.debug("probe", "line")
        return Pair(logged("FirebaseAnalytics", "probe") > 0, logged("FirebaseCrashlytics", "line") > 0)
    }

    @Test
    fun firstStartAsksForConsentKeepsTheChoiceAndShowsDiscovery() {
        TestSupport.wifi()
        // The channel already exists through the application, before any activity is launched.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("DOWNLOAD_CHANNEL"))
        TestSupport.launchAndConsent().use { scenario ->
            scenario.onActivity {
                // Once consent is given, billing is connected and the main progress bar is hidden.
                assertTrue(it.billing.isConnected)
                assertEquals(View.GONE, it.findViewById<ProgressBar>(R.id.main_progress_bar).visibility)
            }
            assertTrue(scenario.screen() is DiscoveringFragment)
            // Personal consent turns analytics and crash logs on.
            assertEquals(Pair(true, true), collecting(scenario))
        }
        // On the second launch the stored choice is used, so discovery shows with no dialog.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            TestSupport.waitUntil("discovery") { scenario.screen() is DiscoveringFragment }
            assertNull(TestSupport.dialog())
        }
    }

    @Test
    fun aStoredNonPersonalChoiceTurnsCollectionOffAndPrivacyAsksAgain() {
        TestSupport.wifi()
        TestSupport.installProviders()
        ActivityScenario.launch(MainActivity::class.java).use {
            TestSupport.waitUntil("the consent dialog") { TestSupport.dialog() != null }
            // The neutral button stores the choice that the next launch reads as analytics and
            // crash logs both off.
            TestSupport.clickDialogButton(DialogInterface.BUTTON_NEUTRAL)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            TestSupport.waitUntil("discovery") { scenario.screen() is DiscoveringFragment }
            assertEquals(Pair(false, false), collecting(scenario))
            scenario.onActivity { it.showAboutFragment() }
            TestSupport.idle()
            (scenario.screen() as AboutFragment).findPreference<Preference>("pref_privacy")!!.performClick()
            TestSupport.waitUntil("the consent dialog again") { TestSupport.dialog() != null }
            TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            assertEquals(Pair(true, true), collecting(scenario))
            assertTrue(scenario.screen() is AboutFragment)
        }
    }

    @Test
    fun recreationRestoresWithoutASecondConsentCheck() {
        TestSupport.startCamera()
        TestSupport.wifi()
        try {
            TestSupport.launchAndConsent().use { scenario ->
                DiscoveryTest.assertListOf(scenario, "127.0.0.1")
                // The number of PERSONAL_CONSENT lines logged before recreation must be the same
                // afterwards, so recreate does not check consent again.
                val checks = logged("MainActivity", "PERSONAL_CONSENT")
                scenario.recreate()
                DiscoveryTest.assertListOf(scenario, "127.0.0.1")
                scenario.onActivity {
                    assertEquals(View.GONE, it.findViewById<ProgressBar>(R.id.main_progress_bar).visibility)
                }
                assertEquals(checks, logged("MainActivity", "PERSONAL_CONSENT"))
            }
        } finally {
            TestSupport.stopCamera()
        }
    }

    @Test
    fun remoteConfigAnswersFromTheDefaultsResource() {
        val config = AppModule(app).provideRemoteConfig()
        // The 10.0 minimum and the 0.25 percent are the numbers behind the cut of the unsubscribed
        // list in SubscriptionTest.
        assertEquals(listOf(true, true, 10.0, 0.25, "0"), listOf(config.showPreviewsDefault,
            config.syncPlaybackDefault, config.unsubscribedVideosMinimum,
            config.unsubscribedVideosPercent, config.subscriptionTypesAvailable))
    }
}
