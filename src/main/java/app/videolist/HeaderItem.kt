/*
 * Defines a date header row for the video list: it inflates video_list_item_header, writes a long
 * localized date into its TextView on bind, and offers a short month/day form for other callers.
 * Equality and hashing depend only on the wrapped Date, so two headers for the same instant are
 * one item, and the filter keeps the header whatever VideoTypeFilter is applied.
 */
package app.videolist

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.videolist.VideoTypeFilter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.Date
import java.util.Locale

class HeaderItem(private val mDate: Date)
    : AbstractFlexibleItem<HeaderItem.Companion.DateHeaderViewHolder>(),
    IHeader<HeaderItem.Companion.DateHeaderViewHolder>, IFilterable<VideoTypeFilter> {

    override fun getLayoutRes(): Int {
        return R.layout.video_list_item_header
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): DateHeaderViewHolder {
        return DateHeaderViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: DateHeaderViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        holder.dateText.text = formatFullDate()
    }

    override fun filter(filter: VideoTypeFilter): Boolean {
        // date header item is always visible
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || HeaderItem::class.java != other.javaClass) return false

        other as HeaderItem

        // Date equality goes down to the millisecond, so two dates on the same calendar day but at
        // different times give different headers.
        if (mDate != other.mDate) return false

        return true
    }

    override fun hashCode(): Int {
        return mDate.hashCode()
    }

    /**
     * getBestDateTimePattern rearranges the skeleton for the default locale, so month and day may
     * appear in either order; the locale is read again on every call.
     */
    fun formatShortDate() : String {
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd")

        return DateFormat.format(pattern, mDate).toString()
    }

    private fun formatFullDate() : String {
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "E MMMM d, yyyy")

        return DateFormat.format(pattern, mDate).toString()
    }

    companion object {
        class DateHeaderViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ) : FlexibleViewHolder(view, adapter, true) {

            val dateText: TextView = view.findViewById(R.id.date_header)
        }
    }
}
