/*
 * Defines a list row holding one button that shows how many videos were left out and, when
 * clicked, calls onSubscriptionRequested on the BlackVueHandler given to the item. The handler
 * passes from the item to each view holder it creates, which sets the click listener once at
 * construction; binding only refreshes the button text from removedVideoCount. All instances are
 * equal, and its filter accepts every VideoTypeFilter.
 */
package app.videolist

import android.view.View
import android.widget.Button
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.videolist.VideoTypeFilter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class SubscribeItem(
    private val mBlackVueHandler: BlackVueHandler,
    private val removedVideoCount: Int
) : AbstractFlexibleItem<SubscribeItem.Companion.SubscribeViewHolder>(),
    IFilterable<VideoTypeFilter> {

    override fun getLayoutRes(): Int = R.layout.subscribe_item

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): SubscribeViewHolder {
        return SubscribeViewHolder(view, adapter, mBlackVueHandler)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: SubscribeViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // removedVideoCount picks the plural form under the locale's rules, so 1 gives the
        // singular and 3 the plural in English, and it is also passed as the format argument.
        val loadMoreFmt = holder.mSubscribeButton.context.resources
                .getQuantityString(R.plurals.load_more_videos, removedVideoCount, removedVideoCount)
        holder.mSubscribeButton.text = String.format(loadMoreFmt, removedVideoCount)
    }

    companion object {

        class SubscribeViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>,
            private val blackVueHandler: BlackVueHandler
        ) : FlexibleViewHolder(view, adapter, true) {

            val mSubscribeButton: Button = view.findViewById(R.id.subscribe_button)

            init {
                mSubscribeButton.setOnClickListener {
                    onSubscribeClick(it)
                }
            }

            /**
             * The clicked view is ignored; any click only calls onSubscriptionRequested().
             */
            private fun onSubscribeClick(it: View) {
                blackVueHandler.onSubscriptionRequested()
            }


        }
    }

    /**
     * removedVideoCount is not compared, so two items with different counts are equal and also
     * share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || SubscribeItem::class.java != other.javaClass) return false

        return true
    }

    override fun hashCode(): Int {
        return SubscribeItem::class.java.hashCode()
    }

    override fun filter(filter: VideoTypeFilter): Boolean {
        return true
    }
}
