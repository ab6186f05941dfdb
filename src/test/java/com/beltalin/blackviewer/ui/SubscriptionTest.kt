/*
 * Runs the video list against a temp-folder camera with 18 recordings. It checks three things: the
 * cut for unsubscribed users, the subscription dialog opened from the load-more row, and what a
 * purchase changes. launchOnBigCamera writes the files, starts the camera and waits for its list.
 * items reads the VideoListAdapter's currentItems. plan builds a ProductDetails with one offer and
 * one pricing phase. cleanUp stops the camera, resets BillingStandIn and deletes the folder after
 * each test.
 */
package com.beltalin.blackviewer.ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.videolist.HeaderItem
import app.videolist.SubscribeItem
import app.videolist.VideoItem
import app.videolist.VideoListAdapter
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.TestSupport
import com.beltalin.blackviewer.TestSupport.screen
import com.beltalin.blackviewer.billing.BillingTest
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    /**
     * Each test instance gets a fresh temporary folder, which cleanUp deletes.
     */
    private val folder = Files.createTempDirectory("camera").toFile()

    @After
    fun cleanUp() {
        TestSupport.stopCamera()
        BillingStandIn.reset()
        folder.deleteRecursively()
    }

    /** 14 recordings on January 2nd and 4 on January 1st: 20 list items with the headers. */
    private fun launchOnBigCamera(): ActivityScenario<MainActivity> {
        (0 until 14).forEach { File(folder, "Record/20240102_%02d0000_NF.mp4".format(it)).apply { parentFile.mkdirs() }.writeText("f") }
        (0 until 4).forEach { File(folder, "Record/20240101_%02d0000_EF.mp4".format(it)).writeText("f") }
        TestSupport.startCamera(folder = folder)
        TestSupport.wifi()
        return TestSupport.launchAndConsent().also { DiscoveryTest.assertListOf(it, "127.0.0.1") }
    }

    private fun items(scenario: ActivityScenario<MainActivity>) =
        (scenario.screen()!!.requireView().findViewById<RecyclerView>(R.id.video_list).adapter as VideoListAdapter).currentItems

    private fun plan(id: String, price: String, period: String) =
        ProductDetails(id, listOf(SubscriptionOfferDetails("offer-$id", PricingPhases(listOf(PricingPhase(price, period))))))

    @Test
    fun unsubscribedTheListIsCutAndLoadMoreOpensPlansThatEndCancelled() {
        BillingStandIn.addProduct(plan("viewer_for_blackvue_subscription_weekly", "$1", "P1W"))
        BillingStandIn.addProduct(plan("viewer_for_blackvue_subscription_yearly", "$20", "P1Y"))
        launchOnBigCamera().use { scenario ->
            // max(minimum 10, 20 * (1 - 0.25)) = 15: the header and 14 rows of January 2nd stay;
            // January 1st's 4 rows go, and its header heads the prompt.
            val shown = items(scenario)
            assertEquals(14, shown.count { it is VideoItem })
            assertEquals(listOf(HeaderItem::class, SubscribeItem::class), shown.takeLast(2).map { it::class })
            val list = scenario.screen()!!.requireView().findViewById<RecyclerView>(R.id.video_list)
            // Scrolling to the end and laying out 20000 pixels tall makes the last row bound and
            // attached, so findViewById can reach its button.
            list.scrollToPosition(shown.size - 1)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 20000)
            val loadMore = list.findViewById<Button>(R.id.subscribe_button)
            // The 4 is the number of January 1st rows cut from the list.
            assertEquals("Load 4 more videos", loadMore.text.toString())

            loadMore.performClick()
            TestSupport.waitUntil("the subscription dialog") { TestSupport.dialog()?.findViewById<Button>(R.id.weekly) != null }
            val dialog = TestSupport.dialog()!!
            // The price and period combine into the label: "$1" with P1W gives "$1 / week".
            assertEquals("$1 / week", dialog.findViewById<Button>(R.id.weekly).text.toString())
            assertEquals("$20 / year", dialog.findViewById<Button>(R.id.yearly).text.toString())
            assertEquals("7-day free trial", dialog.findViewById<TextView>(R.id.free_trial_info).text.toString())
            dialog.findViewById<Button>(R.id.weekly).performClick()
            TestSupport.waitUntil("the cancelled purchase") {
                ShadowLog.getLogsForTag("Billing").any { it.msg == "User cancelled purchase" }
            }
            scenario.onActivity { assertEquals(emptyList<Purchase>(), it.billing.purchases) }
        }
    }

    @Test
    fun aPurchaseReloadsTheWholeListAndAboutOffersManageAndSwitch() {
        // Without the store's service a purchase doesn't count, as BillingTest shows.
        BillingTest.installPlayStore(ApplicationProvider.getApplicationContext<BlackVueApplication>())
        launchOnBigCamera().use { scenario ->
            assertTrue(items(scenario).last() is SubscribeItem)
            // A purchase added while the list is open reloads all 18 rows and removes the prompt.
            BillingStandIn.addPurchase(Purchase(listOf("viewer_for_blackvue_subscription_monthly"), "t1", Purchase.PurchaseState.PURCHASED))
            TestSupport.waitUntil("the whole list") { items(scenario).count { it is VideoItem } == 18 }
            assertTrue(items(scenario).none { it is SubscribeItem })

            scenario.onActivity { it.showAboutFragment() }
            TestSupport.idle()
            val about = scenario.screen() as AboutFragment
            val visible = { key: String -> about.findPreference<Preference>(key)!!.isVisible }
            assertEquals("v3.1.8", about.findPreference<Preference>("pref_version")!!.summary)
            // For a monthly subscriber, manage and the yearly switch are visible, while the weekly
            // and monthly switches are hidden.
            assertEquals(listOf(true, false, false, true), listOf("pref_manage_subscription",
                "pref_subscription_switch_weekly", "pref_subscription_switch_monthly",
                "pref_subscription_switch_yearly").map(visible))
            about.findPreference<Preference>("pref_manage_subscription")!!.performClick()
            val intent = shadowOf(ApplicationProvider.getApplicationContext<BlackVueApplication>()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Manage opens a VIEW intent whose data names the monthly product.
            assertTrue(intent.dataString!!.contains("sku=viewer_for_blackvue_subscription_monthly"))
        }
    }
}
