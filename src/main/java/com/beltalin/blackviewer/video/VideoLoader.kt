/*
 * Loads a camera's recording list. loadVideos marks the idling resource, fetches the list over
 * HTTP and parses it, then passes the grouped videos or the caught exception to the callback.
 */
package com.beltalin.blackviewer.video

import android.app.Activity
import camera.DashCamDevice
import com.beltalin.blackviewer.IdlingResourceImpl
import java.io.IOException
import java.util.Collections
import java.util.Date
import java.util.TreeMap
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads the camera's recording list. Each line "n:/Record/<yyyyMMdd_HHmmss>_<type><F|R>.mp4,s:<size>"
 * is one file; the front and rear files of a recording make one Video.
 */
class VideoLoader(
    private val camera: DashCamDevice,
    private val activity: Activity?,
    private val callback: VideoListCallback,
    private val idlingResource: IdlingResourceImpl?
) {
    suspend fun loadVideos() {
        idlingResource?.markStarted()
        val videos = try {
            parseVideos(fetchList())
        } catch (e: Exception) {
            // On failure the end mark is set before onFailure runs; on success it is set only
            // after onVideosLoaded returns.
            idlingResource?.markEnded()
            callback.onFailure(e)
            return
        }
        callback.onVideosLoaded(videos)
        idlingResource?.markEnded()
    }

    @Throws(IOException::class)
    private fun fetchList(): String {
        val request = Request.Builder().url(camera.vodUrl).build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Recording list: HTTP ${response.code}")
            // A missing body reads as an empty list, which parseVideos turns into an empty map
            // rather than an error.
            return response.body?.string() ?: ""
        }
    }

    companion object {
        /**
         * Group 1 drops the F/R letter, so <stamp>_NF.mp4 and <stamp>_NR.mp4 both give <stamp>_N.
         * distinct() then merges them into one Video.
         */
        private val FILE = Regex("""n:/Record/(\d{8}_\d{6}_.)[FR]\.mp4,s:\d+""")

        fun parseVideos(list: String): Map<Date, MutableList<Video>> =
            list.lineSequence()
                .mapNotNull { FILE.find(it.trim())?.groupValues?.get(1) }
                .distinct()
                .map { Video(it) }
                .groupByTo(TreeMap<Date, MutableList<Video>>(Collections.reverseOrder())) { it.date }
    }
}
