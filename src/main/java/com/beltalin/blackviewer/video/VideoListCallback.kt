package com.beltalin.blackviewer.video

import java.util.Date

interface VideoListCallback {
    suspend fun onFailure(e: Exception)

    /**
     * Recordings grouped by day, newest day first.
     */
    suspend fun onVideosLoaded(videos: Map<Date, MutableList<Video>>)
}
