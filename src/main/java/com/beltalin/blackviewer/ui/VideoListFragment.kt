/*
 * Shows the videos on a dash camera, passed in under the "CAMERA" argument, as a list grouped
 * under day headers, with a type filter popup, a previews toggle and pull-to-refresh. onAttach
 * injects the fields, onCreateView reads the camera and starts loadVideos, waiting first for
 * billing setup if it is still pending, and onViewCreated and onActivityCreated then configure the
 * adapter made in onCreateView. loadVideos runs a VideoLoader on an IO coroutine whose callbacks
 * build header, video, empty and subscribe rows and switch to the main thread to hand them to the
 * adapter. The unfiltered rows are kept in loadedItems, and the four show flags are rebuilt into a
 * VideoTypeFilter and reapplied to them whenever a filter item is toggled.
 */
package com.beltalin.blackviewer.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsTracker
import app.analytics.Logger
import app.analytics.RemoteConfigProvider
import app.videolist.HeaderItem
import app.videolist.EmptyItem
import app.videolist.SubscribeItem
import app.videolist.VideoItem
import app.videolist.VideoListAdapter
import camera.DashCamDevice
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.billing.Billing
import com.beltalin.blackviewer.video.Video
import com.beltalin.blackviewer.video.VideoListCallback
import com.beltalin.blackviewer.video.VideoLoader
import com.beltalin.blackviewer.videolist.VideoTypeFilter
import com.google.android.material.snackbar.Snackbar
import eu.davidea.fastscroller.FastScroller
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Item clicks are not handled here, since onItemClick returns false. The popup listener handles
 * only the four filter items.
 */
