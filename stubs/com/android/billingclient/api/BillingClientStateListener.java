// Stand-in for the Play Billing connection listener (the store is a service that isn't here).
package com.android.billingclient.api;

public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
