/*
 * Lets Espresso tests wait on app work bracketed by markStarted and markEnded, using an atomic
 * flag that starts busy; Espresso learns of idleness only by calling isIdleNow, since transition
 * callbacks are discarded.
 */
package com.beltalin.blackviewer

import android.util.Log
import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

class IdlingResourceImpl(private val resourceName: String) : IdlingResource {

    // Idleness is controlled with this boolean.
    private val isIdleNow = AtomicBoolean(false)

    override fun getName(): String {
        return resourceName
    }

    override fun isIdleNow(): Boolean {
        return isIdleNow.get()
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        // Idle transitions are not reported to Espresso.
    }

    /**
     * Marks the resource busy, so Espresso waits until markEnded sets it idle.
     */
    fun markStarted() {
        Log.i(TAG, "Started")
        isIdleNow.set(false)
    }

    fun markEnded() {
        Log.i(TAG, "Ended")
        isIdleNow.set(true)
    }

    companion object {
        private val TAG = IdlingResourceImpl::class.java.simpleName
    }
}
