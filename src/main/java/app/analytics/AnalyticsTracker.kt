/*
 * Forwards screen views, events and collection switches to the injected FirebaseAnalytics
 * instance; it keeps no state of its own.
 */
package app.analytics

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Wraps Firebase Analytics.
 */
class AnalyticsTracker(
    private val analytics: FirebaseAnalytics
) {
    /**
     * With a null activity nothing is recorded and null is returned; screenName is passed both as
     * the screen name and as the screen class.
     */
    fun trackScreen(activity: Activity?, screenName: String): Unit? {
        return activity?.let {
            analytics.setCurrentScreen(it, screenName, screenName)
        }
    }

    fun logEvent(name: String, params: Bundle? = null) {
        analytics.logEvent(name, params)
    }

    fun disableCollection() {
        analytics.setAnalyticsCollectionEnabled(false)
    }

    fun enableCollection() {
        analytics.setAnalyticsCollectionEnabled(true)
    }
}
