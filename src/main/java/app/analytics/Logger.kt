/*
 * Writes each message to Logcat and copies it into the Crashlytics log with a level prefix, so
 * debug("Net", "ok") logs "D/Net: ok"; exceptions go to Logcat and, when non-null, are recorded in
 * Crashlytics.
 */
package app.analytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Centralized logger that handles Android Logcat and Crashlytics logging.
 */
object Logger {

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
        FirebaseCrashlytics.getInstance().log("D/$tag: $message")
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
        FirebaseCrashlytics.getInstance().log("E/$tag: $message")
    }

    fun logException(tag: String, throwable: Throwable?) {
        Log.e(tag, "Error: ", throwable)
        throwable?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }
}
