package com.beltalin.blackviewer

import camera.DashCamDevice
import java.io.IOException

/**
 * What the fragments, list rows and the drawer ask of the host activity.
 */
interface BlackVueHandler {
    fun setToolbarTitle(title: String)
    fun showFallback()
    fun onCameraFound(host: String)
    fun unlockDrawer()
    fun lockDrawer()
    fun onSubscriptionRequested()
    fun showIpDialog(listener: Listener?)
    fun onCameraDeleteRequested(camera: DashCamDevice)
    fun showDiscoveringFragment()

    @Throws(IOException::class)
    fun findOrCreateCamera(host: String): DashCamDevice?
    fun onDiscoveryFailed()
    fun onCameraRenameRequested(camera: DashCamDevice)
    fun showAboutFragment()

    /**
     * Told when the IP dialog is confirmed or cancelled.
     */
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
