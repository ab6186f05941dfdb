// Stand-in for a Play Billing purchase (the store is a service that isn't here).
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

	public static final class PurchaseState {
		public static final int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2;
	}

	private final List<String> products;
	private final String purchaseToken;
	private final int purchaseState;
	volatile boolean acknowledged;

	/**
	 * Built here from its fields, unlike Play Billing, which makes a Purchase from the store's
	 * JSON data and signature.
	 */
	public Purchase(List<String> products, String purchaseToken, int purchaseState) {
		this.products = products;
		this.purchaseToken = purchaseToken;
		this.purchaseState = purchaseState;
	}

	public List<String> getProducts() {
		return products;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}
}
