/*
 * Lists the FRONT and REAR directions and maps each to a one-letter code.
 */
package com.beltalin.blackviewer.video

enum class VideoDirection {
    FRONT, REAR;

    companion object {
        fun toChar(direction: VideoDirection): Char {
            return when (direction) {
                FRONT -> 'F'
                REAR -> 'R'
            }
        }
    }
}
