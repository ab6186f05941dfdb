package com.beltalin.blackviewer.video

import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class VideoListParsingTest {
    @Test
    fun frontAndRearFilesMakeOneRecordingGroupedByDayNewestDayFirst() {
        val list = "v:1.00\r\n" +
            "n:/Record/20240101_101500_NF.mp4,s:100\r\n" +
            "n:/Record/20240101_101500_NR.mp4,s:90\r\n" +
            "n:/Record/20240102_090000_EF.mp4,s:80\r\n" +
            "n:/Record/20240101_230000_PR.mp4,s:70\r\n" +
            "n:/Record/20240101_230000_PF.thm,s:5\r\n" +
            "garbage\r\n"
        val videos = VideoLoader.parseVideos(list)
        val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        assertEquals(listOf("20240102", "20240101"), videos.keys.map { day.format(it) })
        assertEquals(listOf("20240102_090000_E"), videos.values.first().map { it.name })
        assertEquals(listOf("20240101_101500_N", "20240101_230000_P"), videos.values.last().map { it.name })
    }

    @Test
    fun theTypeIsTheLetterAfterTheTimestamp() {
        assertEquals(
            listOf(VideoType.TYPE_NORMAL, VideoType.TYPE_EVENT, VideoType.TYPE_PARK, VideoType.TYPE_MANUAL, VideoType.TYPE_UNKNOWN),
            listOf("N", "E", "P", "M", "X").map { Video("20240101_101500_$it").type }
        )
        assertEquals("Parking", Video("20240101_101500_P").typeName)
    }
}
