package com.beltalin.blackviewer.widget

import android.content.Context
import android.util.AttributeSet
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.IdlingResourceImpl
import com.google.android.exoplayer2.Player

/**
 * ExoPlayer's view, injected with the idling resource.
 */
class PlayerView(context: Context, attrs: AttributeSet?) :
    com.google.android.exoplayer2.ui.PlayerView(context, attrs) {

    @JvmField
    var idlingResource: IdlingResourceImpl? = null

    init {
        (context.applicationContext as BlackVueApplication).applicationComponent.injectPlayerView(this)
    }

    // VideoActivity sets a player in onResume before any other use.
    override fun getPlayer(): Player = super.getPlayer()!!
}
