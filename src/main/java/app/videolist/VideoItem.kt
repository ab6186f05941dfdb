/*
 * Builds one row of the recording list for FlexibleAdapter. createViewHolder looks up the row's
 * three views once, and bindViewHolder fills them from the Video. While previews are enabled, it
 * also loads the front thumbnail through Picasso. filter decides from the recording's type whether
 * the row survives a VideoTypeFilter. Equality and hash depend only on the Video, so two items
 * wrapping equal recordings count as the same row.
 */
package app.videolist

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import camera.DashCamDevice
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.ui.VideoActivity
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.video.VideoDirection
import com.beltalin.blackviewer.video.VideoType
import com.beltalin.blackviewer.videolist.VideoTypeFilter
import com.squareup.picasso.Picasso
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * One recording: its time, its type, and the front thumbnail while previews are on. A tap opens
 * the recording.
 */
class VideoItem(
    val video: Video,
    private val camera: DashCamDevice,
    private val prefs: SharedPreferences,
    private val showPreviewsDefault: Boolean
) : AbstractFlexibleItem<VideoItem.Companion.VideoViewHolder>(), IFilterable<VideoTypeFilter> {

    override fun getLayoutRes(): Int = R.layout.video_list_item

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): VideoViewHolder {
        return VideoViewHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: VideoViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        val context = holder.itemView.context
        holder.time.text = video.formatTime(context)
        holder.type.text = video.typeName
        // typeColor is passed as a color resource id, so it is resolved against the row's context
        // before being applied.
        holder.type.setBackgroundColor(ContextCompat.getColor(context, video.typeColor))
        // The stored preference wins; the remote default applies until the user toggles it.
        if (prefs.getBoolean("PREFERENCE_SHOW_PREVIEWS", showPreviewsDefault)) {
            holder.thumbnail.visibility = View.VISIBLE
            Picasso.get().load(camera.buildThumbnailUrl(VideoDirection.FRONT, video)).into(holder.thumbnail)
        } else {
            // Holders are reused, so both branches must set visibility, or a recycled row could
            // keep the other state. GONE also frees the thumbnail's layout space.
            holder.thumbnail.visibility = View.GONE
        }
        // The listener is replaced on every bind so that a recycled holder opens this item's
        // video, not the one it showed before.
        holder.itemView.setOnClickListener {
            it.context.startActivity(VideoActivity.createIntent(it.context, camera, video))
        }
    }

    /**
     * TYPE_UNKNOWN rows are kept whatever the filter says. For example, with showEvent false a
     * TYPE_EVENT row is dropped while an unknown one stays.
     */
    override fun filter(filter: VideoTypeFilter): Boolean = when (video.type) {
        VideoType.TYPE_NORMAL -> filter.showNormal
        VideoType.TYPE_PARK -> filter.showParked
        VideoType.TYPE_EVENT -> filter.showEvent
        VideoType.TYPE_MANUAL -> filter.showManual
        VideoType.TYPE_UNKNOWN -> true
    }

    override fun equals(other: Any?): Boolean = other is VideoItem && other.video == video

    override fun hashCode(): Int = video.hashCode()

    companion object {
        class VideoViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<*>>
        ) : FlexibleViewHolder(view, adapter) {
            val time: TextView = view.findViewById(R.id.video_time)
            val type: TextView = view.findViewById(R.id.video_type)
            val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        }
    }
}
