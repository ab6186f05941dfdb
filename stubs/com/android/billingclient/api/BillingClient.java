// Stand-in for the Play Billing client (the store is a service that isn't here): it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;

public class BillingClient {

	public static final class BillingResponseCode {
		public static final int FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0,
			USER_CANCELED = 1, ITEM_UNAVAILABLE = 4;
	}

	public static final class FeatureType {
		public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private final PurchasesUpdatedListener listener;
	private volatile boolean connected;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		connected = true;
		BillingStandIn.connect(this, true);
		post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
	}

	public void endConnection() {
		connected = false;
		BillingStandIn.connect(this, false);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		BillingResult result = result(BillingResponseCode.OK);
		// No store takes the payment, so every flow ends cancelled.
		if (connected) update(BillingResponseCode.USER_CANCELED, null);
		return result;
	}

	public BillingResult isFeatureSupported(String feature) {
		return result(FeatureType.SUBSCRIPTIONS_UPDATE.equals(feature)
			? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
	}

	/** The given code, or SERVICE_DISCONNECTED when not connected. */
	BillingResult result(int code) {
		return connected ? new BillingResult(code, "")
			: new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
	}

	/** Tells the purchases listener on the main looper. */
	void update(int code, List<Purchase> purchases) {
		post(() -> listener.onPurchasesUpdated(new BillingResult(code, ""), purchases));
	}

	private void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected) callback.run();
		});
	}
}
