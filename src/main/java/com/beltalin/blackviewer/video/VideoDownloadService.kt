/*
 * Downloads a file named by an intent's URL extra while running as a foreground service, showing
 * each download's state in its own notification and publishing the finished file to the shared
 * Downloads area. Each start request runs startDownload on the main thread. It skips a download
 * that is already running under the same generated id, records the id, and starts the download
 * through DownloadHelper with listeners that drive the notification's downloading, paused,
 * progress and cancelled states. It then adds pause and cancel actions that broadcast to
 * DownloadActionReceiver. Completion, error and cancel all end in onDownloadEnded, which drops the
 * id and stops the service once no ids remain.
 */
package com.beltalin.blackviewer.video

import android.app.DownloadManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.analytics.Logger
import com.beltalin.blackviewer.R
import com.downloader.Progress
import com.downloader.Status
import downloader.DownloadError
import download.DownloadHelper
import downloader.DownloadListener
import java.io.File
import java.io.IOException
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import downloadutils.DownloadUtils

class VideoDownloadService : Service() {
    // The downloads this service runs; it stops when the last of them ends, whichever start request
    // came last.
    private val downloadIds = mutableSetOf<Int>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(TAG, "onStartCommand")
        intent?.let {
            // On the main thread, where the download's callbacks run, so the notification has its
            // actions before the first callback reads them.
            GlobalScope.launch(Dispatchers.Main) {
                startDownload(it, startId)
            }
        }
        // START_REDELIVER_INTENT has the system redeliver the last intent if the process is
        // killed, so an interrupted download is requested again.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun startDownload(intent: Intent, startId: Int) {
        // Failure and completion notices use notificationId + 1 and + 2, so they stay separate
        // from this download's ongoing notification.
        val notificationId = Random().nextInt()
        val notificationManager = NotificationManagerCompat.from(this)

        val url = intent.getStringExtra("URI_EXTRA") ?: ""
        // Takes the text after the last slash, so "a/b/clip.mp4" gives "clip.mp4". With no slash,
        // lastIndexOf returns -1 and the whole string is used; a missing extra gives an empty
        // name.
        val fileName = url.substring(url.lastIndexOf('/') + 1)

        // The starting bar has a maximum of 10000, but progress updates later switch it to a
        // maximum of 100.
        val builder = NotificationCompat.Builder(this, "DOWNLOAD_CHANNEL")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(fileName)
            .setProgress(10000, 0, false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)

        // Shared with the progress listener, which updates them between calls
        val fileBytes = Ref.LongRef()
        val fileBytesHuman = Ref.ObjectRef<String>()
        fileBytesHuman.element = ""
        val lastProgressUpdateAt = Ref.LongRef()
        // The file goes to the app-specific external Movies directory, in a subfolder named by
        // DIRECTORY_DOWNLOADS.
        val dirPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString() + File.separator + Environment.DIRECTORY_DOWNLOADS

