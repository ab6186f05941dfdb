package com.beltalin.blackviewer.videolist

import java.io.Serializable

/**
 * Which recording types the list shows; kept in the adapter's saved state.
 */
class VideoTypeFilter(
    val showNormal: Boolean,
    val showParked: Boolean,
    val showEvent: Boolean,
    val showManual: Boolean
) : Serializable
