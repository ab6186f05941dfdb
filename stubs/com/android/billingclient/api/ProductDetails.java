// Stand-in for Play Billing product details (the store is a service that isn't here).
package com.android.billingclient.api;

import java.util.List;

/**
 * Built here straight from a product id and its offers, unlike Play Billing, where ProductDetails
 * has no public constructor and comes only from a product details query.
 */
public final class ProductDetails {

	private final String productId;
	private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

	public ProductDetails(String productId, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
		this.productId = productId;
		this.subscriptionOfferDetails = subscriptionOfferDetails;
	}

	public String getProductId() {
		return productId;
	}

	public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
		return subscriptionOfferDetails;
	}

	public static final class SubscriptionOfferDetails {
		private final String offerToken;
		private final PricingPhases pricingPhases;

		public SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
			this.offerToken = offerToken;
			this.pricingPhases = pricingPhases;
		}

		public String getOfferToken() {
			return offerToken;
		}

		public PricingPhases getPricingPhases() {
			return pricingPhases;
		}
	}

	public static final class PricingPhases {
		private final List<PricingPhase> pricingPhaseList;

		public PricingPhases(List<PricingPhase> pricingPhaseList) {
			this.pricingPhaseList = pricingPhaseList;
		}

		public List<PricingPhase> getPricingPhaseList() {
			return pricingPhaseList;
		}
	}

	public static final class PricingPhase {
		private final String formattedPrice;
		/** An ISO-8601 period, e.g. "P1W". */
		private final String billingPeriod;

		public PricingPhase(String formattedPrice, String billingPeriod) {
			this.formattedPrice = formattedPrice;
			this.billingPeriod = billingPeriod;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}

		public String getBillingPeriod() {
			return billingPeriod;
		}
	}
}