        // The id depends only on url, dirPath and fileName, so repeating a request yields the same
        // id, and that is how a duplicate is found.
        val downloadID = DownloadUtils.generateId(url, dirPath, fileName)
        if (DownloadHelper.getStatus(downloadID) == Status.RUNNING) {
            // The running download stops the service when it ends; with none running here,
            // stopSelf(startId) stops it only if no later start request has arrived.
            if (downloadIds.isEmpty()) stopSelf(startId)
            return
        }
        // The id is recorded before the download starts, so any ending callback finds it in the
        // set.
        downloadIds.add(downloadID)
        // The id returned here is used for the receiver extras and PendingIntent request codes,
        // while downloadID keys the service's own set.
        val downloadId: Int = DownloadHelper.request(url, dirPath, fileName)
            .setTag(fileName)
            .build()
            .setOnStartOrResumeListener {
                showDownloadingState(builder, this, notificationManager, notificationId)
            }
            .setOnPauseListener {
                showPausedState(builder, this, notificationManager, notificationId)
            }
            .setOnCancelListener {
                cancelDownloadNotification(notificationManager, notificationId, this, downloadID)
            }
            .setOnProgressListener { progress ->
                onProgressUpdate(
                    fileBytes,
                    fileBytesHuman,
                    this,
                    lastProgressUpdateAt,
                    builder,
                    notificationManager,
                    notificationId,
                    progress
                )
            }.start(object : DownloadListener {
                override fun onError(error: DownloadError) {
                    // Removes the ongoing notification and posts a non-ongoing failure notice that
                    // names the file.
                    notificationManager.cancel(notificationId)

                    val builder = NotificationCompat.Builder(this@VideoDownloadService, "DOWNLOAD_CHANNEL")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentText(String.format(getString(R.string.download_failure_text), fileName))
                        .setContentTitle(getString(R.string.download_failure_title))
                        .setOnlyAlertOnce(true)

                    notificationManager.notify(notificationId + 1, builder.build())

                    onDownloadEnded(downloadID)
                }

                override fun onComplete() {
                    val downloadedFile = File(dirPath + File.separator + fileName)

                    // From Android Q the file is copied into MediaStore.Downloads. Older versions
                    // instead register the private file in place with DownloadManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Copy the finished file into the shared Downloads collection
                        val values = ContentValues().apply {
                            put(MediaStore.Downloads.TITLE, fileName)
                            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                            put(MediaStore.Downloads.MIME_TYPE, "video/mp4")
                            // fileBytes is set by the first progress callback, so it stays 0 if
                            // none arrived.
                            put(MediaStore.Downloads.SIZE, fileBytes.element)
                            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                        }

                        var item: Uri? = null

                        try {
                            item = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                                ?: throw IOException("Failed to create new MediaStore record.")

                            // use closes both streams even if the copy throws; a null output
                            // stream falls through to the elvis and throws.
                            contentResolver.openOutputStream(item)?.use { os ->
                                downloadedFile.inputStream().use { it.copyTo(os) }
                            } ?: throw IOException("Failed to open output stream.")

                            val builder = NotificationCompat.Builder(this@VideoDownloadService, "DOWNLOAD_CHANNEL")
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(getString(R.string.download_complete))
                                .setContentText(fileName)
                                .setOnlyAlertOnce(true)
                                .setContentIntent(
                                    PendingIntent.getActivity(
                                        this@VideoDownloadService,
                                        -1,
                                        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                                )

                            notificationManager.notify(notificationId + 2, builder.build())
                        } catch (e: Throwable) {
                            // Undoes a partial copy by removing the MediaStore row, keeps the
                            // private file and reports the download as failed. If insert failed,
                            // item is null and no row is deleted.
                            item?.let {
                                contentResolver.delete(it, null, null)
                            }
                            // onError cancels the ongoing notification and ends the download, and
                            // the return keeps the cancel and onDownloadEnded below from running a
                            // second time.
                            onError(DownloadError("$e"))
                            return
                        }
                        // The private copy is deleted only after the MediaStore copy and the
                        // completion notice have succeeded.
                        downloadedFile.delete()
                    } else {
                        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                        // The arguments are title, description, media-scannable flag, MIME type,
                        // path, length and whether to show a system notification; here the file
                        // stays in the app's directory.
                        dm.addCompletedDownload(
                            fileName,
                            fileName,
                            true,
                            "video/mp4",
                            dirPath + File.separator + fileName,
                            fileBytes.element,
                            true
                        )
                    }
                    // Only the ongoing notification goes away; on Q and later the completion
                    // notice under notificationId + 2 remains.
                    notificationManager.cancel(notificationId)
                    onDownloadEnded(downloadID)
                }
            })

