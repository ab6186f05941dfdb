/*
 * Lists the five recording types and maps each to a display label and a color resource. Both when
 * expressions are exhaustive, so a new constant will not compile until it has a label and a color.
 */
package com.beltalin.blackviewer.video

import com.beltalin.blackviewer.R

/**
 * Recording type, from the letter after the timestamp in the file name.
 */
enum class VideoType {
    TYPE_PARK, TYPE_NORMAL, TYPE_EVENT, TYPE_MANUAL, TYPE_UNKNOWN;

    companion object {
        fun getLabel(type: VideoType): String = when (type) {
            TYPE_PARK -> "Parking"
            TYPE_NORMAL -> "Normal"
            TYPE_EVENT -> "Event"
            TYPE_MANUAL -> "Manual"
            TYPE_UNKNOWN -> "Unknown"
        }

        fun getColorRes(type: VideoType): Int = when (type) {
            TYPE_PARK -> R.color.video_type_park
            TYPE_NORMAL -> R.color.video_type_normal
            TYPE_EVENT -> R.color.video_type_event
            TYPE_MANUAL -> R.color.video_type_manual
            TYPE_UNKNOWN -> R.color.video_type_unknown
        }
    }
}
