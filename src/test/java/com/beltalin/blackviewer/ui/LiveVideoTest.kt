/*
 * Checks that LiveVideoActivity shows decoded frames from the local camera in two ways. It opens
 * from the video list's live_video menu item, and it opens directly with the rear tab chosen,
 * which must survive recreation. waitForFrame polls the live_view ImageView for a 64x48 bitmap. It
 * tells front from rear by whether the centre pixel has more green than red. @After stops the
 * camera.
 */
package com.beltalin.blackviewer.ui

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveVideoTest {
    @After
    fun stopCamera() = TestSupport.stopCamera()

    @Test
    fun theListsLiveVideoItemShowsTheFrontStream() {
        TestSupport.startCamera()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { main ->
            DiscoveryTest.assertListOf(main, "127.0.0.1")
            // The menu click only records an intent. It is read from the application's shadow,
            // checked for its target and then launched by hand.
            main.onActivity { shadowOf(it).clickMenuItem(R.id.live_video) }
            val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(LiveVideoActivity::class.java.name, intent.component?.className)
            ActivityScenario.launch<LiveVideoActivity>(intent).use { waitForFrame(it, front = true) }
        }
    }

    @Test
    fun theRearTabSwitchesTheStreamAndRecreationKeepsIt() {
        TestSupport.startCamera()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Built with createIntent directly, so this test needs neither Wi-Fi nor discovery.
        val intent = LiveVideoActivity.createIntent(context, DashCamDevice("cam", "127.0.0.1"))
        ActivityScenario.launch<LiveVideoActivity>(intent).use { live ->
            waitForFrame(live, front = true)
            live.onActivity { tabs(it).getTabAt(1)!!.select() }
            // Right after the rear tab is chosen the tabs are dimmed to half alpha, and one second
            // of main-looper time later they are back to full.
            live.onActivity { assertEquals(0.5f, tabs(it).alpha) }
            // idleFor moves the main looper's clock forward, so delayed work within that second
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            live.onActivity { assertEquals(1f, tabs(it).alpha) }
            waitForFrame(live, front = false)
            // After recreation the rear tab, position 1, is still selected and the rear stream
            // still plays.
            live.recreate()
            live.onActivity { assertEquals(1, tabs(it).selectedTabPosition) }
            waitForFrame(live, front = false)
        }
    }

    private fun tabs(activity: LiveVideoActivity) = activity.findViewById<TabLayout>(R.id.tab_layout)

    /** Waits until live_view shows a decoded 64x48 frame: the front sample is green, the rear one red. */
    private fun waitForFrame(live: ActivityScenario<LiveVideoActivity>, front: Boolean) {
        TestSupport.waitUntil(if (front) "a front frame" else "a rear frame") {
            var shown = false
            live.onActivity {
                val bitmap = (it.findViewById<ImageView>(R.id.live_view).drawable as? BitmapDrawable)?.bitmap
                // The size check skips any other bitmap; (32, 24) is the centre of 64x48.
                val pixel = bitmap?.takeIf { b -> b.width == 64 && b.height == 48 }?.getPixel(32, 24)
                // A green front pixel gives green > red, which is true, so with front true the
                // frame counts; for the rear both sides are false.
                shown = pixel != null && (Color.green(pixel) > Color.red(pixel)) == front
            }
            shown
        }
    }
}
