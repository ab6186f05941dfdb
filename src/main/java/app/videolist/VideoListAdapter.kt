package app.videolist

import android.os.Bundle
import android.text.format.DateFormat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltalin.blackviewer.IdlingResourceImpl
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class VideoListAdapter(items: MutableList<IFlexible<*>>?,
                         private val swipeRefresh: SwipeRefreshLayout,
                         private val idlingResource: IdlingResourceImpl?) : FlexibleAdapter<IFlexible<*>>(items) {

    private var savedRecyclerState: Bundle? = null

    // Restores a pending saved layout state, then ends the refresh. The adapter's own state (its
    // filter) is restored once, before any items arrive: restoring it again here, with a filter
    // set, would move the filtered items out of the list.
    override fun onPostFilter() {
        super.onPostFilter()

        // The saved state is applied once and then cleared below, so later calls do not restore it
        // again.
        savedRecyclerState?.let {
            // If the layout key is missing, the layout restore is skipped.
            it.getParcelable<LinearLayoutManager.SavedState>("BUNDLE_RECYCLER_LAYOUT")?.let {
                getRecyclerView()
                        .layoutManager?.onRestoreInstanceState(it)
            }
            savedRecyclerState = null
        }

        // The refresh indicator stops whether or not any state was restored.
        swipeRefresh.setRefreshing(false)

        idlingResource?.markEnded()
    }

    // Date text for the item at the given position.
    override fun onCreateBubbleText(position: Int): String {
        // Item types other than HeaderItem and VideoItem fall through to an empty string.
        when (val item = getCurrentItems()[position]) {
            is HeaderItem -> return item.formatShortDate()
            is VideoItem -> return item.video.formatHourLabel(DateFormat.is24HourFormat(mRecyclerView.context))
        }

        return ""
    }

    /**
     * The bundle is kept until the next onPostFilter call, which applies its layout state and then
     * clears it.
     */
    fun setSavedState(bundle: Bundle?) {
        savedRecyclerState = bundle
    }
}
