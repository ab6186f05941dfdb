/*
 * Builds the about screen from a preference resource, with a version summary, a privacy consent
 * dialog and entries for managing or switching subscriptions. The injected fields and the host
 * handler are set in onAttach, which runs before onCreatePreferences and onResume use them. The
 * arguments written by newInstance decide which subscription entries are shown and whether they
 * get listeners. A switch click returns at once, then queries the available subscriptions in a
 * coroutine and passes the matching product, its first offer and the current purchase token to
 * Billing.
 */
package com.beltalin.blackviewer.ui

import app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.android.billingclient.api.ProductDetails
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.billing.Billing
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRSetup
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AboutFragment : PreferenceFragmentCompat() {
    companion object {
        private val TAG = AboutFragment::class.java.simpleName

        val tag: String
            get() = TAG

        /**
         * Stores the owned subscription IDs and the update flag under the same keys that
         * onCreatePreferences reads back. The list is copied into an ArrayList because that is the
         * type putStringArrayList accepts.
         */
        fun newInstance(ownedSubscriptions: List<String>, updateSupported: Boolean): AboutFragment {
            val fragment = AboutFragment()
            val args = Bundle()
            args.putStringArrayList("ARG_SUBSCRIPTION_LIST", ArrayList(ownedSubscriptions))
            args.putBoolean("UPDATE_SUPPORTED", updateSupported)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mGDPRSetup: GDPRSetup

    @Inject
    lateinit var mAnalytics: AnalyticsTracker

    @Inject
    lateinit var billing: Billing

    private lateinit var mBlackvueHandler: BlackVueHandler

    override fun onResume() {
        super.onResume()
        // The drawer is locked here and unlocked in onPause, so each resume is paired with one
        // unlock.
        mBlackvueHandler.lockDrawer()
        mAnalytics.trackScreen(activity, AboutFragment::class.java.name)
    }

    override fun onPause() {
        super.onPause()
        mBlackvueHandler.unlockDrawer()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.about)
        findPreference<Preference>("pref_version")?.summary = "v3.1.8"
        findPreference<Preference>("pref_privacy")?.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { onPrivacyPrefClick(it) })
        // If the fragment has no arguments, the list is empty and the else branch hides every
        // subscription entry.
        val ownedSubscriptions = arguments?.getStringArrayList("ARG_SUBSCRIPTION_LIST") ?: emptyList()
        val updateSupported = arguments?.getBoolean("UPDATE_SUPPORTED") ?: false

        val managePref = findPreference<Preference>("pref_manage_subscription")!!
        val switchToWeekly = findPreference<Preference>("pref_subscription_switch_weekly")!!
        val switchToMonthly = findPreference<Preference>("pref_subscription_switch_monthly")!!
        val switchToYearly = findPreference<Preference>("pref_subscription_switch_yearly")!!

        // Example: owning only the monthly ID hides the weekly and monthly switches, so yearly is
        // the only switch left. Owning yearly hides all three. When updateSupported is false, the
        // switches get no listeners and keep the visibility set in the resource.
        if (ownedSubscriptions.isNotEmpty()) {
            managePref.isVisible = true
            managePref.setOnPreferenceClickListener { onManageSubscriptionClick(ownedSubscriptions, it) }

            if(updateSupported) {
                if (ownedSubscriptions.contains("viewer_for_blackvue_subscription_weekly")) {
                    switchToWeekly.isVisible = false
                }

                if (ownedSubscriptions.contains("viewer_for_blackvue_subscription_monthly")) {
                    switchToMonthly.isVisible = false
                    switchToWeekly.isVisible = false
                }

                if (ownedSubscriptions.contains("viewer_for_blackvue_subscription_yearly")) {
                    switchToYearly.isVisible = false
                    switchToWeekly.isVisible = false
                    switchToMonthly.isVisible = false
                }

                // The token of the first purchase Billing holds is read once here. All three
                // switch listeners reuse it.
                val purchaseToken: String = billing.purchases.first().purchaseToken

                switchToWeekly.setOnPreferenceClickListener { onWeeklySwitchClick(purchaseToken, it) }
                switchToMonthly.setOnPreferenceClickListener { onMonthlySwitchClick(purchaseToken, it) }
                switchToYearly.setOnPreferenceClickListener { onYearlySwitchClick(purchaseToken, it) }
            }
        } else {
            managePref.isVisible = false
            switchToWeekly.isVisible = false
            switchToMonthly.isVisible = false
            switchToYearly.isVisible = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context.applicationContext as BlackVueApplication)
            .applicationComponent
            .injectAboutFragment(this)

        mBlackvueHandler = context as BlackVueHandler
    }

    private fun onPrivacyPrefClick(preference: Preference): Boolean {
        mAnalytics.logEvent("privacy_pref_click")
        // The dialog is reopened using the location taken from the stored consent state, so the
        // user can review an earlier choice.
        val consent = GDPR.getInstance().getConsentState()
        GDPR.getInstance().showDialog(activity as AppCompatActivity, mGDPRSetup.withOption(true), consent.getLocation())
        return true
    }

    private fun onManageSubscriptionClick(ownedSubscriptions: List<String>, preference: Preference): Boolean {
        mAnalytics.logEvent("manage_subscription_click")
        // Only the first owned ID goes into the store link. With several subscriptions, the page
        // opens for that one alone.
        val subscription = ownedSubscriptions.first()
        val subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=$subscription&package=com.beltalin.blackviewer"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionUrl))
        startActivity(browserIntent)
        return true
    }

    /**
     * Returning true marks the click as handled before the query finishes. If the query yields
     * null or no product has the weekly ID, nothing is launched. Otherwise the first offer of that
     * product is used for the update.
     */
    private fun onWeeklySwitchClick(purchaseToken: String, preference: Preference): Boolean {
        mAnalytics.logEvent("switch_weekly_click")
        GlobalScope.launch {
            val availableSubscriptions = billing.queryAvailableSubs()
            val targetSubscription = availableSubscriptions?.firstOrNull { it.productId == "viewer_for_blackvue_subscription_weekly" }
            targetSubscription?.let {
                val offerDetails: ProductDetails.SubscriptionOfferDetails = it.subscriptionOfferDetails!!.first()
                billing.launchSubscriptionUpdate(requireActivity(), it, offerDetails, purchaseToken)
            }
        }
        return true
    }

    /**
     * Follows the same flow as the weekly switch, but matches the monthly product ID.
     */
    private fun onMonthlySwitchClick(purchaseToken: String, preference: Preference): Boolean {
        mAnalytics.logEvent("switch_monthly_click")
        GlobalScope.launch {
            val availableSubscriptions = billing.queryAvailableSubs()
            val targetSubscription = availableSubscriptions?.firstOrNull { it.productId == "viewer_for_blackvue_subscription_monthly" }
            targetSubscription?.let {
                val offerDetails: ProductDetails.SubscriptionOfferDetails = it.subscriptionOfferDetails!!.first()
                billing.launchSubscriptionUpdate(requireActivity(), it, offerDetails, purchaseToken)
            }
        }
        return true
    }

    /**
     * Follows the same flow as the weekly switch, but matches the yearly product ID, which is the
     * entry still visible to monthly owners.
     */
    private fun onYearlySwitchClick(purchaseToken: String, preference: Preference): Boolean {
        mAnalytics.logEvent("switch_yearly_click")
        GlobalScope.launch {
            val availableSubscriptions = billing.queryAvailableSubs()
            val targetSubscription = availableSubscriptions?.firstOrNull { it.productId == "viewer_for_blackvue_subscription_yearly" }
            targetSubscription?.let {
                val offerDetails: ProductDetails.SubscriptionOfferDetails = it.subscriptionOfferDetails!!.first()
                billing.launchSubscriptionUpdate(requireActivity(), it, offerDetails, purchaseToken)
            }
        }
        return true
    }
}
