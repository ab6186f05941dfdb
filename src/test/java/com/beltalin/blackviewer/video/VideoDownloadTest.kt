package com.beltalin.blackviewer.video

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.ui.VideoActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    /** The device's media provider, as its host has it: a row inserted into Downloads is a file there. */
    class MediaProvider : ContentProvider() {
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val file = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
            val row = uri.buildUpon().appendPath(file).build()
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) {
                if (failCopy) object : OutputStream() { override fun write(b: Int) = throw IOException("No space left") }
                else FileOutputStream(downloaded(file))
            }
            return row
        }
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(u: Uri) = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<out String>?) = 0
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val front = "20240101_101500_NF.mp4"

    @Before
    fun installMediaProvider() {
        failCopy = false
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    }

    @After
    fun stopCamera() = TestSupport.stopCamera()

    private fun open(name: String) = ActivityScenario.launch<VideoActivity>(
        VideoActivity.createIntent(app, DashCamDevice("cam", "127.0.0.1:$PORT"), Video(name))
    )

    private fun ActivityScenario<VideoActivity>.pick(item: Int) = onActivity {
        val menu = it.findViewById<Toolbar>(R.id.toolbar).menu
        TestSupport.waitUntil("the menu") { menu.findItem(item) != null }
        menu.performIdentifierAction(item, 0)
    }

    /** Runs the service that the app started; returns it once its progress notification is up. */
    private fun startService() = shadowOf(
        Robolectric.buildService(VideoDownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    ).also { TestSupport.waitUntil("the progress notification") { it.lastForegroundNotification?.actions?.size == 2 } }

    private fun press(action: Notification.Action) =
        DownloadActionReceiver().onReceive(app, shadowOf(action.actionIntent).savedIntent)

    private fun text(n: Notification) = listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE),
        n.extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(": ") + n.actions.orEmpty().joinToString("") { " [${it.title}]" }

    private fun waitForNotifications(vararg expected: String) = TestSupport.waitUntil("the notifications ${expected.toList()}") {
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map(::text).sorted() == expected.sorted()
    }

    private fun assertDownloaded(file: String) =
        assertArrayEquals(File(TestSupport.sample, "Record/$file").readBytes(), downloaded(file).readBytes())

    @Test
    fun downloadFrontAsksForNotificationsThenLeavesTheFileInDownloadsWithItsNotifications() {
        TestSupport.startCamera(PORT)
        open("20240101_101500_N").use { scenario ->
            scenario.pick(R.id.download_front)
            scenario.onActivity {
                assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions)
                shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
                it.onRequestPermissionsResult(0, arrayOf(POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            assertEquals("$front [Pause] [Cancel]", text(startService().lastForegroundNotification))
            waitForNotifications("Download complete: $front")
            assertDownloaded(front)
        }
    }

    @Test
    fun pauseTogglesResumeCancelStopsAndRemovesTheDownloadAndAMissingFileFails() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val paused = "$front: Paused [Resume] [Cancel]"
        open("20240101_101500_N").use { scenario ->
            val pause: Notification.Action
            // The camera takes the connections but answers none until it is started on that port.
            ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1")).use {
                scenario.pick(R.id.download_front)
                pause = startService().lastForegroundNotification.actions[0]
                waitForNotifications("$front: Downloading [Pause] [Cancel]")
                press(pause)
                waitForNotifications(paused)
                scenario.pick(R.id.download_rear)
                val rear = startService()
                waitForNotifications(paused, "20240101_101500_NR.mp4: Downloading [Pause] [Cancel]")
                press(rear.lastForegroundNotification.actions[1])
                waitForNotifications(paused)
                assertTrue(rear.isStoppedBySelf)
            }
            TestSupport.startCamera(PORT)
            press(pause)
            waitForNotifications("Download complete: $front")
            assertDownloaded(front)
        }
        open("20240103_120000_N").use { it.pick(R.id.download_front) }
        startService()
        waitForNotifications("Download complete: $front", "Download failed: 20240103_120000_NF.mp4 could not be downloaded")
    }

    @Test
    fun theServiceStopsWithItsLastDownloadAndAFailedCopyKeepsTheFile() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val service = Robolectric.buildService(VideoDownloadService::class.java).create().get()
        val shadow = shadowOf(service)
        var startId = 0
        val request = { file: String ->
            service.onStartCommand(Intent(app, VideoDownloadService::class.java)
                .putExtra("URI_EXTRA", "http://127.0.0.1:$PORT/Record/$file"), 0, ++startId)
        }
        val rear = "20240101_101500_NR.mp4"
        val pause: Notification.Action
        ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1")).use {
            request(front)
            waitForNotifications("$front: Downloading [Pause] [Cancel]")
            pause = shadow.lastForegroundNotification.actions[0]
            // The same clip asked for again while it runs, then a later download that ends first.
            request(front)
            request(rear)
            waitForNotifications("$front: Downloading [Pause] [Cancel]", "$rear: Downloading [Pause] [Cancel]")
            press(shadow.lastForegroundNotification.actions[1])
            waitForNotifications("$front: Downloading [Pause] [Cancel]")
            assertFalse(shadow.isStoppedBySelf)
            press(pause)
            waitForNotifications("$front: Paused [Resume] [Cancel]")
        }
        TestSupport.startCamera(PORT)
        failCopy = true
        press(pause)
        waitForNotifications("Download failed: $front could not be downloaded")
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "${Environment.DIRECTORY_DOWNLOADS}/$front").exists())
        assertTrue(shadow.isStoppedBySelf)
    }

    @Test
    fun belowAndroid13ADownloadStartsWithoutAskingForNotifications() {
        open("20240101_101500_N").use { scenario ->
            scenario.onActivity { activity ->
                val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
                TestSupport.waitUntil("the menu") { menu.findItem(R.id.download_front) != null }
                val sdk = Build.VERSION.SDK_INT
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
                try {
                    menu.performIdentifierAction(R.id.download_front, 0)
                } finally {
                    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
                }
            }
        }
        assertEquals(VideoDownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    companion object {
        const val PORT = 8093
        var failCopy = false

        fun downloaded(file: String) =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }, file)
    }
}
