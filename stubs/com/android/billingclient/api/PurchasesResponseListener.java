package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing PurchasesResponseListener.
 */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
