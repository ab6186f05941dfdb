/*
 * Keeps the app's Play Billing subscription state: it connects a BillingClient, holds the latest
 * list of subscription purchases, and answers whether the user is subscribed. startConnection must
 * run first, because every query and purchase flow goes through billingClient, and while that is
 * null they only log or return nothing. Purchases reach updatePurchases from two places: the
 * client's purchase-update callback and refreshPurchases. updatePurchases tells purchase listeners
 * when the set of tokens changes. isSubscribed reads the stored list and checks it against
 * subscriptionIds, the same IDs used to query products.
 */
package com.beltalin.blackviewer.billing

import app.analytics.AnalyticsTracker
import app.analytics.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.beltalin.blackviewer.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Billing(private val context: Context, private val analytics: AnalyticsTracker) {

	private var connected = false
	val isConnected get() = connected
	private var setupFailed = false
	val hasSetupFailed get() = setupFailed
	private var billingClient: BillingClient? = null
	/**
	 * Replaced as a whole list on each update and never changed in place; isSubscribed reads it.
	 */
	var purchases = listOf<Purchase>()
		private set
	/**
	 * Used both to build the product query and to decide in isSubscribed which purchased products
	 * count as a subscription.
	 */
	private val subscriptionIds = arrayListOf(
		"viewer_for_blackvue_subscription_monthly",
		"viewer_for_blackvue_subscription_yearly",
		"viewer_for_blackvue_subscription_weekly"
	)
	private val purchaseListeners = mutableSetOf<PurchaseListener>()
	private val setupListeners = mutableSetOf<SetupListener>()

	/**
	 * Given to the client when it is built, so purchase results from launched flows arrive in
	 * onPurchasesUpdated.
	 */
	private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->

		onPurchasesUpdated(billingResult, list)
	}

	interface PurchaseListener {
		fun onPurchasesChanged()
	}

	interface SetupListener {
		fun onSetupFinished()
	}

	// Intent of the Play Store billing service, used to check whether in-app billing is available
	private fun getBindServiceIntent(): Intent {

		return Intent("com.android.vending.billing.InAppBillingService.BIND").apply {
			`package` = "com.android.vending"
		}
	}

	/**
	 * Only purchases in the PURCHASED state are handled; pending ones are skipped. The
	 * "subscribed" event is logged on every update that carries a purchased purchase, including
	 * ones already acknowledged. The acknowledge call runs on IO, and a null client gives a null
	 * result, which is logged as a failure.
	 */
	private suspend fun handlePurchase(purchase: Purchase) {

		if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
			val event = Bundle()
			event.putString("product_id", purchase.products.first())
			analytics.logEvent("subscribed", event)
			if (!purchase.isAcknowledged) {
				// Acknowledge purchase
				val params = AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.purchaseToken)
				val ackResult = withContext(Dispatchers.IO) {
					billingClient?.acknowledgePurchase(params.build())
				}
				if (ackResult?.responseCode == BillingClient.BillingResponseCode.OK) {
					Logger.debug(TAG, "Purchase acknowledged")
				} else {
					log("Could not acknowledge purchase", ackResult)
				}
			}
		}
	}

	private fun onPurchasesUpdated(
		billingResult: BillingResult,
		newPurchases: MutableList<Purchase>?
	) {

		when {
			// An OK code with a null list does not match here and falls through to the error
			// branch.
			billingResult.responseCode == BillingClient.BillingResponseCode.OK && newPurchases != null -> {
				// The list is stored and listeners are told first, before any acknowledgement,
				// because each purchase is then handled in its own GlobalScope coroutine.
				updatePurchases(newPurchases)
				newPurchases.forEach {
					GlobalScope.launch {
						handlePurchase(it)
					}
				}
			}
			billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
				Logger.debug(TAG, "User cancelled purchase")
			}
			else -> {
				log("purchase update error", billingResult)
			}
		}
	}

	private fun updatePurchases(newPurchases: List<Purchase>) {

		// Tokens are compared in order, so old [A,B] against new [B,A] counts as a change. A
		// purchase whose state moves from pending to purchased keeps its token, so it replaces the
		// list without telling listeners.
		val oldPurchaseIds = purchases.map { it.purchaseToken }
		val newPurchaseIds = newPurchases.map { it.purchaseToken }
		purchases = newPurchases
		if (oldPurchaseIds != newPurchaseIds) {
			Logger.debug(TAG, "Purchases have changed")
			purchaseListeners.forEach {
				it.onPurchasesChanged()
			}
		}
	}

	fun launchSubscriptionUpdate(
		activity: Activity,
		productDetail: ProductDetails,
		offerDetail: ProductDetails.SubscriptionOfferDetails,
		oldPurchaseToken: String
	) {

		val productDetailsParamsList = listOf(
			BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(productDetail)
				.setOfferToken(offerDetail.offerToken)
				.build()
		)
		// Replacement mode 2; the old purchase token then names the subscription being replaced.
		val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
			.setSubscriptionReplacementMode(2)
			.setOldPurchaseToken(oldPurchaseToken)
			.build()
		val billingParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(productDetailsParamsList)
			.setSubscriptionUpdateParams(updateParams)
			.build()
		val billingResult = billingClient?.launchBillingFlow(activity, billingParams)

		// With no client the result is null, which is not OK, so this logs with a null code.
		if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
			log("Could not update subscription", billingResult)
		}
	}

	fun launchSubscriptionFlow(
		activity: Activity,
		productDetail: ProductDetails,
		offerDetail: ProductDetails.SubscriptionOfferDetails
	) {

		val productDetailsParamsList = listOf(
			BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(productDetail)
				.setOfferToken(offerDetail.offerToken)
				.build()
		)

		val billingParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(productDetailsParamsList)
			.build()
		val billingResult = billingClient?.launchBillingFlow(activity, billingParams)

		if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
			log("Could not start subscription flow", billingResult)
		}
	}

	fun isSubscriptionUpdateSupported(): Boolean {

		val billingResult =
			billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
		// A null result, meaning no client, is not in the list, so the answer is false.
		val isSupported = billingResult?.responseCode in listOf(BillingClient.BillingResponseCode.OK)

		if (!isSupported) {
			log("Subscription update not supported", billingResult)
		}

		return isSupported
	}

	/**
	 * On OK this returns productDetailsList as the library gives it, and that may be null. A
	 * failed query or a missing client gives an empty list.
	 */
	suspend fun queryAvailableSubs(): List<ProductDetails>? {

		val productList = subscriptionIds.map { productId ->
			QueryProductDetailsParams.Product.newBuilder()
				.setProductId(productId)
				.setProductType("subs")
				.build()
		}
		val builder = QueryProductDetailsParams.newBuilder()
		builder.setProductList(productList)

		return withContext(Dispatchers.IO) {
			val result = billingClient?.queryProductDetails(builder.build())

			if (result?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
				result.productDetailsList
			} else {
				log("Could not fetch available subs", result?.billingResult)
				emptyList()
			}
		}
	}

	/**
	 * Does nothing unless setup succeeded. After a failed setup the client is kept, and the next
	 * startConnection reuses it.
	 */
	fun endConnection() {

		if (isConnected) {
			Logger.debug(TAG, "Ending billing connection")
			billingClient?.endConnection()
			billingClient = null
			connected = false
		}
	}

	/**
	 * The callback runs once per setup result. On success it runs only after refreshPurchases
	 * finishes, on a GlobalScope coroutine. On failure it runs at once. Setup listeners are told
	 * straight away in both cases, so on success they may run before purchases are loaded.
	 */
	fun startConnection(onSetupFinished: () -> Unit) {

		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(context)
				.setListener(purchasesUpdatedListener)
				.enablePendingPurchases()
				.build()
			Logger.debug(TAG, "Creating Billing Client")
		}

		billingClient?.startConnection(object : BillingClientStateListener {

			override fun onBillingSetupFinished(billingResult: BillingResult) {

				if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
					Logger.debug(TAG, "Billing initialized")
					connected = true
					GlobalScope.launch {
						refreshPurchases()
						onSetupFinished()
					}
				} else {
					log("Could not start billing connection", billingResult)
					setupFailed = true
					onSetupFinished()
				}
				setupListeners.forEach {
					it.onSetupFinished()
				}
			}

			// Only logs here; connected keeps its value.
			override fun onBillingServiceDisconnected() {

				Logger.error(TAG, "Billing service disconnected")
			}
		})
	}

	/**
	 * The build flag comes before everything else. Next, the Play Store billing service must
	 * resolve, or the answer is false. After that, only PURCHASED purchases count: for example, a
	 * single PENDING purchase of the weekly product returns false.
	 */
	fun isSubscribed(): Boolean {

		if (BuildConfig.ALWAYS_SUBSCRIBED) {
			return true
		}

		if (context.packageManager.queryIntentServices(getBindServiceIntent(), 0).isEmpty()) {
			Logger.error(TAG, "IAB not available")
			return false
		}

		val purchaseProducts = mutableListOf<String>()
		purchases.forEach {
			if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
				purchaseProducts += it.products
			}
		}

		if (purchaseProducts.isNotEmpty()) {
			purchaseProducts.forEach {
				if (it in subscriptionIds) {
					return true
				}
			}
			return false
		}

		return false
	}

	/**
	 * The query suspends on the billing client's own dispatching. The list is then applied on
	 * Main, so purchase listeners run on the main thread. A null purchasesList counts as empty,
	 * which clears stored purchases and notifies listeners if there were any.
	 */
	suspend fun refreshPurchases() {

		val params = QueryPurchasesParams.newBuilder()
			.setProductType("subs")
		val result = billingClient?.queryPurchasesAsync(params.build())
		if (result?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
			Logger.debug(TAG, "Purchases refreshed")
			withContext(Dispatchers.Main) {
				updatePurchases(result.purchasesList ?: emptyList())
			}
		} else {
			log("Could not fetch purchases", result?.billingResult)
		}
	}

	fun removeSetupListener(listener: SetupListener) {

		setupListeners.remove(listener)
	}

	fun addSetupListener(listener: SetupListener) {

		setupListeners.add(listener)
	}

	fun removePurchaseListener(listener: PurchaseListener) {

		purchaseListeners.remove(listener)
	}

	fun addPurchaseListener(listener: PurchaseListener) {

		purchaseListeners.add(listener)
	}

	private fun log(message: String, billingResult: BillingResult?) {
		// A null result prints "null" for both the code and the debug message.
		Logger.error(TAG, "${message}: Code: ${billingResult?.responseCode}" +
				" Debug: ${billingResult?.debugMessage}")
	}

	companion object {
		private const val TAG = "Billing"
	}
}
