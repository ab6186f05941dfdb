/*
 * Shows a layout with two buttons that hand control to the host activity. One asks it to show its
 * discovering screen, and the other asks it to show its IP dialog; each logs an analytics event
 * first. Dependencies are injected in onAttach, and the host is stored in onCreateView. Both
 * therefore exist before the listeners wired in onViewCreated can fire.
 */
package com.beltalin.blackviewer.ui

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.R
import javax.inject.Inject

class WifiDisconnectedFragment : Fragment() {


    @Inject
    lateinit var mAnalytics: AnalyticsTracker
    private lateinit var mMainHandler: BlackVueHandler

    private fun onWifiEnabledClicked(view: View) {
        mAnalytics.logEvent("wifi_enabled_clicked")

        // The next screen is requested only while the fragment is attached to an activity that is
        // not finishing, so a click arriving during teardown does nothing.
        if (isAdded && !isDetached) {
            val parent = activity
            if (parent != null && !parent.isFinishing) {
                mMainHandler.showDiscoveringFragment()
            }
        }
    }

    private fun onIpButtonClicked(view: View) {
        mAnalytics.logEvent("wifi_disabled_ip_dialog_shown")
        mMainHandler.showIpDialog(null)
    }

    override fun onResume() {
        super.onResume()
        // The screen is reported under the class's simple name on every resume, so returning to it
        // is tracked again.
        mAnalytics.trackScreen(activity, javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.wifi_enabled).setOnClickListener(this::onWifiEnabledClicked)
        view.findViewById<Button>(R.id.ip_button).setOnClickListener(this::onIpButtonClicked)
    }

    /**
     * Injection runs here, before onCreateView and onResume, so mAnalytics is set by the time any
     * method reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as BlackVueApplication).applicationComponent.injectWifiDisconnectedFragment(this)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The host activity must implement BlackVueHandler, or this cast throws
        // ClassCastException.
        mMainHandler = activity as BlackVueHandler

        return layoutInflater.inflate(R.layout.fragment_wifi_disconnected, viewGroup, false)
    }
}
