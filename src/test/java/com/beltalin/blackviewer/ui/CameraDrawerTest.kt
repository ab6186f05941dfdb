/*
 * Drives MainActivity's navigation drawer against two local camera servers: the shared one on the
 * default port and second on 8081. It checks what reaches the Room database and the drawer's
 * camera group. db runs a query on the activity's mDb off the main thread. drawer reads the titles
 * in camera_group. popup clicks a camera row's menu button and fires an item through the newest
 * PopupMenu that CameraNavView keeps. rename goes through that popup and the name dialog. @After
 * stops both servers so their ports are free for later tests.
 */
package com.beltalin.blackviewer.ui

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.widget.PopupMenu
import androidx.test.core.app.ActivityScenario
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import com.beltalin.blackviewer.persistence.AppDatabase
import com.google.android.material.navigation.NavigationView
import dashcam.DashCamServer
import java.io.File
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraDrawerTest {
    private val second = DashCamServer(TestSupport.sample, 8081)

    @After
    fun stopCameras() {
        TestSupport.stopCamera()
        second.stop()
    }

    private fun <T> db(scenario: ActivityScenario<MainActivity>, query: AppDatabase.() -> T): T {
        var db: AppDatabase? = null
        // The database reference is read on the main thread through onActivity, but the query
        // itself runs on a separate thread that is joined at once. Room rejects main-thread
        // queries unless they are allowed.
        scenario.onActivity { db = it.mDb }
        var result: T? = null
        thread { result = db!!.query() }.join()
        // The cast passes a null query result, such as getByHost on an unknown host, through as
        // null.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun drawer(scenario: ActivityScenario<MainActivity>): List<String> {
        val titles = mutableListOf<String>()
        scenario.onActivity { activity ->
            val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
            (0 until menu.size()).map { menu.getItem(it) }.filter { it.groupId == R.id.camera_group }
                .forEach { titles += it.title.toString() }
        }
        return titles
    }

    private fun popup(scenario: ActivityScenario<MainActivity>, camera: DashCamDevice, item: Int) {
        scenario.onActivity { activity ->
            activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(camera.deviceId)
                .actionView!!.findViewById<android.view.View>(R.id.menu_button).performClick()
            // The popup the drawer opened, from CameraNavView's own list of them.
            val navView = MainActivity::class.java.getDeclaredField("mCameraNavView").apply { isAccessible = true }.get(activity)
            // mCameraNavView and popupMenus are private and are read by reflection, so renaming
            // either field breaks this helper.
            val popups = CameraNavView::class.java.getDeclaredField("popupMenus").apply { isAccessible = true }.get(navView)
            (popups as List<*>).filterIsInstance<PopupMenu>().last().menu.performIdentifierAction(item, 0)
        }
        // Lets work posted by the menu action run before the caller checks the result.
        TestSupport.idle()
    }

    private fun rename(scenario: ActivityScenario<MainActivity>, camera: DashCamDevice, name: String) {
        popup(scenario, camera, R.id.rename)
        TestSupport.dialog()!!.findViewById<EditText>(R.id.camera_name).setText(name)
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun aLoadedCameraIsStoredWithItsFirmwareAndReopensAtTheNextStart() {
        TestSupport.startCamera()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            // The camera reaches the database some time after its list loads, so the test polls.
            TestSupport.waitUntil("the stored camera") { db(scenario) { deviceDao.getByHost("127.0.0.1") } != null }
            val camera = db(scenario) { deviceDao.getByHost("127.0.0.1") }!!
            val version = File(TestSupport.sample, "Config/version.bin").readText()
            // version.bin must contain "model=" and "version=" lines equal to the stored modelName
            // and firmwareVersion; the file text is shown if this fails.
            assertTrue(version, "model=${camera.modelName}\n" in version && "version=${camera.firmwareVersion}\n" in version)
        }
        // A second launch without the consent step reopens the stored camera's list and shows it
        // in the drawer.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            TestSupport.waitUntil("the drawer") { drawer(scenario) == listOf("127.0.0.1") }
        }
    }

    @Test
    fun theDrawerPicksRenamesAndDeletesStoredCameras() {
        TestSupport.startCamera()
        second.start()
        TestSupport.wifi()
        TestSupport.launchAndConsent().use { scenario ->
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            val nav = { action: Int -> scenario.onActivity { it.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(action, 0) } }
            nav(R.id.item_add_camera)
            // A host:port entry adds the camera on 8081, whose list then opens.
            TestSupport.dialog()!!.findViewById<EditText>(R.id.blackvue_ip).setText("127.0.0.1:8081")
            TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            DiscoveryTest.assertListOf(scenario, "127.0.0.1:8081")
            TestSupport.waitUntil("two cameras in the drawer") { drawer(scenario).size == 2 }
            val first = db(scenario) { deviceDao.getByHost("127.0.0.1") }!!

            rename(scenario, first, "Car")
            TestSupport.waitUntil("the rename") { drawer(scenario) == listOf("Car", "127.0.0.1:8081") }
            // An empty name is ignored, so there is no change to wait for. The sleep and idle give
            // a wrong rename time to land before the name is checked in the database and the
            // drawer.
            rename(scenario, first, "")
            Thread.sleep(300)
            TestSupport.idle()
            assertEquals("Car", db(scenario) { deviceDao.getById(first.deviceId)!!.name })
            assertEquals(listOf("Car", "127.0.0.1:8081"), drawer(scenario))

            // A camera's deviceId works as a menu action and opens that camera's list.
            nav(first.deviceId)
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")

            popup(scenario, first, R.id.delete)
            // Delete asks for confirmation first; the positive button confirms it.
            TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            TestSupport.waitUntil("the deletion") { drawer(scenario) == listOf("127.0.0.1:8081") }
            assertNull(db(scenario) { deviceDao.getById(first.deviceId) })

            // One main-thread step, so the list that discovery posts can't come before the check.
            scenario.onActivity {
                it.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.item_find_camera, 0)
                // Commits the replacement now, so findFragmentById sees the DiscoveringFragment
                // within this same step.
                it.supportFragmentManager.executePendingTransactions()
                assertTrue(it.supportFragmentManager.findFragmentById(R.id.main_container) is DiscoveringFragment)
            }
            // Discovery opens the default-port camera, the only one it finds without a typed port.
            DiscoveryTest.assertListOf(scenario, "127.0.0.1")
            nav(R.id.item_about)
            TestSupport.idle()
            // After the About item and an idle, the About screen is shown.
            assertTrue(scenario.screen() is AboutFragment)
        }
    }
}
