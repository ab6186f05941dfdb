// Stand-in for the Play Billing Kotlin extensions (the store is a service that isn't here): they answer from BillingStandIn.
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
	val result = result(BillingClient.BillingResponseCode.OK)
	if (result.responseCode != BillingClient.BillingResponseCode.OK) return result
	val purchase = BillingStandIn.purchase(params.purchaseToken)
		?: return result(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
	purchase.acknowledged = true
	return result
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
	val result = result(BillingClient.BillingResponseCode.OK)
	if (result.responseCode != BillingClient.BillingResponseCode.OK) return ProductDetailsResult(result, null)
	return ProductDetailsResult(result, BillingStandIn.products(params.productList.map { it.productId }))
}

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult {
	val result = result(BillingClient.BillingResponseCode.OK)
	if (result.responseCode != BillingClient.BillingResponseCode.OK) return PurchasesResult(result, emptyList())
	return PurchasesResult(result, BillingStandIn.purchases())
}
