/*
 * Runs the camera discovery screen: once the view exists, it starts a BlackVueDiscoveryAgent whose
 * callbacks hand a found host to the hosting activity, open the fallback screen when Wi-Fi is off,
 * or switch to a retry state once attempts run out. The retry, stop and IP buttons restart, cancel
 * or bypass discovery. onStop cancels discovery and records whether it was still running, and
 * onStart starts it again in that case. The hosting activity must implement BlackVueHandler, and
 * onCreateView must set the handler and queue before onViewCreated starts discovery.
 */
package com.beltalin.blackviewer.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.analytics.Logger
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.BlackVueDiscoveryAgent
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.DiscoveryAgentCallback
import com.beltalin.blackviewer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DiscoveringFragment : Fragment() {

  /**
   * Filled by the application component in onAttach, before any lifecycle callback or click uses
   * it.
   */
  lateinit var mAnalytics: AnalyticsTracker

  private lateinit var mMainHandler: BlackVueHandler
  private lateinit var mRequestQueue: RequestQueue
  /**
   * Stays null until the first attempt's coroutine runs; each new attempt replaces it.
   */
  private var discoveryAgent: BlackVueDiscoveryAgent? = null
  /**
   * Set in onStop, read in onStart and cleared by each new attempt.
   */
  private var discoveryInterrupted = false

  private fun attemptDiscovery() {
    // Cancels the previous agent first, so an older search cannot report into the new attempt.
    discoveryAgent?.cancel()
    discoveryInterrupted = false

    view?.findViewById<ProgressBar>(R.id.progressbar)?.isIndeterminate = true
    view?.findViewById<Button>(R.id.stop_discovery)?.visibility = View.VISIBLE

    // The agent is built on the main thread, so a cancel right after this call reaches it, and it
    // discovers off the main thread; every callback below switches to Dispatchers.Main before
    // touching views or the handler.
    GlobalScope.launch(Dispatchers.Main.immediate) {
      // With no activity no agent is built, and the bar keeps spinning with the stop button shown.
      val activity = activity ?: return@launch
      discoveryAgent = BlackVueDiscoveryAgent(activity, mRequestQueue, object :
          DiscoveryAgentCallback() {
        override fun onAttemptsExhausted() {
          Logger.debug(TAG, "Attempts Exhausted")
          GlobalScope.launch(Dispatchers.Main) {
            showRetryState()
          }
        }

        override fun onAttemptFailed() {
          Logger.debug(TAG, "Discovery Attempt Failed")
        }

        override fun onSuccess(host: String) {
          GlobalScope.launch(Dispatchers.Main) {
            // A host found after the activity starts finishing is dropped rather than passed on.
            if (!isDetached && !activity.isFinishing) {
              mMainHandler.onCameraFound(host)
            }
          }
        }

        override fun onWifiNotConnected() {
          GlobalScope.launch(Dispatchers.Main) {
            if (isAdded && !isDetached && !activity.isFinishing) {
              mMainHandler.showFallback()
            }
          }
        }
      })
      view?.findViewById<Button>(R.id.stop_discovery)?.visibility = View.VISIBLE
      // startDiscovery runs in a GlobalScope coroutine on the default dispatcher, off the main
      // thread.
      discoveryAgent?.let { GlobalScope.launch { it.startDiscovery() } }
    }
  }

  /**
   * Reached when attempts run out and from the stop button. Hiding the stop button also means a
   * later onStop records no running discovery, so onStart will not restart it.
   */
  private fun showRetryState() {
    if (!isDetached) {
      activity?.let { activity ->
        if (activity.isFinishing) return@showRetryState
        view?.findViewById<Button>(R.id.stop_discovery)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.progressbar)?.apply {
          isIndeterminate = false
          progress = 100
        }
        view?.findViewById<Button>(R.id.retry)?.visibility = View.VISIBLE
      }
    }
  }

  override fun onResume() {
    super.onResume()
    mAnalytics.trackScreen(activity, javaClass.simpleName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    attemptDiscovery()

    view.findViewById<Button>(R.id.ip_button)
        .setOnClickListener {
          mAnalytics.logEvent("ip_dialog_shown")
          // Stays disabled while the dialog is open; the listener's onCancel turns it back on.
          view.findViewById<Button>(R.id.ip_button).isEnabled = false
          mMainHandler.showIpDialog(object : BlackVueHandler.Listener {
            override fun onConfirm() {
              // Confirming a typed address stops discovery, and the IP button is left disabled.
              discoveryAgent?.cancel()
            }

            override fun onCancel() {
              view.findViewById<Button>(R.id.ip_button)?.isEnabled = true
            }
          })
        }
    view.findViewById<Button>(R.id.retry)
        .setOnClickListener {
          mAnalytics.logEvent("view.findViewById<Button>(R.id.retry)_click")
          view.findViewById<Button>(R.id.retry)
              .visibility = View.GONE
          // attemptDiscovery shows the stop button again and resets the bar to spinning.
          attemptDiscovery()
        }

    view.findViewById<Button>(R.id.stop_discovery)
        .setOnClickListener {
          mAnalytics.logEvent("view.findViewById<Button>(R.id.stop_discovery)_click")
          discoveryAgent?.cancel()
          showRetryState()
        }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (context.applicationContext as BlackVueApplication).run {
      applicationComponent.injectDiscoveringFragment(this@DiscoveringFragment)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Casting fails with ClassCastException if the hosting activity is not a BlackVueHandler.
    mMainHandler = activity as BlackVueHandler
    // Each view creation builds a fresh queue, which onStop cancels and stops.
    mRequestQueue = Volley.newRequestQueue(activity)
    return inflater.inflate(R.layout.fragment_discovering, container, false)
  }

  override fun onStart() {
    super.onStart()
    // Only a discovery that was still running at onStop restarts; one in the retry state waits for
    // the button.
    if (discoveryInterrupted) attemptDiscovery()
  }

  override fun onStop() {
    super.onStop()
    // Discovery stops whenever the fragment stops, and requests tagged "DISCOVER" are dropped. A
    // discovery still running then (its stop button showing) starts again in onStart.
    discoveryInterrupted = view?.findViewById<Button>(R.id.stop_discovery)?.visibility == View.VISIBLE
    discoveryAgent?.cancel()
    mRequestQueue.cancelAll("DISCOVER")
    mRequestQueue.stop()
  }

  companion object {
    private val TAG: String = DiscoveringFragment::class.java.simpleName
  }
}
