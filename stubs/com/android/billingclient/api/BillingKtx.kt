// A stand-in for the Google Play Billing Library 3.x Kotlin extensions (com.android.billingclient:billing-ktx),
// so the app runs on the JVM under Robolectric.
@file:JvmName("BillingKt")

package com.android.billingclient.api

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

/**
 * Unlike billing-ktx, these return at once without waiting on a callback.
 */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult = querySkuDetailsNow(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledgeNow(params)
