/*
 * Handles Google Play in-app billing for the remove_ads products. initialize must run first: it
 * stores the context and builds the BillingClient with this object as the purchase listener. Once
 * connected, it queries owned one-time purchases, subscriptions and the lifetime item's details.
 * Owned premium SKUs set the static CompassActivity.isPremium flag, unacknowledged purchases are
 * acknowledged, and each purchase query ends with a local broadcast of the flag. The details query
 * fills skuDetailsMap and premiumPrice, which the confirmation dialog and the purchase flow read
 * later.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import info.evdeza.qibla.CompassActivity;
import info.evdeza.qibla.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Null until initialize; the query and acknowledge methods use it without a check, while
     * endConnection tests for null.
     */
    private BillingClient billingClient;
    /**
     * Raw Map from SKU string to SkuDetails, written only by querySkuDetails on an OK response and
     * read by launchPurchaseFlow; it stays empty until that async query returns.
     */
    private final Map skuDetailsMap = new HashMap<String, SkuDetails>();

    /**
     * Set by initialize and used for toasts, dialogs and resources; launchPurchaseFlow casts it to
     * Activity, so a purchase flow needs an Activity here.
     */
    Context context;

    /**
     * Formatted price of remove_ads_lifetime from querySkuDetails; it is null until that callback
     * runs, and string concatenation in showRemoveAdsDialog then prints it as null.
     */
    String premiumPrice;

    /**
     * Acknowledges the purchase rather than consuming it, so the item stays owned and later
     * purchase queries still return it; a success toast appears only on an OK result, and other
     * results are dropped.
     */
    private void consumePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgeParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(context, context.getResources().getString(R.string.label_purchase_success), Toast.LENGTH_LONG).show();
                }
            }
        };

        billingClient.acknowledgePurchase(acknowledgeParams, listener);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Called by the BillingClient after a purchase flow or another purchase change. An OK
        // result with a list routes each purchase through handlePurchase; ITEM_ALREADY_OWNED only
        // shows the restoring toast, without querying or setting isPremium here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.d("InAppBilling", "User Canceled" + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(context, context.getResources().getString(R.string.label_restoring), Toast.LENGTH_LONG).show();
        } else {
            // Handle any other error codes.
            Log.d("InAppBilling", "Other code" + billingResult.getResponseCode());
        }
    }

    public void launchPurchaseFlow(String productId) {
        // The key must match a SKU stored by querySkuDetails, which fetches only
        // remove_ads_lifetime; before that response arrives, or for any other id, the error toast
        // is shown instead of a flow.
        SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get(productId);
        if (skuDetails != null) {
            BillingFlowParams flowParams =
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                            .build();
            billingClient.launchBillingFlow((Activity) context, flowParams);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.label_error_test), Toast.LENGTH_LONG).show();
        }
    }

    // Pop up Alert Dialog
    public void showRemoveAdsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.label_please_confirm));
        // The message reads: the price label, a colon, premiumPrice, a blank line and then the
        // description.
        builder.setMessage(context.getResources().getString(R.string.label_purchase_price) + ": " + premiumPrice + "\n\n" + context.getResources().getString(R.string.label_purchase_desc));
        builder.setPositiveButton(context.getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the same SKU that querySkuDetails stores in skuDetailsMap; the dialog is
                // dismissed after the flow is requested.
                launchPurchaseFlow("remove_ads_lifetime");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    // Handle purchases state yang ada
    public void handlePurchase(Purchase purchase) {
        // Either premium SKU sets the flag and shows a toast, so a purchase carrying both shows it
        // twice; acknowledgement happens for any purchased item, premium or not.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (purchase.getSkus().contains("remove_ads")) {
                CompassActivity.isPremium = true; // Premium user

                Toast.makeText(context, context.getResources().getString(R.string.label_premium_active), Toast.LENGTH_LONG).show();
            }

            if (purchase.getSkus().contains("remove_ads_lifetime")) {
                CompassActivity.isPremium = true; // Premium user

                Toast.makeText(context, context.getResources().getString(R.string.label_premium_active), Toast.LENGTH_LONG).show();
            }

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                consumePurchase(purchase);
            }
        }

        // getPurchaseState returns one value, so at most one of these three blocks runs; the
        // pending and unspecified cases leave isPremium untouched and only show a dialog through
        // LocationHelper.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Handle the case where the purchase is pending
            LocationHelper.showMessageDialog(context, context.getResources().getString(R.string.label_transaction_pending));
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // Handle the case where the purchase failed or the state is unknown
            LocationHelper.showMessageDialog(context, context.getResources().getString(R.string.label_no_purchase));
        }
    }

    public void initialize(Context mContext) {
        context = mContext;

        // enablePendingPurchases lets purchases in the PENDING state be delivered, and
        // handlePurchase answers them with the pending dialog.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup result runs no queries, so isPremium keeps its current value and
                // no broadcast is sent.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    queryOneTimePurchases();
                    // The two queries are asynchronous and each one broadcasts on its own, so a
                    // receiver gets two broadcasts, and the first may carry the flag before the
                    // other query has updated it.
                    querySubscriptions();
                }
            }

            // Nothing is done here: no reconnection is attempted, and later calls still go to the
            // same client.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void querySubscriptions() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // Only the list is consulted, not the result code; an empty list still broadcasts
                // isPremium unchanged, so a receiver hears back after every completed query.
                if (list.isEmpty()) {
                    // Handle empty purchase list.
                    Log.d("InAppBilling", "No subscription found");

                    Intent intent = new Intent("info.example.qibla.broadcast_premium");
                    intent.putExtra("info.example.qibla.premium", CompassActivity.isPremium);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {

                    for (Purchase purchase : list) {
                        // Process each purchase.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // This loop recognises only remove_ads, while handlePurchase accepts
                            // both premium SKUs; in this class the flag is only ever set to true,
                            // never cleared.
                            if (purchase.getSkus().contains("remove_ads")) {
                                CompassActivity.isPremium = true; //Premium user
                            }
                            // Acknowledge purchase.
                            if (!purchase.isAcknowledged()) {
                                consumePurchase(purchase);
                            }
                        }
                    }

                    Intent intent = new Intent("info.example.qibla.broadcast_premium");
                    intent.putExtra("info.example.qibla.premium", CompassActivity.isPremium);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    public void queryOneTimePurchases() {

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // Mirrors querySubscriptions for INAPP items, but the loop below recognises only
                // remove_ads_lifetime.
                if (list.isEmpty()) {
                    // Handle empty purchase list.
                    Log.d("InAppBilling", "No in app purchase found");

                    Intent intent = new Intent("info.example.qibla.broadcast_premium");
                    intent.putExtra("info.example.qibla.premium", CompassActivity.isPremium);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {

                    for (Purchase purchase : list) {
                        // Process each purchase.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (purchase.getSkus().contains("remove_ads_lifetime")) {
                                CompassActivity.isPremium = true; //Premium user
                            }
                            // Acknowledge purchase.
                            if (!purchase.isAcknowledged()) {
                                consumePurchase(purchase);
                            }
                        }
                    }

                    Intent intent = new Intent("info.example.qibla.broadcast_premium");
                    intent.putExtra("info.example.qibla.premium", CompassActivity.isPremium);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

        // Runs right after the purchase query is queued, without waiting for its result, so both
        // requests are in flight together.
        querySkuDetails();
    }

    public void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("remove_ads_lifetime");

        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        // Only remove_ads_lifetime is requested, as an INAPP item.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The map is filled only on OK, whereas the price scan below runs on
                            // any result code as long as a list came back.
                            for (SkuDetails skuDetails : skuDetailsList) {
                                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                        }
                        // Get skuDetails from skuDetailsList and retrieve lifetime price
                        if (skuDetailsList != null)
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            // If several entries match, the last remove_ads_lifetime one sets the
                            // price; premiumPrice keeps the store's formatted price string.
                            if ("remove_ads_lifetime".equals(sku)) {
                                premiumPrice = price;
                            }
                        }
                    }
                });
    }

    public void endConnection() {
        // The null check allows calling this when initialize never ran.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
