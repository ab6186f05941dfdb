/*
 * Keeps a NavigationView's menu in step with the dash cameras stored in the database, and passes
 * menu taps on to BlackVueHandler. Each camera gets an entry in one menu group, keyed by its
 * device id, with an action view that opens a rename/delete popup. Database reads run in
 * GlobalScope coroutines, and menu changes are posted back to Dispatchers.Main. The selected
 * camera is held in a field that setSelectedCamera sets, clearCheckedCamera clears and
 * removeCameraItem compares against.
 */
package com.beltalin.blackviewer.ui

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.children

import camera.DashCamDevice

import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.persistence.AppDatabase
import com.google.android.material.navigation.NavigationView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CameraNavView(private val navView: NavigationView,
                    private val context: Context,
                    private val db: AppDatabase,
                    private var camera: DashCamDevice?,
                    private val mBlackVueHandler: BlackVueHandler) : NavigationView.OnNavigationItemSelectedListener {
    private val popupMenus = mutableListOf<PopupMenu>()

    /**
     * Because registration happens here, constructing the object is enough for it to receive every
     * menu tap.
     */
    init {
        navView.setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.groupId) {
            R.id.camera_group -> {
                // Look up the camera off the main thread, then hand it to the handler on the main thread
                GlobalScope.launch {
                    // Camera items are added with their deviceId as the item id, so the tapped
                    // item's id finds the stored device. If no device is found, nothing happens.
                    val selectedCamera = db.deviceDao.getById(item.itemId)

                    GlobalScope.launch(Dispatchers.Main) {
                        if (selectedCamera != null) {
                            mBlackVueHandler.onCameraFound(selectedCamera.host)
                        }
                    }
                }
            }
            R.id.settings_group -> {
                when (item.itemId) {
                    R.id.item_add_camera -> mBlackVueHandler.showIpDialog(null)
                    R.id.item_find_camera -> mBlackVueHandler.showDiscoveringFragment()
                    R.id.item_about -> mBlackVueHandler.showAboutFragment()
                }
            }
        }

        // Returns true for every item, including ones no branch handles.
        return true
    }

    /**
     * Covers every item in the menu, settings entries included, and makes each one uncheckable.
     * setSelectedCamera makes the camera group checkable again.
     */
    fun clearCheckedCamera() {
        navView.menu.children.forEach {
            it.isCheckable = false
            it.isChecked = false
        }
        camera = null
    }

    fun dismissCameraMenus() {
        popupMenus.forEach { it.dismiss() }
    }

    fun removeCameraItem(camera: DashCamDevice) {
        navView.menu.removeItem(camera.deviceId)
        // Only the removal of the currently selected camera changes the selection. If other camera
        // items remain, the first menu item is selected through the normal tap path; otherwise
        // discovery is shown.
        if (this.camera == camera) {
            if (navView.menu.children.any { it.groupId == R.id.camera_group }) {
                onNavigationItemSelected(navView.menu.getItem(0))
            } else {
                mBlackVueHandler.showDiscoveringFragment()
            }
        }
    }

    fun renameCameraItem(camera: DashCamDevice) {
        navView.menu.findItem(camera.deviceId).title = camera.name
    }

    fun setSelectedCamera(camera: DashCamDevice?) {
        this.camera = camera
        if (camera != null) {
            // Adds the entry when it is not in the menu yet, for example when a reload is still
            // running.
            val menuItem = navView.menu.findItem(camera.deviceId) ?: addCameraMenuItem(camera)
            menuItem.isCheckable = true
            menuItem.isChecked = true
        }
        // With exclusive set to true, checking one camera unchecks the others.
        navView.menu.setGroupCheckable(R.id.camera_group, true, true)
    }

    fun refreshCameras() {
        // The old entries are removed at once, before the background reload, so a reload does not
        // add the same camera twice.
        navView.menu.removeGroup(R.id.camera_group)
        GlobalScope.launch {
            db.deviceDao.getAll().forEach {
                GlobalScope.launch(Dispatchers.Main) {
                    addCameraMenuItem(it)
                }
            }

            // Posted after all the per-camera posts, so the Main dispatcher runs it once those
            // items are added.
            GlobalScope.launch(Dispatchers.Main) {
                navView.menu.setGroupCheckable(R.id.camera_group, true, true)
            }
        }
    }

    private fun addCameraMenuItem(camera: DashCamDevice): MenuItem {
        // Using deviceId as the order sorts camera entries by id.
        val menuItem = navView.menu.add(R.id.camera_group, camera.deviceId, camera.deviceId, camera.name)
        menuItem.setActionView(R.layout.action_view_layout)
        menuItem.actionView?.findViewById<LinearLayout>(R.id.menu_button)?.setOnClickListener {
            showCameraMenu(camera, it)
        }
        menuItem.icon = ContextCompat.getDrawable(context, R.drawable.ic_linked_camera)

        return menuItem
    }

    private fun showCameraMenu(camera: DashCamDevice, anchor: View) {
        val popupMenu = PopupMenu(context, anchor)
        // Kept so that dismissCameraMenus can close the popups later.
        popupMenus.add(popupMenu)
        popupMenu.inflate(R.menu.camera_menu)

        popupMenu.setOnMenuItemClickListener(CameraMenuClickListener(mBlackVueHandler, camera))

        popupMenu.show()
    }

    private class CameraMenuClickListener(private val blackVueHandler: BlackVueHandler,
                                          private val camera: DashCamDevice) :
        PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.rename -> blackVueHandler.onCameraRenameRequested(camera)
                R.id.delete -> blackVueHandler.onCameraDeleteRequested(camera)
            }
            return false
        }


    }
}
