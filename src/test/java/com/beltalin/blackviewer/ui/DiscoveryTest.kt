/*
 * Covers camera discovery in four cases. It finds the camera on Wi-Fi, shows a retry state when
 * nothing answers, starts from the Wi-Fi screen's button, and restarts after the app goes to
 * CREATED and back. assertListOf is the shared wait that the other UI tests use. It passes once
 * the screen is a VideoListFragment whose CAMERA argument has the given host and whose list holds
 * more than one item.
 */
package com.beltalin.blackviewer.ui

import android.view.View
import android.widget.Button
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    @After
    fun stopCamera() = TestSupport.stopCamera()

    @Test
    fun findsTheCameraOnTheWifiSubnetAndOpensItsList() {
        TestSupport.startCamera()
        TestSupport.wifi("127.0.0.5")
        TestSupport.launchAndConsent().use { assertListOf(it, "127.0.0.1") }
    }

    @Test
    fun withNoCameraTheRetryStateShowsAndRetryStartsAgain() {
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            val view = { scenario.screen()!!.requireView() }
            TestSupport.waitUntil("the retry button") { view().findViewById<Button>(R.id.retry).visibility == View.VISIBLE }
            // While retry is visible, the stop button is gone.
            assertEquals(View.GONE, view().findViewById<Button>(R.id.stop_discovery).visibility)
            view().findViewById<Button>(R.id.retry).performClick()
            // The camera starts only after the retry click, so only the restarted discovery can
            // find it.
            TestSupport.startCamera()
            assertListOf(scenario, "127.0.0.1")
        }
    }

    @Test
    fun withoutWifiTheWifiScreenShowsAndItsButtonStartsDiscovery() {
        TestSupport.startCamera()
        TestSupport.wifi(connected = false)
        TestSupport.launchAndConsent().use { scenario ->
            TestSupport.waitUntil("the Wi-Fi screen") { scenario.screen() is WifiDisconnectedFragment }
            // Wi-Fi is reported as connected before the button is pressed, so the discovery it
            // starts can reach the camera.
            TestSupport.wifi(connected = true)
            scenario.screen()!!.requireView().findViewById<Button>(R.id.wifi_enabled).performClick()
            // The idle commits the fragment change, and the check asks for the exact class.
            TestSupport.idle()
            assertEquals(DiscoveringFragment::class.java, scenario.screen()!!.javaClass)
            assertListOf(scenario, "127.0.0.1")
        }
    }

    @Test
    fun discoveryStoppedByLeavingTheAppStartsAgainOnReturn() {
        TestSupport.wifi()
        // A host that takes connections and answers none keeps the first discovery running.
        val scenario = ServerSocket(80, 50, InetAddress.getByName("127.0.0.1")).use {
            TestSupport.launchAndConsent().also { scenario ->
                TestSupport.waitUntil("the discovery screen") { scenario.screen() is DiscoveringFragment }
                // Moving to CREATED stops the running discovery while the blocking socket is still
                // open.
                scenario.moveToState(Lifecycle.State.CREATED)
            }
        }
        scenario.use {
            TestSupport.startCamera()
            // Going back to RESUMED must start discovery again, and this time it finds the real
            // camera.
            it.moveToState(Lifecycle.State.RESUMED)
            assertListOf(it, "127.0.0.1")
        }
    }

    companion object {
        /** Waits for the video list of the camera at host, loaded with the stand-in's recordings. */
        fun assertListOf(scenario: ActivityScenario<MainActivity>, host: String) {
            TestSupport.waitUntil("the video list of $host") {
                val fragment = scenario.screen() as? VideoListFragment
                // A fragment for another host, or a list with at most one item, keeps the wait
                // going.
                fragment?.requireArguments()?.getParcelable<DashCamDevice>("CAMERA")?.host == host &&
                    (fragment.view?.findViewById<RecyclerView>(R.id.video_list)?.adapter?.itemCount ?: 0) > 1
            }
        }
    }
}