        // Pause must be the first action added, because showDownloadingState and showPausedState
        // relabel mActions[0].
        val pauseIntent = Intent(this, DownloadActionReceiver::class.java).apply {
            action = DownloadActionReceiver.ACTION_PAUSE
            putExtra(DownloadActionReceiver.DOWNLOAD_ID, downloadId)
            putExtra(DownloadActionReceiver.NOTIFICATION_ID, notificationId)
        }
        // PendingIntents that differ only in extras are treated as the same, so request codes
        // based on downloadId keep each download's broadcasts separate. The cancel intent uses
        // downloadId + 1.
        val pausePendingIntent = PendingIntent.getBroadcast(this, downloadId, pauseIntent, PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(R.drawable.ic_pause, getString(R.string.pause), pausePendingIntent)

        val cancelIntent = Intent(this, DownloadActionReceiver::class.java).apply {
            action = DownloadActionReceiver.ACTION_CANCEL
            putExtra(DownloadActionReceiver.DOWNLOAD_ID, downloadId)
            putExtra(DownloadActionReceiver.NOTIFICATION_ID, notificationId)
        }
        val cancelPendingIntent = PendingIntent.getBroadcast(this, downloadId + 1, cancelIntent, PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(R.drawable.ic_cancel, getString(R.string.cancel), cancelPendingIntent)
        // Dismissing the notification sends the same cancel broadcast as the cancel button.
        builder.setDeleteIntent(cancelPendingIntent)

        // Each download calls startForeground with its own notification id, so the latest
        // download's notification is the one tied to the foreground state.
        startForeground(notificationId, builder.build())
    }

    /**
     * Unlike stopSelf(startId) in startDownload, stopSelf() here stops the service whatever start
     * requests came later, once the set is empty.
     */
    private fun onDownloadEnded(downloadId: Int) {
        downloadIds.remove(downloadId)
        if (downloadIds.isEmpty()) stopSelf()
    }

    companion object {
        private val TAG = VideoDownloadService::class.java.simpleName

        private fun showDownloadingState(
            builder: NotificationCompat.Builder,
            context: VideoDownloadService,
            notificationManager: NotificationManagerCompat,
            notificationId: Int
        ) {
            builder.setContentText(context.getString(R.string.downloading))
            // Only the label changes back to pause; the action still sends the ACTION_PAUSE
            // broadcast.
            builder.mActions[0].title = context.getString(R.string.pause)
            builder.setSmallIcon(R.drawable.ic_notification)
            notificationManager.notify(notificationId, builder.build())
        }

        private fun showPausedState(
            builder: NotificationCompat.Builder,
            context: VideoDownloadService,
            notificationManager: NotificationManagerCompat,
            notificationId: Int
        ) {
            builder.setContentText(context.getString(R.string.paused))
            // The same pause action is relabelled as resume while the download is paused.
            builder.mActions[0].title = context.getString(R.string.resume)
            builder.setSmallIcon(R.drawable.ic_notification)
            notificationManager.notify(notificationId, builder.build())
        }

        private fun cancelDownloadNotification(
            notificationManager: NotificationManagerCompat,
            notificationId: Int,
            context: VideoDownloadService,
            downloadId: Int
        ) {
            // Called from the download's cancel listener; it removes the notification and lets
            // onDownloadEnded decide whether the service stops.
            notificationManager.cancel(notificationId)
            context.onDownloadEnded(downloadId)
        }

        private fun onProgressUpdate(
            fileBytes: Ref.LongRef,
            fileBytesHuman: Ref.ObjectRef<String>,
            context: VideoDownloadService,
            lastProgressUpdateAt: Ref.LongRef,
            builder: NotificationCompat.Builder,
            notificationManager: NotificationManagerCompat,
            notificationId: Int,
            progress: Progress
        ) {
            // A value of 0 means the total is not cached yet. The first callback stores totalBytes
            // and its formatted size for later calls and for the MediaStore SIZE.
            if (fileBytes.element == 0L) {
                fileBytes.element = progress.totalBytes
                fileBytesHuman.element = Formatter.formatFileSize(context, fileBytes.element)
            }

            // For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25, truncated to an
            // integer.
            val percent = (progress.currentBytes.toFloat() / progress.totalBytes.toFloat() * 100).toInt()
            // Updates the notification at most once every 2 seconds. lastProgressUpdateAt starts
            // at 0, so the first callback always updates. After an update at 10,000 ms, a callback
            // at 11,500 ms is skipped and one at 12,001 ms updates.
            if (System.currentTimeMillis() > lastProgressUpdateAt.element + 2000) {
                lastProgressUpdateAt.element = System.currentTimeMillis()

                val downloadedProgress = Formatter.formatFileSize(context, progress.currentBytes)
                // The text reads like "2.5 MB/10 MB (25%)", with units chosen by Formatter for the
                // device locale.
                builder.setContentText("$downloadedProgress/${fileBytesHuman.element} ($percent%)")
                // From here on the bar uses a maximum of 100, replacing the initial 10000.
                builder.setProgress(100, percent, false)
                builder.setSmallIcon(R.drawable.ic_notification)
                notificationManager.notify(notificationId, builder.build())
            }
        }
    }
}
