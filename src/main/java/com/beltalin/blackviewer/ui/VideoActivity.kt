/*
 * Plays one dash-cam recording as two stacked ExoPlayer views, front and rear, from the camera and
 * video passed in the launching intent. Each onResume builds a fresh disk cache and fresh players,
 * and each onPause releases them, with playback positions carried across in two fields. When the
 * synchronize menu item is checked, two listeners tie the rear player to the front one: the front
 * drives seeks and play state, and the rear pauses the front while it buffers. A renderer error
 * swaps both players for thumbnails and shows one dialog. The download items hand a URL to a
 * service once permissions are granted.
 */
package com.beltalin.blackviewer.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.video.VideoDirection
import com.beltalin.blackviewer.video.VideoDownloadService
import com.beltalin.blackviewer.widget.PlayerView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import camera.DashCamDevice

import pub.devrel.easypermissions.EasyPermissions

import app.analytics.AnalyticsTracker
import app.analytics.Logger
import app.analytics.RemoteConfigProvider

import javax.inject.Inject

class VideoActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreate, after both extras are found; when either is missing, onCreate
     * finishes before they are set.
     */
    private lateinit var mVideo: Video
    private lateinit var mCamera: DashCamDevice
    /**
     * URL of a download that was asked for before the permissions were granted;
     * onRequestPermissionsResult starts it again.
     */
    private var pendingUri: String? = null

    @Inject
    lateinit var mRemoteConfig: RemoteConfigProvider

    @Inject
    lateinit var mAnalytics: AnalyticsTracker

    /**
     * Built again in every onResume and released in onPause and on a renderer error; preparePlayer
     * needs it to be non-null.
     */
    private var cache: SimpleCache? = null

    /**
     * Positions in milliseconds, saved in onPause and restored after the new players are built in
     * onResume; both start at 0, so the first resume plays from the start.
     */
    private var frontPosition: Long = 0
    private var rearPosition: Long = 0

    /**
     * Null until onCreateOptionsMenu runs; onResume reads the sync check state from it and
     * showPlaybackError hides the sync item through it.
     */
    private var optionsMenu: Menu? = null

    /**
     * Injection comes first so that mRemoteConfig and mAnalytics are set before the menu code uses
     * them; the extras keys match the ones createIntent writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BlackVueApplication)
            .applicationComponent
            .injectVideoActivity(this)
        setContentView(R.layout.activity_video)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle: Bundle? = intent.extras

        val selectedVideo: Video? = bundle?.getParcelable("VIDEO")
        val selectedCamera: DashCamDevice? = bundle?.getParcelable("CAMERA")

        if (selectedVideo == null || selectedCamera == null) {
            finish()
            return
        }

        mVideo = selectedVideo
        mCamera = selectedCamera

        // Reads as the formatted date and time, then ": ", then the video's type name.
        title = mVideo.formatDateTime(this) + ": " + mVideo.typeName
    }

    /**
     * Both players can report a renderer error; this flag makes only the first one swap the views
     * and open the dialog.
     */
    private var errorShown = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_video, menu)

        // enableSync reads the players from the views, so it relies on preparePlayers having
        // already set them.
        if (mRemoteConfig.syncPlaybackDefault) {
            menu.findItem(R.id.synchronize).isChecked = true
            enableSync()
        }

        this.optionsMenu = menu
        return true
    }

    /**
     * Returns true for every item, including ids that no branch handles.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()

            R.id.download_front -> {
                startDownload(mCamera.buildVideoUrl(VideoDirection.FRONT, mVideo))
            }

            R.id.download_rear -> {
                startDownload(mCamera.buildVideoUrl(VideoDirection.REAR, mVideo))
            }

            R.id.synchronize -> {
                // A checkable menu item does not change its own state when clicked, so the new
                // state is set here before it is logged and applied.
                item.isChecked = !item.isChecked
                mAnalytics.logEvent("synchronize_toggled", Bundle().apply { putBoolean("sync_on", item.isChecked) })
                if (item.isChecked) enableSync() else disableSync()
            }
        }
        return true
    }

    /**
     * Undoes enableSync: detaches both listeners, replaces the hide-on-show listener with a no-op
     * so the rear controls can show again, and brings the rear volume back to full.
     */
    private fun disableSync() {
        findViewById<PlayerView>(R.id.player_front).player.removeListener(frontListener)
        findViewById<PlayerView>(R.id.player_rear).player.removeListener(rearListener)

        findViewById<PlayerView>(R.id.player_rear).setControllerVisibilityListener { }

        val rearPlayer = findViewById<PlayerView>(R.id.player_rear).player
        if (rearPlayer is SimpleExoPlayer) {
            rearPlayer.setVolume(1f)
        }
    }

    /**
     * Attaches both listeners and moves the rear player to the front's position. It then keeps the
     * rear controller hidden and mutes the rear, so only the front is heard.
     */
    private fun enableSync() {
        findViewById<PlayerView>(R.id.player_front).player.addListener(frontListener)
        findViewById<PlayerView>(R.id.player_rear).player.addListener(rearListener)

        val rearPlayer = findViewById<PlayerView>(R.id.player_rear).player
        if (rearPlayer is SimpleExoPlayer) {
            rearPlayer.seekTo(findViewById<PlayerView>(R.id.player_front).player.currentPosition)
        }

        findViewById<PlayerView>(R.id.player_rear).hideController()

        // While synced, the rear player is driven by the front one, so its controls stay hidden
        findViewById<PlayerView>(R.id.player_rear).setControllerVisibilityListener { visibility ->
            if (visibility == View.VISIBLE) findViewById<PlayerView>(R.id.player_rear).hideController()
        }

        val mutedPlayer = findViewById<PlayerView>(R.id.player_rear).player
        if (mutedPlayer is SimpleExoPlayer) {
            mutedPlayer.setVolume(0f)
        }
    }

    /**
     * The service gets its URL through the "URI_EXTRA" extra. Without the permissions, the URL is
     * kept and a request is made with request code 0, and the result is handled in
     * onRequestPermissionsResult.
     */
    private fun startDownload(url: String) {
        if (EasyPermissions.hasPermissions(this, *REQUIRED_PERMISSIONS)) {
            val intent = Intent(this, VideoDownloadService::class.java)

            // A mock camera always downloads from the fixed URL in resources and ignores url.
            if (mCamera.isMockEnabled) {
                intent.putExtra("URI_EXTRA", this.getString(R.string.mock_download_url))
            } else {
                intent.putExtra("URI_EXTRA", url)
            }

            // From Android O, an app in the background can't start a plain service, so the
            // download runs as a foreground service there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else {
            pendingUri = url
            EasyPermissions.requestPermissions(this, getString(R.string.permission_file_rationale), 0, *REQUIRED_PERMISSIONS)
        }
    }

    // Mirrors the front player's play state and seeks onto the rear player
    private val frontListener = object : Player.EventListener {
        // After each seek on the front player, the rear player jumps to the front's new position.
        override fun onSeekProcessed() {
            val rear = findViewById<PlayerView>(R.id.player_rear).player
            if (rear is SimpleExoPlayer) rear.seekTo(findViewById<PlayerView>(R.id.player_front).player.currentPosition)
        }

        // The front buffering pauses the rear, and the front being ready resumes it. The final
        // check then overrides that when the front itself is paused. For example,
        // playWhenReady=false with STATE_READY sets the rear to true and then straight back to
        // false.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_BUFFERING) {
                findViewById<PlayerView>(R.id.player_rear).player.playWhenReady = false
            } else if (playbackState == Player.STATE_READY) {
                findViewById<PlayerView>(R.id.player_rear).player.playWhenReady = true
            }

            if (!playWhenReady) {
                findViewById<PlayerView>(R.id.player_rear).player.playWhenReady = false
            }
        }
    }

    // Pauses the front player while the rear one buffers and resumes it afterwards
    private val rearListener = object : Player.EventListener {
        // Set only when this listener paused the front, so that a pause made by the user is not
        // undone when the rear becomes ready.
        private var pausedForBuffering = false

        // Example: the front is playing and the rear starts buffering, so the flag is set and the
        // front pauses; at READY the front is still paused and the flag is set, so the flag is
        // cleared and the front resumes. If the front was already paused when the rear buffered,
        // nothing changes.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_BUFFERING && findViewById<PlayerView>(R.id.player_front).player.playWhenReady) {
                pausedForBuffering = true
                findViewById<PlayerView>(R.id.player_front).player.playWhenReady = false
            }

            if (playbackState == Player.STATE_READY) {
                if (!findViewById<PlayerView>(R.id.player_front).player.playWhenReady && pausedForBuffering) {
                    pausedForBuffering = false
                    findViewById<PlayerView>(R.id.player_front).player.playWhenReady = true
                }
            }
        }
    }


    /**
     * The front player is prepared before the rear one; both go through the same cache, which must
     * already exist.
     */
    private fun preparePlayers() {
        // Build video URIs from camera
        val frontUri = mCamera.buildVideoUrl(VideoDirection.FRONT, mVideo)
        preparePlayer(frontUri, findViewById(R.id.player_front))

        val rearUri = mCamera.buildVideoUrl(VideoDirection.REAR, mVideo)
        preparePlayer(rearUri, findViewById(R.id.player_rear))
    }

    /**
     * Each call makes a new player and attaches it to the given view. It adds a listener for
     * renderer errors and prepares a progressive source whose reads go through the cache.
     */
    private fun preparePlayer(
        uri: String,
        playerView: PlayerView,
    ) {

        val bandwidthMeter = DefaultBandwidthMeter()
        val trackSelector = DefaultTrackSelector()
        // Lets tracks be chosen even when the renderer reports that it can't handle them; if
        // decoding then fails, the error arrives as TYPE_RENDERER below.
        trackSelector.setParameters(
            DefaultTrackSelector.ParametersBuilder()
                .setExceedRendererCapabilitiesIfNecessary(true)
        )


        // Buffers 2000 ms minimum and 10000 ms maximum, starts playback after 2000 ms and restarts
        // after a rebuffer at 500 ms, using 64 KiB allocator segments.
        val loadControl: DefaultLoadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 64 * 1024))
            .setBufferDurationsMs(2000, 10000, 2000, 500)
            .createDefaultLoadControl()

        val renderFactory = DefaultRenderersFactory(this)

        val player = SimpleExoPlayer.Builder(this, renderFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()

        playerView.player = player

        player.addListener(object : Player.EventListener {
            // Only renderer errors are handled here; source and other error types are left to the
            // player's default behaviour.
            override fun onPlayerError(error: ExoPlaybackException) {
                if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                    stopPlayers()
                    cache?.release()
                    showPlaybackError()
                }
            }
        })

        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter
        )

        // cache!! throws when onResume has not created the cache yet; reads that miss the cache
        // fall through to the default data source.
        val cacheDataSourceFactory = CacheDataSourceFactory(cache!!, dataSourceFactory)
        // A mock camera ignores uri, and both players play the same bundled asset.
        val mediaSource = if (mCamera.isMockEnabled) {
            ProgressiveMediaSource
                .Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse("asset:///dashcam-mocks/jungle-road.mp4")))
        } else {
            ProgressiveMediaSource
                .Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        }

        // Preparing does not start playback, because the player's playWhenReady starts false; the
        // user starts it from the controls.
        player.prepare(mediaSource)

    }

    /**
     * Runs at most once per activity, and never while the activity is finishing; both views are
     * hidden and the thumbnails shown in their place.
     */
    private fun showPlaybackError() {
        if (!isFinishing && !errorShown) {
            errorShown = true
            findViewById<PlayerView>(R.id.player_front).visibility = View.GONE
            findViewById<PlayerView>(R.id.player_rear).visibility = View.GONE

            findViewById<ImageView>(R.id.front_thumbnail).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.rear_thumbnail).visibility = View.VISIBLE


            // Mock thumbnails are decoded from bundled assets; otherwise Picasso fetches them from
            // the camera's thumbnail URLs in the background.
            if (mCamera.isMockEnabled) {
                findViewById<ImageView>(R.id.front_thumbnail).setImageDrawable(
                    assets.open("dashcam-mocks/front.thm").use { Drawable.createFromStream(it, null) }
                )
                findViewById<ImageView>(R.id.rear_thumbnail).setImageDrawable(
                    assets.open("dashcam-mocks/rear.thm").use { Drawable.createFromStream(it, null) }
                )
            } else {
                Picasso.get().load(mCamera.buildThumbnailUrl(VideoDirection.FRONT, mVideo))
                    .into(findViewById<ImageView>(R.id.front_thumbnail))

                Picasso.get().load(mCamera.buildThumbnailUrl(VideoDirection.REAR, mVideo))
                    .into(findViewById<ImageView>(R.id.rear_thumbnail))
            }

            // With the players gone there is nothing to sync, so the item is hidden; if the menu
            // is not built yet, this does nothing.
            optionsMenu?.findItem(R.id.synchronize)?.isVisible = false



            AlertDialog.Builder(this)
                .setTitle(getString(R.string.renderer_error_title))
                .setMessage(getString(R.string.renderer_error_message))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    /**
     * A released player can't be used again, which is why onResume always builds new ones.
     */
    private fun stopPlayers() {
        findViewById<PlayerView>(R.id.player_front)?.player?.release()
        findViewById<PlayerView>(R.id.player_rear)?.player?.release()
    }

    /**
     * Checks the permissions again instead of reading grantResults. On success it starts the saved
     * download again; otherwise a snackbar says notifications are required.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode,
            permissions, grantResults, this)

        if (EasyPermissions.hasPermissions(this, *REQUIRED_PERMISSIONS)) {
            pendingUri?.let { startDownload(it) }
        } else {
            Snackbar.make(findViewById(R.id.video_activity_root), getString(R.string.notifications_required), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Positions are read before the players are stopped and released. SimpleCache allows only one
     * instance per directory, so releasing it here lets the next onResume open cacheDir again.
     */
    override fun onPause() {
        super.onPause()
        frontPosition = findViewById<PlayerView>(R.id.player_front).player.currentPosition
        rearPosition = findViewById<PlayerView>(R.id.player_rear).player.currentPosition

        findViewById<PlayerView>(R.id.player_front).player.stop()
        findViewById<PlayerView>(R.id.player_rear).player.stop()

        stopPlayers()

        try {
            cache?.release()
        } catch (e: Cache.CacheException) {
            Logger.logException("VideoActivity", e)
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // The LRU limit is 500 × 2^20 = 524,288,000 bytes, i.e. 500 MiB.
        cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor((500 * Math.pow(2.0, 20.0)).toLong()))
        preparePlayers()

        findViewById<PlayerView>(R.id.player_front).player.seekTo(frontPosition)
        findViewById<PlayerView>(R.id.player_rear).player.seekTo(rearPosition)
        // The new players are synced again when the menu says sync is on. On the first resume the
        // menu is not built yet, and onCreateOptionsMenu turns sync on.
        if (optionsMenu?.findItem(R.id.synchronize)?.isChecked == true) enableSync()
    }

    companion object {
        /**
         * Needed from Android 13 for the download service to post its notification; earlier
         * versions have no such permission to ask for. The snackbar on denial says notifications
         * are required.
         */
        private val REQUIRED_PERMISSIONS
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf<String>()

        /**
         * Writes the two extras that onCreate requires. The cast picks the Parcelable overload of
         * putExtra, and FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task
         * instead of stacking a second one.
         */
        fun createIntent(context: Context, camera: DashCamDevice, video: Video): Intent {
            return Intent(context, VideoActivity::class.java).apply {
                putExtra("CAMERA", camera)
                putExtra("VIDEO", video as Parcelable)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }
}
