/*
 * Defines a list item with no data of its own that inflates the empty_item layout and binds
 * nothing. Every EmptyItem equals every other and hashes to its class's hash, and its filter
 * accepts any VideoTypeFilter, so the adapter treats all instances as one item that filtering
 * never hides.
 */
package app.videolist

import android.view.View
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.videolist.VideoTypeFilter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class EmptyItem
    : AbstractFlexibleItem<EmptyItem.Companion.EmptyViewHolder>(), IFilterable<VideoTypeFilter> {

    override fun getLayoutRes(): Int {
        return R.layout.empty_item
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): EmptyViewHolder {
        return EmptyViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: EmptyViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // nothing to bind
    }

    companion object {
        class EmptyViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ) : FlexibleViewHolder(view, adapter, true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact classes are compared, so a subclass instance is never equal, while any two
        // EmptyItem instances pass and are equal.
        if (other == null || EmptyItem::class.java != other.javaClass) return false

        return true
    }

    override fun hashCode(): Int {
        return EmptyItem::class.java.hashCode()
    }

    override fun filter(filter: VideoTypeFilter): Boolean {
        return true
    }
}
