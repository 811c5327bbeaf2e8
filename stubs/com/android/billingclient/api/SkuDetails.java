package com.android.billingclient.api;

// A stand-in for the Google Play Billing Library 3.x client, so the app runs on the JVM under Robolectric.
// With no store there is no price list: a SKU's details carry its id, and no price.

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public long getPriceAmountMicros() {
        return 0L;
    }
}
