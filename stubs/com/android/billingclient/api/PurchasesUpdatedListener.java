package com.android.billingclient.api;

// A stand-in for the Google Play Billing Library 3.x client, so the app runs on the JVM under Robolectric.

import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
