/*
 * Forwards cancel, pause, resume and status queries for a download, identified by its integer id,
 * straight to DownloadHelper and returns its Status unchanged.
 */
package services

import com.downloader.Status
import download.DownloadHelper

/**
 * Cancels, pauses and resumes downloads and reports their status.
 */
class DownloadController {
    fun cancelDownload(downloadId: Int) {
        DownloadHelper.cancel(downloadId)
    }

    fun getStatus(downloadId: Int): Status {
        return DownloadHelper.getStatus(downloadId)
    }

    fun pauseDownload(downloadId: Int) {
        DownloadHelper.pause(downloadId)
    }

    fun resumeDownload(downloadId: Int) {
        DownloadHelper.resume(downloadId)
    }
}
