/*
 * Runs the app's main screen: a drawer listing saved cameras and one container that swaps between
 * the discovery, disconnected, video list and about fragments, driven by the handler callbacks
 * this activity implements. Startup is a chain: injection, nav view, billing connection, then
 * loading the last chosen camera, and then either the GDPR consent check or restoring saved
 * selection state. The consent result switches crash and analytics collection and opens the video
 * list for the remembered camera or the discovery screen. The subscription dialog is built from
 * the billing products and remote config, and a purchase change closes it and reloads the video
 * list. Database work runs on background threads and hops to the main thread before touching
 * views, and fragment swaps are skipped once the activity is finishing or destroyed.
 */
package com.beltalin.blackviewer.ui

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.billingclient.api.ProductDetails
import com.beltalin.blackviewer.BlackVueApplication
import com.beltalin.blackviewer.BlackVueHandler
import com.beltalin.blackviewer.IdlingResourceImpl
import com.beltalin.blackviewer.R
import com.beltalin.blackviewer.billing.Billing
import com.beltalin.blackviewer.persistence.AppDatabase
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsent
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.Period
import org.joda.time.PeriodType
import app.analytics.AnalyticsTracker
import app.analytics.Logger
import app.analytics.RemoteConfigProvider
import camera.DashCamDevice

/**
 * Acts as the handler for its fragments and nav view and as the consent library's callback; every
 * injected field is filled in onCreate before any other member runs.
 */
class MainActivity : AppCompatActivity(), BlackVueHandler, GDPR.IGDPRCallback {

    /**
     * Holds the CAMERA_UID key, the id of the last camera found, which onBillingInitialized reads
     * back on the next start.
     */
    @Inject
    lateinit var mPrefs: SharedPreferences

    @Inject
    lateinit var mDb: AppDatabase

    @Inject
    lateinit var mGDPRSetup: GDPRSetup

    @Inject
    lateinit var mAnalytics: AnalyticsTracker

    @Inject
    lateinit var mRemoteConfig: RemoteConfigProvider

    @Inject
    lateinit var billing: Billing

    /**
     * Kept because startup continues only after billing connects, and onBillingInitialized needs
     * it then to tell a fresh start from a recreation.
     */
    private var savedState: Bundle? = null
    /**
     * Written to the bundle in onSaveInstanceState and read back in onBillingInitialized; "" and
     * -1 mean nothing was saved.
     */
    private var selectedName = ""
    private var selectedPosition = -1
    /**
     * The most recently built subscription dialog; onPurchasesChanged and
     * showSubscriptionDialogIfNeeded dismiss it.
     */
    private var subscriptionDialog: AlertDialog? = null
    /**
     * Formatted into the dialog's error text when no products come back; onBillingInitialized
     * resets it to -1.
     */
    private var billingErrorCode = -1
    /**
     * Blocks a second request while a dialog is being built or shown; cleared on dismiss, on
     * billing setup failure, and before the retry after reconnecting.
     */
    private var subscriptionPending = false
    /**
     * Background scope that onCameraFound uses for its database lookup.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private lateinit var mCameraNavView: CameraNavView
    /**
     * Null unless set from outside; markStarted and markEnded calls bracket asynchronous steps,
     * and with null they are all skipped.
     */
    @JvmField
    var idlingResource: IdlingResourceImpl? = null
    /**
     * Set by onBillingInitialized from the stored id and by findOrCreateCamera; the consent and
     * purchase paths reopen its host.
     */
    private var selectedCamera: DashCamDevice? = null
    /**
     * Held in a field so onDestroy removes the same instance it added.
     */
    private val purchaseListener = object : Billing.PurchaseListener {
        override fun onPurchasesChanged() = this@MainActivity.onPurchasesChanged()
    }

