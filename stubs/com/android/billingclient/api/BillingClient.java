package com.android.billingclient.api;

// A stand-in for the Google Play Billing Library 3.x client (com.android.billingclient:billing), so the app
// runs on the JVM under Robolectric. There is no Play store here: the connection sets up, nothing has been
// bought, and a purchase flow ends with the item unavailable. Only a test's own call to setPurchasesForTest
// puts purchases in the store.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The store's purchases by SKU type, shared by every client as the Play store is; empty unless a test sets them. */
    private static final Map<String, List<Purchase>> STORE = new HashMap<>();

    /**
     * Test hook: what the store holds as bought of that SKU type from now on (replaces the previous content).
     */
    public static void setPurchasesForTest(String skuType, Purchase... purchases) {
        synchronized (STORE) {
            STORE.put(skuType, new ArrayList<>(Arrays.asList(purchases)));
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build() throws unless this is called; this stub records nothing and never
         * checks it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Sets up at once and reports it on the main thread, as the library does.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds here and onBillingServiceDisconnected is never called, unlike the
        // library.
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * The store's purchases of that type; no list while not connected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (STORE) {
            if (STORE.containsKey(skuType)) {
                found.addAll(STORE.get(skuType));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * No store can sell here: the flow ends with the item unavailable and no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = connected
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE)
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, null);
            }
        });
        return result;
    }

    /** Used by querySkuDetails (BillingKtx.kt): one entry per SKU asked for. */
    SkuDetailsResult querySkuDetailsNow(SkuDetailsParams params) {
        if (!connected) {
            return new SkuDetailsResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        // Unlike Play, which lists only SKUs it knows, every SKU asked for gets details here.
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku));
        }
        return new SkuDetailsResult(new BillingResult(BillingResponseCode.OK), list);
    }

    /** Used by acknowledgePurchase (BillingKtx.kt): marks the store's purchase with that token. */
    BillingResult acknowledgeNow(AcknowledgePurchaseParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        synchronized (STORE) {
            for (List<Purchase> purchases : STORE.values()) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        purchase.acknowledge();
                        return new BillingResult(BillingResponseCode.OK);
                    }
                }
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
    }
}
