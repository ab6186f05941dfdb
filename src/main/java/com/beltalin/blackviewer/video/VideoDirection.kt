package com.beltalin.blackviewer.video

enum class VideoDirection {
    FRONT, REAR;

    companion object {
        /**
         * FRONT maps to 'F', REAR to 'R'.
         */
        fun toChar(direction: VideoDirection): Char {
            var c: Char
            when (direction) {
                FRONT -> c = 'F'
                REAR -> c = 'R'
            }
            return c

        }
    }
}
