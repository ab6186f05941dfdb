/*
 * Opens the connect-by-IP dialog from two places, the discovery screen and the Wi-Fi-disconnected
 * screen, and checks which camera's video list follows. Both tests launch through launchAndConsent
 * and share enterIp. enterIp waits for the dialog's blackvue_ip field, fills it in and presses the
 * positive button. @After stops the camera each test starts.
 */
package com.beltalin.blackviewer.ui

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectByIpTest {
    @After
    fun stopCamera() = TestSupport.stopCamera()

    private fun enterIp(text: String) {
        // The dialog may not be showing right after the button click, so the helper waits for its
        // field before typing.
        TestSupport.waitUntil("the IP dialog") { TestSupport.dialog()?.findViewById<EditText>(R.id.blackvue_ip) != null }
        TestSupport.dialog()!!.findViewById<EditText>(R.id.blackvue_ip).setText(text)
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun theDiscoveryScreensIpButtonOpensTheGivenCamerasList() {
        // The camera listens on 8081, and the text typed below names that port.
        TestSupport.startCamera(8081)
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            TestSupport.waitUntil("the discovery screen") { scenario.screen() is DiscoveringFragment }
            scenario.screen()!!.requireView().findViewById<Button>(R.id.ip_button).performClick()
            enterIp("127.0.0.1:8081")
            DiscoveryTest.assertListOf(scenario, "127.0.0.1:8081")
        }
    }

    @Test
    fun anEmptyFieldOnTheWifiScreenTriesTheLoopbackCamera() {
        TestSupport.startCamera()
        TestSupport.wifi(connected = false)
        TestSupport.launchAndConsent().use { scenario ->
            TestSupport.waitUntil("the Wi-Fi screen") { scenario.screen() is WifiDisconnectedFragment }
            scenario.screen()!!.requireView().findViewById<Button>(R.id.ip_button).performClick()
            enterIp("")
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
        }
    }
}
