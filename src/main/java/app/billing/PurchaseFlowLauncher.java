/*
 * Handles the answer to a product-details lookup. When the lookup succeeded with at least one
 * product, it starts the purchase flow for the first product using the shared client in
 * BillingManager.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Opens the store's purchase screen for the product found; the purchase comes back to
 * BillingManager.onPurchasesUpdated. A failed lookup is reported as a billing error.
 */
public class PurchaseFlowLauncher {

    public final BillingManager manager;
    public final Activity activity;

    public PurchaseFlowLauncher(BillingManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public void onSkuDetailsResult(BillingResult result, List<SkuDetails> skuDetails) {
        // A null or empty list counts as failure even when the response code is OK. In that case
        // notifyResult receives the OK code itself.
        if (!manager.isSuccessful(result) || skuDetails == null || skuDetails.isEmpty()) {
            manager.notifyResult(result.getResponseCode());
            return;
        }
        // Only the first product is offered for purchase; any others in the list are ignored.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build();
        BillingManager.billingClient.launchBillingFlow(activity, params);
    }
}
