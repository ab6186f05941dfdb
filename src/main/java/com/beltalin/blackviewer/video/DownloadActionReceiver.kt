/*
 * Handles broadcasts that control one download. A pause broadcast flips the download between
 * paused and running according to its current status. A cancel broadcast stops the download and
 * removes its notification. The ids arrive as int extras under the companion keys, and the
 * controller and notification provider are injected on each broadcast before use.
 */
package com.beltalin.blackviewer.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltalin.blackviewer.BlackVueApplication
import com.downloader.Status
import javax.inject.Inject
import services.DownloadController
import services.NotificationProvider

class DownloadActionReceiver : BroadcastReceiver() {
    @Inject
    lateinit var mDownloadController: DownloadController

    @Inject
    lateinit var mNotificationProvider: NotificationProvider

    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context there is no application component to inject from, so the broadcast is
        // dropped.
        if (context == null) return
        (context.applicationContext as BlackVueApplication).applicationComponent.injectDownloadActionReceiver(
            this
        )

        val bundle = intent?.extras
        // getInt returns 0 for a missing key, so downloadId is null only when the intent or its
        // extras are null.
        val downloadId = bundle?.getInt(DOWNLOAD_ID)
        if (downloadId == null) {
            return
        } else {
            // Actions other than the two companion constants are ignored.
            when (intent?.action) {
                ACTION_PAUSE -> {
                    // A paused download is resumed; any other status is handed to pauseDownload.
                    when (mDownloadController.getStatus(downloadId)) {
                        Status.PAUSED -> {
                            mDownloadController.resumeDownload(downloadId)
                        }
                        else -> {
                            mDownloadController.pauseDownload(downloadId)
                        }
                    }
                }

                ACTION_CANCEL -> {
                    mDownloadController.cancelDownload(downloadId)
                    // The bundle cannot be null here, since downloadId was read from it.
                    mNotificationProvider.getNotificationManager(context)
                        .cancel(bundle!!.getInt(NOTIFICATION_ID))
                }
            }
        }
    }

    companion object {
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_CANCEL = "ACTION_CANCEL"
        const val DOWNLOAD_ID = "DOWNLOAD_ID"
        const val NOTIFICATION_ID = "NOTIFICATION_ID"
    }
}
