package com.android.billingclient.api;

// A stand-in for the Google Play Billing Library 3.x client, so the app runs on the JVM under Robolectric.

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
