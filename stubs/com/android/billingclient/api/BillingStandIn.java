// Stand-in for the Play store's records (the store is a service that isn't here): empty, so the app is unpaid; only a test's own call fills it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingStandIn {

	private static final List<ProductDetails> products = new ArrayList<>();
	private static final List<Purchase> purchases = new ArrayList<>();
	private static final Set<BillingClient> clients = new LinkedHashSet<>();

	private BillingStandIn() {
	}

	/** Test hook: puts a product on sale. */
	public static synchronized void addProduct(ProductDetails product) {
		products.add(product);
	}

	/** Test hook: records an owned purchase and tells connected clients, as a completed purchase would. */
	public static synchronized void addPurchase(Purchase purchase) {
		purchases.add(purchase);
		for (BillingClient client : clients) {
			client.update(BillingClient.BillingResponseCode.OK, new ArrayList<>(purchases));
		}
	}

	/** Test hook: empties the store. */
	public static synchronized void reset() {
		products.clear();
		purchases.clear();
	}

	static synchronized void connect(BillingClient client, boolean connected) {
		if (connected) clients.add(client);
		else clients.remove(client);
	}

	static synchronized List<ProductDetails> products(List<String> productIds) {
		List<ProductDetails> found = new ArrayList<>();
		for (ProductDetails product : products) {
			if (productIds.contains(product.getProductId())) found.add(product);
		}
		return found;
	}

	static synchronized List<Purchase> purchases() {
		return new ArrayList<>(purchases);
	}

	static synchronized Purchase purchase(String purchaseToken) {
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
		}
		return null;
	}
}
