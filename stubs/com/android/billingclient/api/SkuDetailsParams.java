/*
 * The params keep only the SKU list; build checks that a type is set but then drops it, while the
 * library's params keep the type.
 */
package com.android.billingclient.api;

// A stand-in for the Google Play Billing Library 3.x client, so the app runs on the JVM under Robolectric.

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    List<String> getSkusList() {
        return skusList;
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (skuType == null) {
                throw new IllegalArgumentException("SKU type must be set");
            }
            if (skusList == null) {
                throw new IllegalArgumentException("SKU list must be set");
            }
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = skusList;
            return params;
        }
    }
}
