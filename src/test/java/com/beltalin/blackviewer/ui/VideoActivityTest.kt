/*
 * Checks VideoActivity in two tests. A tap on a list row opens it with the row's front and rear
 * files, and a renderer error brings back the thumbnails with exactly one dialog. The sync menu
 * item ties the rear player to the front one. The first test takes the intent the row tap started
 * and launches it separately. The second builds the intent with createIntent and needs no
 * discovery.
 */
package com.beltalin.blackviewer.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.videolist.VideoItem
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.widget.PlayerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    @After
    fun stopCamera() = TestSupport.stopCamera()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Finds a PlayerView by id, so tests can reach its player and controller.
     */
    private fun VideoActivity.player(id: Int) = findViewById<PlayerView>(id)

    @Test
    fun aRowsTapPlaysItsFrontAndRearAndARendererErrorShowsTheThumbnailsAndOneDialog() {
        TestSupport.startCamera()
        TestSupport.wifi()
        val intent = TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            val list = scenario.screen()!!.requireView().findViewById<RecyclerView>(R.id.video_list)
            // Laying out 1080x5000 attaches the rows as children, so a video row's view can be
            // clicked.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            (0 until list.childCount).map(list::getChildAt).first { list.getChildViewHolder(it) is VideoItem.Companion.VideoViewHolder }.performClick()
            shadowOf(app).nextStartedActivity
        }
        // Dialogs already shown are counted first, so the check below asks for exactly one new
        // dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        ActivityScenario.launch<VideoActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals("1/2/2024, 9:30 AM: Event", activity.title)
                val players = listOf(R.id.player_front, R.id.player_rear).map { activity.player(it).player as SimpleExoPlayer }
                // The F and R suffixes pick the front and rear files of the same recording on the
                // camera's default port.
                assertEquals(listOf("F", "R").map { "http://127.0.0.1/Record/20240102_093000_E$it.mp4" },
                    players.map { it.currentMediaItem!!.playbackProperties!!.uri.toString() })
                // The sample files are no video a renderer could fail on: the error is raised on each player's
                // playback thread, where renderers raise theirs.
                for (player in players) {
                    // The message runs on the player's playback thread when sent, and throws
                    // there.
                    player.createMessage { _, _ ->
                        throw ExoPlaybackException.createForRenderer(IllegalStateException("no decoder"))
                    }.send()
                }
                val thumbnails = listOf(R.id.front_thumbnail, R.id.rear_thumbnail).map { activity.findViewById<ImageView>(it) }
                // Picasso hands its results over in timed batches: the clock is moved on while waiting.
                TestSupport.waitUntil("both thumbnails") {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                    thumbnails.all { it.drawable != null }
                }
                // Once the error is handled, the front player is hidden and the thumbnails take
                // its place.
                assertEquals(View.GONE, activity.player(R.id.player_front).visibility)
                assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
            }
        }
    }

    @Test
    fun whileSyncIsOnTheFrontDrivesTheMutedRearWhoseControlsStayHiddenAlsoAfterAPause() {
        val intent = VideoActivity.createIntent(app, DashCamDevice("cam", "127.0.0.1"), Video("20240101_101500_N"))
        ActivityScenario.launch<VideoActivity>(intent).use { scenario ->
            val menu = { activity: VideoActivity -> activity.findViewById<Toolbar>(R.id.toolbar).menu }
            // Plays the rear, then plays and pauses the front. When synced, the rear follows the
            // front to paused, is muted and keeps its controller hidden. When not synced, the rear
            // keeps playing at volume 1 and shows its controller.
            val assertSync = { synced: Boolean ->
                scenario.onActivity { activity ->
                    val front = activity.player(R.id.player_front)
                    val rear = activity.player(R.id.player_rear)
                    rear.player.playWhenReady = true
                    front.player.playWhenReady = true
                    front.player.playWhenReady = false
                    assertEquals(!synced, rear.player.playWhenReady)
                    assertEquals(if (synced) 0f else 1f, (rear.player as SimpleExoPlayer).volume)
                    rear.showController()
                    assertEquals(!synced, rear.isControllerVisible)
                }
            }
            // The synchronize item appears only after the menu is filled in, so the test waits for
            // it.
            scenario.onActivity { TestSupport.waitUntil("the menu") { menu(it).findItem(R.id.synchronize) != null } }
            // Sync starts on, and each toggle flips it: on, off, on. The third toggle leaves it
            // off.
            for (synced in listOf(true, false, true)) {
                assertSync(synced)
                scenario.onActivity { menu(it).performIdentifierAction(R.id.synchronize, 0) }
            }
            // Sync on again, then paused and resumed: the new players are synced too.
            scenario.onActivity { menu(it).performIdentifierAction(R.id.synchronize, 0) }
            // Going to STARTED and back to RESUMED pauses and resumes the activity before the
            // final sync check.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            assertSync(true)
        }
    }
}
