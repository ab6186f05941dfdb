package com.beltalin.blackviewer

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

    private fun agent(): BlackVueDiscoveryAgent {
        TestSupport.wifi()
        val app = ApplicationProvider.getApplicationContext<BlackVueApplication>()
        lateinit var agent: BlackVueDiscoveryAgent
        agent = BlackVueDiscoveryAgent(app, Volley.newRequestQueue(app), object : DiscoveryAgentCallback() {
            override fun onAttemptsExhausted() { events += "exhausted" }
            override fun onAttemptFailed() {
                val field = BlackVueDiscoveryAgent::class.java.getDeclaredField("timeoutMs").apply { isAccessible = true }
                events += "failed ${field.getInt(agent)}"
            }
            override fun onSuccess(host: String) { events += "found $host" }
            override fun onWifiNotConnected() { events += "no wifi" }
        })
        return agent
    }

    @Test
    fun withNoCameraTheTimeoutDoublesUpToHalfASecondAndNineRoundsEndTheSearch() {
        agent().startDiscovery()
        TestSupport.waitUntil("the attempts to run out") { "exhausted" in events }
        Thread.sleep(200)
        assertEquals(
            listOf(20, 40, 80, 160, 320, 500, 500, 500, 500).map { "failed $it" } + "exhausted",
            events.toList()
        )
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
