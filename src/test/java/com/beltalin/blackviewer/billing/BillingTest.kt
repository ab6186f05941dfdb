package com.beltalin.blackviewer.billing

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsTracker
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.TestSupport
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = ApplicationProvider.getApplicationContext<BlackVueApplication>()

    @After
    fun reset() = BillingStandIn.reset()

    /** Whether a Billing that has connected to the store sees a subscription, with the store holding these. */
    private fun subscribedWith(vararg purchases: Purchase): Boolean {
        // The reset comes first, so each call sees only its own purchases and none left by an
        // earlier call in the same test.
        BillingStandIn.reset()
        purchases.forEach { BillingStandIn.addPurchase(it) }
        val billing = Billing(app, AnalyticsTracker(FirebaseAnalytics.getInstance(app)))
        var ready = false
        // isSubscribed is asked only after the connection callback has set ready, so the answer
        // comes from a connected Billing.
        billing.startConnection { ready = true }
        TestSupport.waitUntil("billing") { ready }
        return billing.isSubscribed()
    }

    @Test
    fun onlyAPurchasedSubscriptionWithThePlayStorePresentCounts() {
        val monthly = listOf("viewer_for_blackvue_subscription_monthly")
        val bought = Purchase(monthly, "t1", Purchase.PurchaseState.PURCHASED)
        // This call runs before installPlayStore, so a bought monthly subscription still reads
        // false while the store's service can't be resolved.
        assertEquals(false, subscribedWith(bought))
        installPlayStore(app)
        // The service installed above stays registered for all four calls. Only the purchased
        // monthly product gives true; a pending one, another product and no purchase all give
        // false.
        assertEquals(listOf(true, false, false, false), listOf(
            subscribedWith(bought),
            subscribedWith(Purchase(monthly, "t2", Purchase.PurchaseState.PENDING)),
            subscribedWith(Purchase(listOf("some_other_product"), "t3", Purchase.PurchaseState.PURCHASED)),
            subscribedWith()
        ))
    }

    companion object {
        /** The store's billing service, as a device with the Play Store has it. */
        fun installPlayStore(context: Context) {
            // The intent carries the store's billing bind action and package.
            // addResolveInfoForIntent makes the package manager resolve exactly this intent to the
            // service below.
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
            val info = ResolveInfo().apply {
                serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "InAppBillingService" }
            }
            shadowOf(context.packageManager).addResolveInfoForIntent(intent, info)
        }
    }
}
