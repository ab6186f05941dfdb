/*
 * Drives the app from the test thread. startCamera and stopCamera keep at most one DashCamServer,
 * and wifi shapes the shadow WifiManager's connection. waitUntil keeps idling the main looper
 * while it polls. launchAndConsent chains installProviders, the launch and the consent click in
 * that order.
 */
package com.beltalin.blackviewer

import android.app.Dialog
import android.content.DialogInterface
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.beltalin.blackviewer.ui.MainActivity
import com.squareup.picasso.PicassoProvider
import dashcam.DashCamServer
import java.io.File
import java.net.InetAddress
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo

/**
 * What the tests share: the camera stand-in, the Wi-Fi state, and waiting on the main looper while
 * the app's background threads work.
 */
object TestSupport {
    val sample = File("stubs/dashcam/sample")
    private var camera: DashCamServer? = null

    fun startCamera(port: Int = 80, folder: File = sample) {
        // Stopping first means a repeated call replaces the running server instead of leaving it
        // running unreferenced.
        stopCamera()
        camera = DashCamServer(folder, port).apply { start() }
    }

    fun stopCamera() {
        camera?.stop()
        camera = null
    }

    /** Wi-Fi on 127.0.0.x, and discovery's fixed probes pointed at this machine. */
    fun wifi(ip: String = "127.0.0.5", connected: Boolean = true) {
        System.setProperty("blackvue.probe_host", "127.0.0.1")
        System.setProperty("blackvue.hotspot_host", "127.0.0.1")
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName(ip))
        shadowOf(info).setSupplicantState(if (connected) SupplicantState.COMPLETED else SupplicantState.DISCONNECTED)
        val wifiManager = ApplicationProvider.getApplicationContext<BlackVueApplication>()
            .getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setConnectionInfo(info)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling before each check runs main-looper work posted by background threads, which
            // the condition may depend on.
            idle()
            if (condition()) return
            // The deadline is checked only after the condition, so a condition that is already
            // true still returns past the timeout. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed consent dialog reads as null.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun clickDialogButton(which: Int) {
        (dialog() as AlertDialog).getButton(which).performClick()
        // Idling after the click lets the button's listener work run before the caller inspects
        // the screen.
        idle()
    }

    /**
     * Creates the manifest's content providers, as a device does at start and Robolectric does not.
     */
    fun installProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.beltalin.blackviewer.androidx-startup")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.beltalin.blackviewer.com.squareup.picasso")
    }

    /** Launches the app from its manifest and answers the first start's consent dialog. */
    fun launchAndConsent(): ActivityScenario<MainActivity> {
        installProviders()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitUntil("the consent dialog") { dialog() != null }
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        return scenario
    }

    fun ActivityScenario<MainActivity>.screen(): Fragment? {
        var fragment: Fragment? = null
        // onActivity runs the block on the main thread before returning, so fragment is set when
        // read below. A null result means the container holds no fragment.
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.main_container) }
        return fragment
    }
}