    /**
     * Injection must come first because the nav view built below already uses mDb.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (this.application as BlackVueApplication)
            .applicationComponent
            .injectMainActivity(this)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        savedState = savedInstanceState
        // On a fresh start selectedCamera is still null here, because it is only loaded after
        // billing connects.
        mCameraNavView = CameraNavView(findViewById(R.id.nav_view), this,
            mDb, selectedCamera, this)
        mCameraNavView.refreshCameras()

        // Paired with the markEnded in onConsentInfoUpdate, onConsentNeedsToBeRequested or the
        // restore branch of onBillingInitialized.
        idlingResource?.markStarted()
        findViewById<ProgressBar>(R.id.main_progress_bar).visibility = View.VISIBLE
        // The rest of startup waits for this callback; the progress bar shown above stays until
        // consent or restore finishes.
        billing.startConnection {
            onBillingInitialized()
        }
        billing.addPurchaseListener(purchaseListener)
    }

    /**
     * Ends the billing connection and unregisters the listener before the superclass teardown.
     */
    override fun onDestroy() {
        billing.endConnection()
        billing.removePurchaseListener(purchaseListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer; unlockDrawer and lockDrawer turn that button on and
        // off.
        return if (item.itemId == android.R.id.home) {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            drawerLayout.openDrawer(GravityCompat.START)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Purchases are reloaded on resume only once a connection exists; onCreate handles the
        // first connection.
        if (billing.isConnected) {
            GlobalScope.launch {
                billing.refreshPurchases()
            }
        }
        // Rebuilds the subscription dialog only if one is open; see
        // showSubscriptionDialogIfNeeded.
        showSubscriptionDialogIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onBillingInitialized, not in onCreate, because restoring waits for billing.
        outState.putString(BUNDLE_SELECTED_NAME, this.selectedName)
        outState.putInt(BUNDLE_SELECTED_POSITION, selectedPosition)
        super.onSaveInstanceState(outState)
    }

    override fun setToolbarTitle(title: String) {
        // The action bar is left alone once the activity is going away.
        if (!isFinishing && !isDestroyed) {
            this.supportActionBar?.title = title
        }
    }

    override fun showFallback() {
        if (!isFinishing && !isDestroyed) {
            // Commit throws IllegalStateException once state has been saved; that case is recorded
            // to Crashlytics and the swap is skipped.
            try {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, WifiDisconnectedFragment())
                        .commit()
            } catch (e: IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Consent result from the GDPR library; ends the startup progress started in onCreate before
     * choosing a screen.
     */
    override fun onConsentInfoUpdate(gdprConsentResult: GDPRConsentState?, isNewGdpId: Boolean) {
        unlockDrawer()
        findViewById<ProgressBar>(R.id.main_progress_bar).visibility = View.GONE
        idlingResource?.markEnded()
        if (gdprConsentResult != null) {
            val consent = gdprConsentResult.consent
            // Only the two personal consent values enable collection; any other value, such as
            // non-personal consent, calls the default and disables it.
            if (consent === GDPRConsent.PERSONAL_CONSENT || consent === GDPRConsent.AUTOMATIC_PERSONAL_CONSENT) {
                setAnalyticsEnabled(true)
            } else {
                setAnalyticsEnabled()
            }
            Logger.debug(TAG, gdprConsentResult.consent.toString())
        }
        // An about screen already present, for example restored after recreation, is left in place
        // instead of being replaced.
        val aboutFragment =
            supportFragmentManager.findFragmentByTag(AboutFragment.tag)
        if (!isFinishing && !isDestroyed && aboutFragment == null) {
            // A remembered camera goes straight to its video list; without one the discovery
            // screen starts.
            if (selectedCamera != null) {
                onCameraFound(selectedCamera!!.host)
            } else {
                try {
                    supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.main_container, DiscoveringFragment())
                            .commit()
                } catch (e: IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Ends any pending progress marker, closes the drawer, then starts a new marker for building
     * the video list.
     */
    override fun onCameraFound(host: String) {
        if (isFinishing) return
        findViewById<ProgressBar>(R.id.main_progress_bar).visibility = View.GONE
        idlingResource?.markEnded()
        closeDrawer()
        idlingResource?.markStarted()
        scope.launch {
            // Unknown hosts get a new device whose two values are both the host; it is not
            // inserted here, unlike findOrCreateCamera.
            val d = mDb.deviceDao.getByHost(host)
            val videoListFragment =
                VideoListFragment.newInstance(d ?: DashCamDevice(host, host))
            if (!isFinishing && !isDestroyed) {
                try {
                    // The swap runs on the main thread; if commit throws after state was saved,
                    // the error is logged and the activity finishes.
                    withContext(Dispatchers.Main) {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.main_container, videoListFragment)
                            .commit()
                    }
                } catch (e: IllegalStateException) {
                    Logger.logException(TAG, e)
                    finish()
                }
            }
        }
    }

    override fun unlockDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * The drawer is closed before locking so it cannot stay open while locked shut.
     */
    override fun lockDrawer() {
        closeDrawer()
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        supportActionBar?.setHomeButtonEnabled(false)
    }

    /**
     * Also clears the nav view's checked camera, so the highlight does not outlive the open
     * drawer.
     */
    private fun closeDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.closeDrawers()
        mCameraNavView.clearCheckedCamera()
    }

    /**
     * Three paths: billing setup failed shows a snackbar; not connected reconnects and retries;
     * connected queries the products and builds the dialog in the background.
     */
    override fun onSubscriptionRequested() {
        if (subscriptionPending) {
            return
        }
        subscriptionPending = true
        val progressBar = findViewById<ProgressBar>(R.id.billing_progress_bar)
        progressBar.visibility = View.VISIBLE
        if (billing.hasSetupFailed) {
            Snackbar.make(findViewById(R.id.main_activity_root),
                getString(R.string.billing_error),
                Snackbar.LENGTH_LONG).show()
            subscriptionPending = false
            progressBar.visibility = View.GONE
            return
        }
        // The guard is cleared before the retry, otherwise the recursive call would return at
        // once.
        if (!billing.isConnected) {
            Logger.logException(TAG,
                    IllegalStateException("subscription requested but billing is not initialized"))
            idlingResource?.markStarted()
            billing.startConnection  {
                subscriptionPending = false
                onSubscriptionRequested()
                idlingResource?.markEnded()
            }
        } else {
            mAnalytics.logEvent("subscription_dialog_shown")
            idlingResource?.markStarted()
            // The product query and view setup run off the main thread; only creating and showing
            // the dialog move to Main below.
            GlobalScope.launch {
                val subs = billing.queryAvailableSubs()
                val builder = AlertDialog.Builder(this@MainActivity)
                val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_subscription, null)
                val container = dialogView.findViewById<ConstraintLayout>(R.id.subscription_container)
                val errorText = dialogView.findViewById<TextView>(R.id.billing_error)
                val errorContainer = dialogView.findViewById<LinearLayout>(R.id.billing_error_container)
                val imOnline = dialogView.findViewById<Button>(R.id.im_online)
                val weekly = dialogView.findViewById<Button>(R.id.weekly)
                val monthly = dialogView.findViewById<Button>(R.id.monthly)
                val freeTrialInfo =
                    dialogView.findViewById<TextView>(R.id.free_trial_info)
                val yearly = dialogView.findViewById<Button>(R.id.yearly)
                val moreOptions = dialogView.findViewById<TextView>(R.id.more_options)
                val moreOptionsChevron = dialogView.findViewById<ImageView>(R.id.more_chevron)
                val moreOptionsContainer = dialogView.findViewById<ConstraintLayout>(R.id.more_options_container)
                val monthlyMore = dialogView.findViewById<Button>(R.id.monthly_more)
                val yearlyMore = dialogView.findViewById<Button>(R.id.yearly_more)
                // A null product list hides the purchase buttons and shows the error block with
                // billingErrorCode, while the listeners below are still attached.
                if (subs == null) {
                    container.visibility = View.GONE
                    errorContainer.visibility = View.VISIBLE
                    errorText.text = String.format(getString(R.string.billing_error), billingErrorCode)
                }
                // Calls showSubscriptionDialogIfNeeded, which sees this dialog showing, dismisses
                // it and requests a fresh one, so the products are queried again.
                imOnline.setOnClickListener { showSubscriptionDialogIfNeeded() }
                // Remote config "1" moves both monthly and yearly into the more-options section;
                // "2" moves only yearly; any other value keeps both on the main buttons. Weekly
                // always stays on the main buttons.
                if (mRemoteConfig.subscriptionTypesAvailable == "1") {
                    monthlyMore.visibility = View.VISIBLE
                    monthly.visibility = View.GONE
                }
                if (mRemoteConfig.subscriptionTypesAvailable == "1"
                        || mRemoteConfig.subscriptionTypesAvailable == "2") {
                    yearlyMore.visibility = View.VISIBLE
                    yearly.visibility = View.GONE
                    moreOptions.visibility = View.VISIBLE
                    moreOptionsChevron.visibility = View.VISIBLE
                }
                // The label and the chevron share one listener that logs the click and reveals the
                // hidden options.
                val moreListener: (View) -> Unit = {
                    mAnalytics.logEvent("more_subscription_click")
                    moreOptionsContainer.visibility = View.VISIBLE
                }
                moreOptions.setOnClickListener(moreListener)
                moreOptionsChevron.setOnClickListener(moreListener)
                for (details in subs ?: emptyList()) {
                    // Each product is expected to carry at least one offer; the first offer and
                    // its first pricing phase give the price text and are passed to the purchase
                    // flow.
                    val sub = details.subscriptionOfferDetails!!.first()
                    val pricingPhase = sub.pricingPhases.pricingPhaseList[0]
                    // Products whose id matches none of the three constants leave the dialog
                    // unchanged.
                    when (details.productId) {
                        YEARLY -> {
                            yearly.text = String.format(this@MainActivity.getString(R.string.subscription_cta_year),
                                pricingPhase.formattedPrice
                            )
                            yearly.setOnClickListener {
                                onYearlyChosen(details, sub)
                            }
                            // The more-options buttons copy the main text and launch the same
                            // flow; only their analytics event differs.
                            yearlyMore.text = yearly.text
                            yearlyMore.setOnClickListener {
                                onYearlyMoreChosen(details, sub)
                            }
                        }
                        WEEKLY -> {
                            // billingPeriod is an ISO 8601 period string; for example "P1W"
                            // normalized to a days-only period gives 7, shown as the free trial
                            // length.
                            val freeTrialPeriod = Period
                                .parse(pricingPhase.billingPeriod)
                                .normalizedStandard(PeriodType.days())
                            freeTrialInfo.text = String.format(
                                this@MainActivity.getString(R.string.free_trial_info, freeTrialPeriod.days))
                            weekly.text = String.format(this@MainActivity.getString(R.string.subscription_cta_week),
                                pricingPhase.formattedPrice
                            )
                            weekly.setOnClickListener {
                                onWeeklyChosen(details, sub)
                            }
                        }
                        MONTHLY -> {
                            monthly.text = String.format(this@MainActivity.getString(R.string.subscription_cta_month),
                                pricingPhase.formattedPrice
                            )
                            monthly.setOnClickListener {
                                onMonthlyChosen(details, sub)
                            }
                            monthlyMore.text = monthly.text
                            monthlyMore.setOnClickListener {
                                onMonthlyMoreChosen(details, sub)
                            }
                        }
                    }
                }
                // The dismiss listener below clears the pending guard, so a later request can
                // build a new dialog.
                GlobalScope.launch(Dispatchers.Main) {
                    if (!isFinishing) {
                        idlingResource?.markEnded()
                        builder.setView(dialogView)
                        subscriptionDialog = builder.create()
                        subscriptionDialog?.setOnDismissListener {
                            subscriptionPending = false
                        }
                        subscriptionDialog?.show()
                        progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Acts only while a dialog is showing: it dismisses it, clears the guard and requests a new
     * one. With no dialog open it only logs.
     */
    private fun showSubscriptionDialogIfNeeded() {
        Logger.debug(TAG, "Checking if subscription dialog should be shown")

        if (subscriptionDialog?.isShowing == true) {
            subscriptionDialog?.dismiss()
            subscriptionPending = false

            Logger.debug(TAG, "Showing subscription dialog")
            onSubscriptionRequested()
        }
    }

    /**
     * The five choice handlers differ only in the analytics event; each starts the billing flow
     * with the chosen product and its first offer.
     */
    private fun onYearlyChosen(
        details: ProductDetails,
        sub: ProductDetails.SubscriptionOfferDetails
    ) {
        mAnalytics.logEvent("yearly_subscription_chosen")
        billing.launchSubscriptionFlow(this, details, sub)
    }

    private fun onMonthlyChosen(
        details: ProductDetails,
        sub: ProductDetails.SubscriptionOfferDetails
    ) {
        mAnalytics.logEvent("monthly_subscription_chosen")
        billing.launchSubscriptionFlow(this, details, sub)
    }

    private fun onWeeklyChosen(
        details: ProductDetails,
        sub: ProductDetails.SubscriptionOfferDetails
    ) {
        mAnalytics.logEvent("weekly_subscription_chosen")
        billing.launchSubscriptionFlow(this, details, sub)
    }

    private fun onYearlyMoreChosen(
        details: ProductDetails,
        sub: ProductDetails.SubscriptionOfferDetails
    ) {
        mAnalytics.logEvent("yearly_more_subscription_chosen")
        billing.launchSubscriptionFlow(this, details, sub)
    }

    private fun onMonthlyMoreChosen(
        details: ProductDetails,
        sub: ProductDetails.SubscriptionOfferDetails
    ) {
        mAnalytics.logEvent("monthly_more_subscription_chosen")
        billing.launchSubscriptionFlow(this, details, sub)
    }

    /**
     * The connect button leads to onIpConfirmed, the cancel button to onIpCancelled; both come
     * with the dialog that fired them.
     */
    override fun showIpDialog(listener: BlackVueHandler.Listener?) {
        Logger.debug(TAG, "Showing IP Field Dialog")
        val builder = AlertDialog.Builder(this)
        val inflater = this@MainActivity.layoutInflater
        val dialogContent = inflater.inflate(R.layout.dialog_ip, null)
        builder.setView(dialogContent)
            .setPositiveButton(R.string.connect) { dialog, _ -> onIpConfirmed(dialogContent, listener,
                dialog
            ) }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, id: Int ->
                onIpCancelled(listener, dialog)
            }
        val dialog = builder.create()
        // Back or a touch outside cancels the dialog; the buttons only dismiss it, so the listener
        // hears onConfirm or onCancel once.
        dialog.setOnCancelListener { dialog1: DialogInterface -> onIpDismissed(listener, dialog1) }
        dialog.show()
    }

    /**
     * Reached on back or an outside touch and reports a cancel to the listener.
     */
    private fun onIpDismissed(listener: BlackVueHandler.Listener?, dialogInterface: DialogInterface) {
        listener?.onCancel()
    }

    /**
     * The dialog is dismissed rather than cancelled, so the cancel listener above does not report
     * onCancel a second time.
     */
    private fun onIpCancelled(listener: BlackVueHandler.Listener?, dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
        listener?.onCancel()
    }

    /**
     * An empty field, or one of spaces alone, falls back to the loopback host. trim removes spaces
     * and control characters at both ends.
     */
    private fun onIpConfirmed(dialogContent: View, listener: BlackVueHandler.Listener?, dialogInterface: DialogInterface) {
        // The listener is told about the confirm before navigation starts; for example "  cam  "
        // becomes "cam".
        val ipField = dialogContent.findViewById<EditText>(R.id.blackvue_ip)
        listener?.onConfirm()
        if (ipField.text.trim { it <= ' ' }.isNotEmpty()) {
            onCameraFound(ipField.text.toString().trim { it <= ' ' })
        } else {
            onCameraFound("127.0.0.1")
        }
    }

    /**
     * The message names the camera; yes leads to onDeleteConfirmed, no to onDeleteCancelled.
     */
    override fun onCameraDeleteRequested(camera: DashCamDevice) {
        val builder = AlertDialog.Builder(this).setTitle(getString(R.string.delete_camera))
        val deleteMessage = String.format(getString(R.string.camera_delete_confirmation), camera.name)
        val alert = builder.setMessage(deleteMessage)
            .setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface, id1: Int -> onDeleteConfirmed(camera, dialog) }
            .setNegativeButton(getString(R.string.no)) { dialog: DialogInterface, id: Int -> onDeleteCancelled(dialog) }
            .create()
        alert.show()
    }

    /**
     * The GDPR library calls back here when the user must choose; progress ends first so the
     * consent dialog is not covered, and the choice later reaches onConsentInfoUpdate.
     */
    override fun onConsentNeedsToBeRequested(data: GDPRPreperationData?) {
        findViewById<ProgressBar>(R.id.main_progress_bar).visibility = View.GONE
        idlingResource?.markEnded()
        GDPR.getInstance().showDialog(this, mGDPRSetup, data?.location)
    }

    override fun showDiscoveringFragment() {
        if (!isFinishing && !isDestroyed) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.main_container, DiscoveringFragment())
                .commit()
        }
    }

    /**
     * Blocking database calls, so it is called away from the main thread, hence the nav update
     * posted to the UI thread. A missing host is inserted and read back, then its last-seen time
     * and version info are refreshed, saved, and its id kept in preferences for the next start.
     */
    @Throws(IOException::class)
    override fun findOrCreateCamera(host: String): DashCamDevice? {
        var camera = mDb.deviceDao.getByHost(host)
        if (camera == null) {
            mDb.deviceDao.insert(DashCamDevice(host, host))
            camera = mDb.deviceDao.getByHost(host)
        }
        camera?.let {
            it.updateLastSeen()
            it.fetchVersionInfo(this)
            mDb.deviceDao.update(it)
            mPrefs.edit().putInt(CAMERA_UID, it.deviceId).apply()
        }
        selectedCamera = camera
        this.runOnUiThread { mCameraNavView.setSelectedCamera(camera) }
        return camera
    }

    /**
     * Returns to the discovery screen and closes any open camera menus in the drawer.
     */
    override fun onDiscoveryFailed() {
        closeDrawer()
        if (!this.isFinishing && !this.isDestroyed) {
            try {
                this.supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_container, DiscoveringFragment())
                    .commit()
            } catch (e: IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        mCameraNavView.dismissCameraMenus()
    }

    /**
     * The field starts with the current name; save leads to onRenameConfirmed, cancel to
     * onRenameCancelled.
     */
    override fun onCameraRenameRequested(camera: DashCamDevice) {
        mAnalytics.logEvent("camera_rename_requested")
        val builder = AlertDialog.Builder(this)
        val inflater = this@MainActivity.layoutInflater
        val dialogContent: View = inflater.inflate(R.layout.dialog_camera_rename, null)
        val nameField = dialogContent.findViewById<EditText>(R.id.camera_name)
        nameField.setText(camera.name, TextView.BufferType.EDITABLE)
        builder.setView(dialogContent)
            .setPositiveButton(R.string.save) { dialog: DialogInterface, _: Int -> onRenameConfirmed(nameField, camera, dialog) }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                onRenameCancelled(dialog)
            }
        builder.create().show()
    }

    private fun onRenameCancelled(dialogInterface: DialogInterface) {
        mAnalytics.logEvent("camera_rename_cancelled")
        dialogInterface.cancel()
    }

    /**
     * An empty field leaves the name unchanged. The row is updated in the background; the drawer
     * item and, if this is the selected camera, the toolbar title change on the main thread.
     */
    private fun onRenameConfirmed(nameField: EditText, camera: DashCamDevice, dialogInterface: DialogInterface) {
        if (nameField.text.isNotEmpty()) {
            mAnalytics.logEvent("camera_renamed")
            camera.name = nameField.text.toString()
            GlobalScope.launch {
                mDb.deviceDao.update(camera)
                GlobalScope.launch(Dispatchers.Main) {
                    if (!isFinishing && !isDestroyed) {
                        mCameraNavView.renameCameraItem(camera)
                        dialogInterface.dismiss()
                        if (selectedCamera == camera) {
                            setToolbarTitle(camera.name)
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the product ids of every purchase for the about screen; the tag lets other methods
     * find it and the back stack entry lets back return to the previous screen.
     */
    override fun showAboutFragment() {
        if (!isFinishing && !isDestroyed) {
            val allSkus = ArrayList<String>()
            billing.purchases.forEach {
                allSkus.addAll(it.products)
            }
            val aboutFragment = AboutFragment.newInstance(allSkus,
                billing.isSubscriptionUpdateSupported()
            )
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.main_container, aboutFragment, AboutFragment.tag)
                .addToBackStack("AboutFragment")
                .commit()
        }
    }

    /**
     * Deletes the row in the background, then removes its drawer item on the main thread unless
     * the activity is going away.
     */
    private fun onDeleteConfirmed(camera: DashCamDevice, dialogInterface: DialogInterface) {
        mAnalytics.logEvent("camera_deleted")
        GlobalScope.launch {
            mDb.deviceDao.delete(camera)
            GlobalScope.launch(Dispatchers.Main) {
                if (!isFinishing && !isDestroyed) {
                    mCameraNavView.removeCameraItem(camera)
                    dialogInterface.dismiss()
                }
            }
        }
    }

    private fun onDeleteCancelled(dialogInterface: DialogInterface) {
        mAnalytics.logEvent("camera_delete_cancelled")
        dialogInterface.cancel()
    }

    /**
     * The default of false means a call with no argument turns off both Crashlytics and analytics
     * collection.
     */
    private fun setAnalyticsEnabled(enabled: Boolean = false) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
        if (enabled) {
            mAnalytics.enableCollection()
        } else {
            mAnalytics.disableCollection()
        }
    }

    /**
     * Loads the camera whose id was stored under CAMERA_UID, with -1 when none was stored, then on
     * the main thread either runs the consent check on a fresh start or restores saved selection
     * and ends progress on recreation.
     */
    private fun onBillingInitialized() {
        billingErrorCode = -1
        idlingResource?.markStarted()
        GlobalScope.launch {
            selectedCamera = mDb.deviceDao.getById(mPrefs.getInt(CAMERA_UID, -1))
            GlobalScope.launch(Dispatchers.Main) {
                if (savedState == null) {
                    GDPR.getInstance().checkIfNeedsToBeShown(this@MainActivity, mGDPRSetup)
                } else {
                    // Restore the selection saved before the activity was recreated
                    selectedName = savedState?.getString(BUNDLE_SELECTED_NAME) ?: ""
                    selectedPosition = savedState?.getInt(BUNDLE_SELECTED_POSITION) ?: -1
                    findViewById<ProgressBar>(R.id.main_progress_bar).visibility = View.GONE
                    idlingResource?.markEnded()
                }
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
            }
        }
    }

    /**
     * Closes any open subscription dialog, reloads the video list for the selected host or
     * loopback, and rebuilds the about screen so it shows the new purchases.
     */
    private fun onPurchasesChanged() {
        subscriptionDialog?.let { dialog ->
            if (!isFinishing && !isDestroyed && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        val host = selectedCamera?.host ?: "127.0.0.1"
        onCameraFound(host)
        val aboutFragment = supportFragmentManager
            .findFragmentByTag(AboutFragment.tag)
        if (aboutFragment != null) {
            supportFragmentManager.popBackStack()
            showAboutFragment()
        }
    }

    /**
     * Holds the preference and bundle keys and the three product ids matched against each
     * product's id in the subscription dialog.
     */
    companion object {
        private const val TAG = "MainActivity"
        private const val CAMERA_UID = "CAMERA_UID"
        private const val BUNDLE_SELECTED_NAME = "BUNDLE_SELECTED_NAME"
        private const val BUNDLE_SELECTED_POSITION = "BUNDLE_SELECTED_POSITION"
        private const val YEARLY = "viewer_for_blackvue_subscription_yearly"
        private const val WEEKLY = "viewer_for_blackvue_subscription_weekly"
        private const val MONTHLY = "viewer_for_blackvue_subscription_monthly"
    }
}
