// Stand-in for the Play Billing purchase flow parameters (the store is a service that isn't here).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

	List<ProductDetailsParams> productDetailsParamsList;
	SubscriptionUpdateParams subscriptionUpdateParams;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private final BillingFlowParams params = new BillingFlowParams();

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
			params.productDetailsParamsList = list;
			return this;
		}

		public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams updateParams) {
			params.subscriptionUpdateParams = updateParams;
			return this;
		}

		public BillingFlowParams build() {
			return params;
		}
	}

	public static final class ProductDetailsParams {
		ProductDetails productDetails;
		String offerToken;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private final ProductDetailsParams params = new ProductDetailsParams();

			public Builder setProductDetails(ProductDetails productDetails) {
				params.productDetails = productDetails;
				return this;
			}

			public Builder setOfferToken(String offerToken) {
				params.offerToken = offerToken;
				return this;
			}

			public ProductDetailsParams build() {
				return params;
			}
		}
	}

	public static final class SubscriptionUpdateParams {
		int replacementMode;
		String oldPurchaseToken;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private final SubscriptionUpdateParams params = new SubscriptionUpdateParams();

			public Builder setSubscriptionReplacementMode(int mode) {
				params.replacementMode = mode;
				return this;
			}

			public Builder setOldPurchaseToken(String token) {
				params.oldPurchaseToken = token;
				return this;
			}

			public SubscriptionUpdateParams build() {
				return params;
			}
		}
	}
}
