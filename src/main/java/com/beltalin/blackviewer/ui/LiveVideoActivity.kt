/*
 * Shows a dash camera's live MJPEG video from one of two directions picked by tabs, or a still
 * image from the app assets when the camera has mocks enabled. Tab selection, resume and restored
 * state all lead to switchDirection, which stops the current stream, locks and dims the tabs for
 * one second, then shows the new direction. The switching flag is shared by switchDirection, the
 * per-tab touch listeners and the delayed restoreTabs callback. In landscape the system bars are
 * hidden, and the tabs are shown only while the bars are visible.
 */
package com.beltalin.blackviewer.ui

import app.analytics.Logger
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import camera.DashCamDevice
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.IdlingResourceImpl
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.video.VideoDirection
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.atomic.AtomicBoolean
import mjpeg.MjpegView

class LiveVideoActivity :
        AppCompatActivity(),
        TabLayout.OnTabSelectedListener,
        View.OnSystemUiVisibilityChangeListener {

  companion object {
    fun createIntent(
            context: Context,
            camera: DashCamDevice
    ): Intent {
      val intent = Intent(
              context,
              LiveVideoActivity::class.java
      )
      intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
      // The camera is read back with getParcelable under the same "CAMERA" key in onCreate.
      intent.putExtra("CAMERA", camera)
      return intent
    }
  }

  @JvmField
  var idlingResource: IdlingResourceImpl? = null

  /**
   * Set to true by each switch and cleared by restoreTabs one second later; while it is true,
   * shouldBlockTouch makes the tab views consume every touch.
   */
  private var switching = AtomicBoolean(false)
  private var camera: DashCamDevice? = null
  private var direction: VideoDirection = VideoDirection.FRONT
  /**
   * Each access calls findViewById, so these getters only work after setContentView.
   */
  private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
  private val tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
  private val live_view: MjpegView get() = findViewById(R.id.live_view)

  private fun dimTabsTemporarily() {
    switching.set(true)
    tab_layout.alpha = 0.5f
    // Handler() uses the calling thread's looper, which is the main thread here.
    Handler().postDelayed({ restoreTabs(this) }, 1_000L)
  }

  private fun hideSystemUi() {
    // With IMMERSIVE and HIDE_NAVIGATION, the bars stay hidden until the user swipes in from an
    // edge.
    window.decorView.systemUiVisibility =
      (View.SYSTEM_UI_FLAG_IMMERSIVE or
        View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
  }

  private fun switchDirection(direction: VideoDirection) {
    this.direction = direction

    // The idling resource is started here and ended in restoreTabs, so it covers the same
    // one-second window as the tab lock.
    idlingResource?.markStarted()
    dimTabsTemporarily()

    stopLiveStream()

    // Only an explicit true selects the mock branch, so a null camera takes the streaming branch.
    if (camera?.isMockEnabled == true) {
      if (direction == VideoDirection.FRONT) {
        live_view.setBitmap(
          assets.open("dashcam-mocks/front.thm").use { BitmapFactory.decodeStream(it) }
        )
        live_view.contentDescription = "Front Live Video"
      } else {
        live_view.setBitmap(
          assets.open("dashcam-mocks/rear.thm").use { BitmapFactory.decodeStream(it) }
        )
        live_view.contentDescription = "Rear Live Video"
      }
    } else {
      live_view.setUrl(camera?.buildLiveUrl(direction))
      live_view.startStream()
    }
  }

  /**
   * A NullPointerException from stopStream is taken to mean that no stream is running; it is
   * logged and not rethrown.
   */
  private fun stopLiveStream() {
    try {
      live_view.stopStream()
    } catch (e: NullPointerException) {
      Logger.debug(
              "LiveVideoActivity",
              "Can't stop live stream, because it isn't running"
      )
      Logger.logException("LiveVideoActivity", e)
    }
  }

  /**
   * Reselecting the current tab restarts the stream in the same direction.
   */
  override fun onTabReselected(tab: TabLayout.Tab?) {
    onTabSelected(tab)
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {}

  override fun onTabSelected(tab: TabLayout.Tab?) {
    // A null tab or any position other than 0 or 1 does nothing.
    when (tab?.position) {
      0 -> switchDirection(VideoDirection.FRONT)
      1 -> switchDirection(VideoDirection.REAR)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    (application as BlackVueApplication)
            .applicationComponent
            .injectLiveVideoActivity(this)

    setContentView(R.layout.activity_live_video)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    val extras = intent.extras
    // Without extras the activity closes before any listener or view mode is set up.
    if (extras == null) {
      finish()
      return
    }

    camera = extras.getParcelable("CAMERA")
    tab_layout.addOnTabSelectedListener(this)
    window.decorView.setOnSystemUiVisibilityChangeListener(this)

    // Landscape fits the video to the height and hides the system bars, while portrait fits it to
    // the width.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      live_view.setAdjustHeight(true)
      live_view.setMode(2)

      hideSystemUi()
    } else {
      live_view.setAdjustWidth(true)
      live_view.setMode(1)
    }

    // Swallow touches on the tabs while a direction switch is in progress
    for (x in 0 until (tab_layout.getChildAt(0) as LinearLayout).childCount) {
      // This assumes the tab views are the children of the TabLayout's first child, a
      // LinearLayout; any other layout makes the cast fail.
      val tabView = (tab_layout.getChildAt(0) as LinearLayout).getChildAt(x)
      tabView.setOnTouchListener { view, event -> shouldBlockTouch(this, view, event) }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    stopLiveStream()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> finish()
    }
    // Returns true for every item, so every menu selection counts as handled.
    return true
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Selecting the tab also calls onTabSelected, which starts a switch before onResume starts
    // another one with the same direction.
    direction = savedInstanceState["CURRENT_DIRECTION"] as VideoDirection

    when (direction) {
      VideoDirection.FRONT -> tab_layout.getTabAt(0)?.select()
      VideoDirection.REAR -> tab_layout.getTabAt(1)?.select()
    }
  }

  override fun onResume() {
    super.onResume()

    stopLiveStream()
    switchDirection(direction)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stored as Serializable because onRestoreInstanceState casts the value straight back to
    // VideoDirection.
    outState.putSerializable("CURRENT_DIRECTION", direction)
    super.onSaveInstanceState(outState)
  }

  override fun onSystemUiVisibilityChange(visibility: Int) {
    // A cleared FULLSCREEN flag means the bars are showing, so the tabs show with them; otherwise
    // the tabs are removed and the bars are hidden again 5 seconds later.
    if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      tab_layout.visibility = View.VISIBLE
    } else {
      tab_layout.visibility = View.GONE

      Handler().postDelayed({ hideSystemUiDelayed(this) }, 5_000L)
    }
  }

  /**
   * Ignores the view and the event and depends only on the switching flag.
   */
  private fun shouldBlockTouch(context: LiveVideoActivity, view: View, event: MotionEvent): Boolean {
    return context.switching.get()
  }

  private fun restoreTabs(context: LiveVideoActivity) {
    // Ended before the finishing check, so every markStarted gets a matching markEnded even while
    // the activity is closing.
    context.idlingResource?.markEnded()

    if (context.isFinishing) {
      return
    }

    context.switching.set(false)
    context.tab_layout.alpha = 1f
  }

  private fun hideSystemUiDelayed(context: LiveVideoActivity) {
    if (context.isFinishing) {
      return
    }

    context.hideSystemUi()
  }
}