class VideoListFragment : Fragment(), FlexibleAdapter.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Created in onCreateView, so every later lifecycle callback and menu handler assumes it is
     * already set.
     */
    private lateinit var adapter: VideoListAdapter
    private lateinit var videoList: RecyclerView
    /**
     * Set from the arguments in onCreateView. After each successful load it is replaced by
     * mainHandler's camera for the same host when one is returned.
     */
    private lateinit var camera: DashCamDevice
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mainHandler: BlackVueHandler

    /**
     * The load in progress. loadVideos cancels it before launching another, and onDestroy cancels
     * it.
     */
    private var loadJob: Job? = null
    /**
     * Not tied to the fragment lifecycle, so loadJob is the only handle for stopping work launched
     * here.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * All injected fields are filled in onAttach, which runs before onCreateView reads billing.
     */
    @Inject
    lateinit var mPrefs: SharedPreferences

    @Inject
    lateinit var mAnalytics: AnalyticsTracker

    @Inject
    lateinit var mRemoteConfig: RemoteConfigProvider

    @Inject
    lateinit var billing: Billing

    /**
     * Mirror the adapter's VideoTypeFilter and start true, so all four types show.
     * onActivityCreated restores them from the adapter and onMenuItemClick toggles them.
     */
    private var showNormal = true
    private var showParked = true
    private var showEvent = true
    private var showManual = true

    // The loaded list before filtering: the adapter filters from it whenever the filter changes.
    private var loadedItems: List<IFlexible<*>> = emptyList()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_video_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // The adapter starts empty until the first load delivers rows. The cast requires the
        // hosting activity to be a MainActivity.
        adapter = VideoListAdapter(mutableListOf<IFlexible<*>>(), swipeRefreshLayout, (activity as MainActivity).idlingResource)
        mainHandler = activity as BlackVueHandler

        mainHandler.lockDrawer()
        // Stays false when there are no arguments or no activity, and in that case discovery
        // failure is reported below. A missing camera reports failure and returns early, so
        // nothing is loaded.
        var success = false
        if (arguments != null) {
            camera = arguments?.getParcelable("CAMERA")  ?: run {
                mainHandler.onDiscoveryFailed()
                return view
            }
            if (activity != null) {
                success = true
                // onVideosLoaded asks billing whether the user is subscribed before trimming the
                // list, so loading waits for setup. If setup has already failed, the load starts
                // at once.
                if (!billing.isConnected && !billing.hasSetupFailed) {
                    Logger.debug(TAG, "Billing not initialized. Delaying video load")
                    billing.addSetupListener(object : Billing.SetupListener {
                        override fun onSetupFinished() {
                            // loadVideos touches swipeRefreshLayout, so it is posted to the UI
                            // thread whatever thread the setup callback arrives on. A fragment
                            // that has left its activity by then loads nothing.
                            activity?.runOnUiThread{ loadVideos() }
                            // The listener removes itself, so one setup completion triggers only
                            // one load.
                            billing.removeSetupListener(this)
                        }
                    })
                }
                else {
                    Logger.debug(TAG, "Billing initialized. Loading Videos")
                    loadVideos()
                }
            }
        }

        if (!success) {
            mainHandler.onDiscoveryFailed()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter's state is restored first, so any filter it held can be copied back into the
        // flags. Without a filter, the flags keep their true defaults.
        adapter.setSavedState(savedInstanceState)
        adapter.onRestoreInstanceState(savedInstanceState)
        val filter = adapter.getFilter(VideoTypeFilter::class.java)
        if (filter != null) {
            showNormal = filter.showNormal
            showParked = filter.showParked
            showEvent = filter.showEvent
            showManual = filter.showManual
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as BlackVueApplication).applicationComponent.injectVideoListFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mLayoutManager = LinearLayoutManager(activity)
        videoList = view.findViewById(R.id.video_list) as RecyclerView
        videoList.layoutManager = mLayoutManager
        // SINGLE mode allows at most one selected row. onMenuItemClick clears the selection before
        // refiltering.
        adapter.setMode(SelectableAdapter.Mode.SINGLE)

        // Headers show from the start and stick to the top while their day's rows scroll, at
        // elevation 5.
        adapter.addListener(this)
                .setDisplayHeadersAtStartUp(true)
                .setStickyHeaders(true)
                .setStickyHeaderElevation(5)
        videoList.adapter = adapter
        val scroller = view.findViewById(R.id.fast_scroller) as FastScroller
        // With auto-hide off, the scroller stays on screen once made visible. That happens after
        // each successful load.
        scroller.setAutoHideEnabled(false)
        scroller.setIgnoreTouchesOutsideHandle(false)
        scroller.setMinimumScrollThreshold(70)
        adapter.setFastScroller(scroller)
        // Pull-to-refresh reloads the whole list from the camera.
        swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
    }

    override fun onStart() {
        super.onStart()
        val activity: AppCompatActivity? = activity as AppCompatActivity?
        if (activity != null && !activity.isFinishing) {
            val actionbar = activity.supportActionBar
            if (actionbar != null) {
                actionbar.title = activity.getString(R.string.app_name)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The RecyclerView's scroll state is saved next to the adapter's own state, which
        // onActivityCreated restores.
        val listState = view?.findViewById<RecyclerView>(R.id.video_list)?.layoutManager?.onSaveInstanceState()
        outState.putParcelable("BUNDLE_RECYCLER_LAYOUT", listState)
        adapter.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A load still running ends with the fragment.
        loadJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        val className = VideoListFragment::class.java.simpleName
        mAnalytics.trackScreen(activity, className)
        // onStart set the title to the app name, and this replaces it with the camera's name each
        // time the screen resumes.
        refreshCameraStatus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.filter -> if (context != null && activity != null) {
                // The popup is anchored to the toolbar's filter view. Each check box follows the
                // current filter and defaults to checked when no filter has been set yet.
                val popup = PopupMenu(context!!, activity!!.findViewById(R.id.filter), 0, R.attr.actionOverflowMenuStyle, 0)
                mAnalytics.logEvent("filters_shown")
                popup.inflate(R.menu.menu_filter)
                val existingFilter = adapter.getFilter(VideoTypeFilter::class.java)
                popup.menu.findItem(R.id.filter_normal).setChecked(existingFilter?.showNormal ?: true)
                popup.menu.findItem(R.id.filter_parked).setChecked(existingFilter?.showParked ?: true)
                popup.menu.findItem(R.id.filter_event).setChecked(existingFilter?.showEvent ?: true)
                popup.menu.findItem(R.id.filter_manual).setChecked(existingFilter?.showManual ?: true)
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
            R.id.live_video -> if (activity != null) {
                startActivity(LiveVideoActivity.createIntent(activity!!, camera))
            }
            R.id.show_previews -> {
                item.setChecked(!item.isChecked)
                val params = Bundle()
                params.putBoolean("preview_on", item.isChecked)
                mAnalytics.logEvent("previews_toggled", params)
                // The preference, which defaults to the remote config value, is flipped from its
                // stored value. notifyDataSetChanged then redraws every row so the VideoItems,
                // which hold mPrefs, pick up the change.
                val showPreviews = mPrefs.getBoolean("PREFERENCE_SHOW_PREVIEWS", mRemoteConfig.showPreviewsDefault)
                mPrefs.edit().putBoolean("PREFERENCE_SHOW_PREVIEWS", !showPreviews).apply()
                adapter.notifyDataSetChanged()
            }
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Each time the menu is prepared, the check mark is resynced from the stored preference.
        menu.findItem(R.id.show_previews).setChecked(mPrefs.getBoolean("PREFERENCE_SHOW_PREVIEWS", mRemoteConfig.showPreviewsDefault))
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The checked state is toggled by hand, and the new state decides which flag is set.
        // Filtering then starts again from the unfiltered loadedItems, not from the rows currently
        // shown.
        item.setChecked(!item.isChecked)
        val params = Bundle()
        params.putString("filter", item.title.toString())
        params.putBoolean("filter_status", item.isChecked)
        mAnalytics.logEvent("filter_changed", params)

        when (item.itemId) {
            R.id.filter_normal -> {
                showNormal = item.isChecked
            }
            R.id.filter_parked -> {
                showParked = item.isChecked
            }
            R.id.filter_event -> {
                showEvent = item.isChecked
            }
            R.id.filter_manual -> {
                showManual = item.isChecked
            }
        }
        adapter.clearSelection()
        adapter.setFilter(buildFilter())
        (activity as MainActivity).idlingResource?.markStarted()
        adapter.filterItems(loadedItems)

        // The item gets an empty action view that collapses, plus a listener that refuses both
        // expanding and collapsing, which keeps the popup from collapsing on a click.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        item.actionView = View(context)
        item.setOnActionExpandListener(ActionExpandListener())
        return false
    }

    /**
     * Packs the four flags in the order normal, parked, event, manual.
     */
    private fun buildFilter(): VideoTypeFilter {
        return VideoTypeFilter(showNormal, showParked, showEvent, showManual)
    }

    private fun onRefreshRequested() {
        Logger.debug(TAG, "Refreshing. Camera ip: " + camera.host)
        loadVideos()
    }

    private fun refreshCameraStatus() {
        mainHandler.setToolbarTitle(camera.name)
    }

    /**
     * Must run on the main thread, because it sets the refresh spinner before handing work to the
     * IO scope.
     */
    private fun loadVideos() {
        swipeRefreshLayout.isRefreshing = true

        Logger.debug(TAG, "Loading videos from " + camera.host)
        loadJob?.cancel()
        // The callbacks are suspend functions that do list building on the IO thread and switch to
        // Dispatchers.Main only for view work.
        loadJob = scope.launch {
            VideoLoader(camera, activity, object : VideoListCallback {

                suspend override fun onFailure(e: Exception) {
                    withContext(Dispatchers.Main) {
                        // The views are touched only while the fragment is added and its activity
                        // is alive. Failure turns off the spinner, shows a snackbar and reports
                        // discovery failure.
                        if (isAdded && !isDetached && activity != null && !activity!!.isFinishing) {
                            swipeRefreshLayout.isRefreshing = false
                            if (activity != null) {
                                Snackbar.make(activity!!.findViewById(R.id.main_activity_root), getString(R.string.could_not_find_camera), Snackbar.LENGTH_LONG).show()
                            }
                            mainHandler.onDiscoveryFailed()
                        }
                    }
                }

                suspend override fun onVideosLoaded(videos: Map<Date, MutableList<Video>>) {
                    camera = mainHandler.findOrCreateCamera(camera.host) ?: camera
                    var result: MutableList<IFlexible<*>> = mutableListOf<IFlexible<*>>()
                    // An empty map yields a single EmptyItem, with no trimming and no subscribe
                    // row.
                    if (videos.isEmpty()) {
                        result.add(EmptyItem())
                    }
                    else {
                        // Days come in the map's own iteration order. Each day's list is sorted
                        // newest first in place, and getValue reads back that same sorted list.
                        for (date in videos.keys) {
                            result.add(HeaderItem(date))
                            val videoForDate = videos[date]
                            videoForDate?.sortWith { i, i2 -> compareVideos(i, i2) }
                            for (v in videos.getValue(date)) {
                                result.add(VideoItem(v, camera, mPrefs, mRemoteConfig.showPreviewsDefault))
                            }
                        }

                        if (!billing.isSubscribed()) {
                            var lastSeenVideoHeader: HeaderItem? = null
                            var removedVideoCount = 0
                            // Counts every row, headers included. Example: with a minimum of 20
                            // and a percent of 0.3, 100 rows give max(20, 100 × 0.7 = 70) = 70, so
                            // rows 0 to 69 stay.
                            val maxVideoIndex = kotlin.math.max(mRemoteConfig.unsubscribedVideosMinimum,
                                    (result.size * (1 - mRemoteConfig.unsubscribedVideosPercent)))
                            Logger.debug(TAG, "${result.size} videos. Max video index is $maxVideoIndex")
                            // The lambda runs over every row while toMutableList consumes the
                            // sequence. So lastSeenVideoHeader ends as the last header in the full
                            // list, and removedVideoCount counts only cut video rows, not headers.
                            result = result.asSequence().filterIndexed { index, item ->
                                if (item is HeaderItem) {
                                    lastSeenVideoHeader = item
                                }
                                val passesFilter = index < maxVideoIndex
                                if (!passesFilter && item is VideoItem) {
                                    removedVideoCount += 1
                                }
                                passesFilter
                            }.toMutableList()

                            // When the last day was cut away entirely, its header heads the
                            // subscribe prompt.
                            lastSeenVideoHeader?.let { header ->
                                if (result.last() is VideoItem && header !in result) {
                                    // Example: if the cut falls right after the last kept video
                                    // and removes the final day's header, that header is appended
                                    // after the kept rows and above the subscribe prompt.
                                    result.add(header)
                                }
                            }
                            if (removedVideoCount > 0) {
                                // The subscribe row carries the number of hidden videos.
                                result.add(SubscribeItem(mainHandler, removedVideoCount))
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        if (!isDetached && activity != null && !activity!!.isFinishing) {
                            // Kept before filtering, so later filter changes can refilter from the
                            // full list.
                            loadedItems = result
                            // The rows are replaced first and then filtered, so the filter
                            // restored in onActivityCreated or chosen in the popup applies to the
                            // new data.
                            adapter.updateDataSet(result, false)
                            val idlingResource = (activity as MainActivity).idlingResource
                            idlingResource?.markStarted()
                            adapter.filterItems(result)
                            view?.findViewById<FastScroller>(R.id.fast_scroller)?.visibility = View.VISIBLE
                            idlingResource?.markEnded()
                        }
                    }

                }

                // The arguments are compared in reverse, so later calendars sort first. Example: a
                // 10:00 video comes before a 09:00 one.
                private fun compareVideos(i: Video, i2: Video) = i2.calendar.compareTo(i.calendar)
                }, (activity as MainActivity).idlingResource).loadVideos()
        }
    }

    companion object {
        private val TAG = VideoListFragment::class.java.simpleName

        // Factory method to create fragments
        fun newInstance(camera: DashCamDevice) = VideoListFragment().also {
            val b = Bundle()
            b.putParcelable("CAMERA", camera)
            it.arguments = b
        }

    }

}
