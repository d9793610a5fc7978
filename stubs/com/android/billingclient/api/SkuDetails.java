package com.android.billingclient.api;

/**
 * Stand-in for a Play billing product's details.
 */
public final class SkuDetails {

    private final String sku;
    private final String price;

    /**
     * The real one is built from JSON.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
