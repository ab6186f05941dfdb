package app.videolist

import android.os.Bundle
import android.text.format.DateFormat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltalin.blackviewer.IdlingResourceImpl
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class VideoListFragment2(items: MutableList<IFlexible<*>>?,
                         private val swipeRefresh: SwipeRefreshLayout,
                         private val refreshListener: IdlingResourceImpl?) : FlexibleAdapter<IFlexible<*>>(items) {

    private var savedRecyclerState: Bundle? = null

    // Restores a pending saved layout and adapter state, then ends the refresh.
    override fun R1() {
        super.R1()

        // The saved state is applied once and then cleared below, so later calls do not restore it
        // again.
        savedRecyclerState?.let {
            // If the layout key is missing, the layout restore is skipped but X still runs.
            it.getParcelable<LinearLayoutManager.SavedState>("BUNDLE_RECYCLER_LAYOUT")?.let {
                R()
                        .layoutManager?.onRestoreInstanceState(it)
            }

            X(it)

            savedRecyclerState = null
        }

        // The refresh indicator stops whether or not any state was restored.
        swipeRefresh.setRefreshing(false)

        refreshListener?.markEnded()
    }

    // Date text for the item at the given position.
    override fun f(position: Int): String {
        // Item types other than HeaderItem and VideoItem fall through to an empty string.
        when (val item = g1()[position]) {
            is HeaderItem -> return item.formatShortDate()
            is VideoItem -> return item.videoTime().formatTime(DateFormat.is24HourFormat(h.context))
        }

        return ""
    }

    /**
     * The bundle is kept until the next R1 call, which applies it and then clears it.
     */
    fun setSavedState(bundle: Bundle?) {
        savedRecyclerState = bundle
    }
}
