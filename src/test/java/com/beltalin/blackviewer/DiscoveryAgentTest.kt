/*
 * Runs BlackVueDiscoveryAgent against the Robolectric Wi-Fi from TestSupport and records its
 * behaviour in two synchronized lists. events holds the callback reports. rounds holds the private
 * timeoutMs read at each Wi-Fi service request.
 */
package com.beltalin.blackviewer

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import com.android.volley.toolbox.Volley
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryAgentTest {
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val rounds = Collections.synchronizedList(mutableListOf<Int>())

    private fun agent(): BlackVueDiscoveryAgent {
        TestSupport.wifi()
        val app = ApplicationProvider.getApplicationContext<BlackVueApplication>()
        lateinit var agent: BlackVueDiscoveryAgent
        // timeoutMs is private, so it is read by reflection; renaming that field breaks this test
        // at run time, not at compile time.
        val timeout = BlackVueDiscoveryAgent::class.java.getDeclaredField("timeoutMs").apply { isAccessible = true }
        // A round starts by asking for the Wi-Fi service; the timeout then is the round's own (the
        // next round may already have doubled it by the time onAttemptFailed runs).
        val context = object : ContextWrapper(app) {
            // Returning the wrapper itself means any getApplicationContext() call made on it still
            // passes through the counting getSystemService below.
            override fun getApplicationContext() = this
            override fun getSystemService(name: String): Any? {
                if (name == Context.WIFI_SERVICE) rounds += timeout.getInt(agent)
                return super.getSystemService(name)
            }
        }
        agent = BlackVueDiscoveryAgent(context, Volley.newRequestQueue(app), object : DiscoveryAgentCallback() {
            override fun onAttemptsExhausted() { events += "exhausted" }
            override fun onAttemptFailed() { events += "failed" }
            override fun onSuccess(host: String) { events += "found $host" }
            override fun onWifiNotConnected() { events += "no wifi" }
        })
        return agent
    }

    @Test
    fun withNoCameraTheTimeoutDoublesUpToHalfASecondAndNineRoundsEndTheSearch() {
        agent().startDiscovery()
        TestSupport.waitUntil("the attempts to run out") { "exhausted" in events }
        // The pause gives any late round or report time to arrive, so the counts below would catch
        // an extra one.
        Thread.sleep(200)
        // Worked: 10 doubles to 20, 40, 80, 160 and 320. The next value, 640, is capped at 500,
        // and three rounds at 500 make nine in all.
        assertEquals(listOf(10, 20, 40, 80, 160, 320, 500, 500, 500), rounds.toList())
        assertEquals(mapOf("failed" to 9, "exhausted" to 1), events.groupingBy { it }.eachCount())
    }

    @Test
    fun aCancelledSearchReportsNothingMore() {
        val agent = agent()
        agent.cancel()
        agent.startDiscovery()
        Thread.sleep(500)
        TestSupport.idle()
        assertEquals(emptyList<String>(), events.toList())
    }
}
