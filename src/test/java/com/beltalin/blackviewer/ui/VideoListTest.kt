package com.beltalin.blackviewer.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import app.videolist.HeaderItem
import app.videolist.VideoItem
import app.videolist.VideoListAdapter
import camera.DashCamDevice
import com.beltalin.blackviewer.IdlingResourceImpl
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.video.VideoListCallback
import com.beltalin.blackviewer.video.VideoLoader
import java.io.File
import java.nio.file.Files
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    @After
    fun stopCamera() = TestSupport.stopCamera()

    private fun list(scenario: ActivityScenario<MainActivity>): RecyclerView =
        scenario.screen()!!.requireView().findViewById(R.id.video_list)

    /** The list as shown: a header's date or a row's recording name. */
    private fun shown(scenario: ActivityScenario<MainActivity>): List<String> =
        (list(scenario).adapter as VideoListAdapter).currentItems.map {
            when (it) {
                is HeaderItem -> it.formatShortDate()
                is VideoItem -> it.video.name
                else -> it.javaClass.simpleName
            }
        }

    private fun rows(scenario: ActivityScenario<MainActivity>): List<View> {
        val list = list(scenario)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.video_type) != null }
    }

    @Test
    fun showsADayHeaderAndARowPerRecordingNewestFirst() {
        TestSupport.startCamera()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            assertEquals(listOf("01/02", "20240102_093000_E", "20240102_090000_M", "20240102_081500_N",
                "01/01", "20240101_110000_P", "20240101_103000_E", "20240101_101500_N"), shown(scenario))
            val first = rows(scenario).first()
            assertEquals("9:30 AM", first.findViewById<TextView>(R.id.video_time).text.toString())
            assertEquals("Event", first.findViewById<TextView>(R.id.video_type).text.toString())
            assertEquals(View.VISIBLE, first.findViewById<View>(R.id.thumbnail).visibility)
            val adapter = list(scenario).adapter as VideoListAdapter
            assertEquals(listOf("01/02", "1/02, 9 AM"), listOf(adapter.onCreateBubbleText(0), adapter.onCreateBubbleText(1)))
        }
    }

    @Test
    fun theFilterHidesATypeUntilTickedAgainAndSurvivesRecreation() {
        TestSupport.startCamera()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            val clickEvent = {
                scenario.onActivity { activity ->
                    shadowOf(activity).clickMenuItem(R.id.filter)
                    val popup = PopupMenu(activity, activity.findViewById(R.id.main_container))
                    popup.inflate(R.menu.menu_filter)
                    val filter = (list(scenario).adapter as VideoListAdapter).getFilter(com.beltalin.blackviewer.videolist.VideoTypeFilter::class.java)
                    popup.menu.findItem(R.id.filter_event).isChecked = filter?.showEvent ?: true
                    (scenario.screen() as VideoListFragment).onMenuItemClick(popup.menu.findItem(R.id.filter_event))
                }
            }
            clickEvent()
            TestSupport.waitUntil("the event rows to go") { shown(scenario).none { it.endsWith("_E") } }
            assertEquals(4, shown(scenario).count { it.contains('_') })
            scenario.recreate()
            TestSupport.waitUntil("the filtered list again") { shown(scenario).count { it.contains('_') } == 4 }
            clickEvent()
            TestSupport.waitUntil("the event rows back") { shown(scenario).count { it.endsWith("_E") } == 2 }
        }
    }

    @Test
    fun thePreviewsItemFlipsTheStoredPreferenceAndRedrawsTheRows() {
        TestSupport.startCamera()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            scenario.onActivity { shadowOf(it).clickMenuItem(R.id.show_previews) }
            scenario.onActivity { assertFalse(it.mPrefs.getBoolean("PREFERENCE_SHOW_PREVIEWS", true)) }
            TestSupport.idle()
            assertTrue(rows(scenario).all { it.findViewById<View>(R.id.thumbnail).visibility == View.GONE })
        }
    }

    @Test
    fun pullToRefreshReloadsAndAStoppedCameraGivesTheSnackbarAndDiscovery() {
        val folder = Files.createTempDirectory("camera").toFile()
        TestSupport.sample.copyRecursively(folder)
        TestSupport.startCamera(folder = folder)
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            val refresh = {
                val layout = scenario.screen()!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            }
            File(folder, "Record/20240103_120000_MF.mp4").writeText("new")
            refresh()
            TestSupport.waitUntil("the new recording") { "20240103_120000_M" in shown(scenario) }

            TestSupport.stopCamera()
            refresh()
            TestSupport.waitUntil("the discovery screen") { scenario.screen() is DiscoveringFragment }
            scenario.onActivity {
                val snackbar = it.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                assertEquals(it.getString(R.string.could_not_find_camera), snackbar.text.toString())
            }
        }
        folder.deleteRecursively()
    }

    @Test
    fun aListLeftBeforeBillingIsReadyIsNotLoadedOnceItIs() {
        TestSupport.startCamera(8082)
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            scenario.onActivity { it.billing.endConnection(); it.onCameraFound("127.0.0.1:8082") }
            TestSupport.waitUntil("the list screen") { scenario.screen() is VideoListFragment }
            scenario.onActivity { it.showDiscoveringFragment() }
            TestSupport.idle()
            scenario.onActivity { it.billing.startConnection {} }
            TestSupport.idle()
            assertTrue(scenario.screen() is DiscoveringFragment)
        }
    }

    @Test
    fun theIdlingResourceIsBusyWhileTheListLoadsAndIdleAfter() {
        TestSupport.startCamera()
        val idler = IdlingResourceImpl("list")
        var idleWhileLoading: Boolean? = null
        runBlocking {
            VideoLoader(DashCamDevice("cam", "127.0.0.1"), null, object : VideoListCallback {
                override suspend fun onFailure(e: Exception) {
                    fail("$e")
                }

                override suspend fun onVideosLoaded(videos: Map<Date, MutableList<Video>>) {
                    idleWhileLoading = idler.isIdleNow
                }
            }, idler).loadVideos()
        }
        assertEquals(listOf(false, true), listOf(idleWhileLoading, idler.isIdleNow))
    }
}
