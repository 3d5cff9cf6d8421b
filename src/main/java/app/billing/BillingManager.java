/*
 * Keeps one static BillingClient, loads in-app purchases once setup succeeds, acknowledges newly
 * bought items and reports outcomes to a BillingListener on the activity's UI thread. A client
 * built here has this manager as its purchase listener, so its updates arrive in
 * acknowledgePurchases. connect() must run before launchPurchaseFlow, which uses the static client
 * without creating it. Setup errors, cancellations and other failed results reach onBillingError
 * through notifyResult.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import app.ui.listeners.MultiCallback;
import app.ui.listeners.UiRunnable;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Shared by all managers. The constructor ends a ready one left by an earlier manager, and
     * connect() builds a new one only while this is null.
     */
    public static BillingClient billingClient;
    public final Activity activity;
    /**
     * hasPurchased throws while this is null instead of answering false.
     */
    public List<Purchase> purchases = null;
    public final BillingContext listenerHolder;

    public BillingManager(Activity key, BillingContext.BillingListener listener) {
        this.activity = key;
        this.listenerHolder = new BillingContext(listener, key);
        disconnect();
    }

    public void disconnect() {
        // A client that exists but is not ready is kept, so connect() only restarts its
        // connection.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Does nothing without a listener. Otherwise UiCallbackRunnable passes the code to
     * onBillingError on the activity's UI thread.
     */
    public final void notifyResult(int errorCode) {
        BillingContext holder = listenerHolder;
        if (holder.listener != null) {
            holder.activity.runOnUiThread(
                    new UiCallbackRunnable(
                            listenerHolder,
                            errorCode)
            );
        }
    }

    public void connect() {
        if (billingClient == null) {
            if (this.activity != null) {
                billingClient = BillingClient.newBuilder(this.activity).setListener(this).enablePendingPurchases().build();
            } else {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            startConnection();
        } else if (!billingClient.isReady())
            startConnection();
    }

    /**
     * Only OK counts. Any other code, such as USER_CANCELED or ITEM_ALREADY_OWNED, is a failure.
     */
    public final boolean isSuccessful(BillingResult billingResult) {
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public boolean hasPurchased(String productId) throws Exception {
        if (this.purchases == null) {
            throw new Exception("Compras n\u00e3o carregadas");
        }

        for (Purchase purchase : this.purchases) {
            List<String> list = purchase.getSkus();
            // Only the first SKU of each purchase is compared: SKUs ["a", "b"] match "a" but not
            // "b", and a purchase with no SKUs makes get(0) throw.
            if (productId.equals(list.get(0))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Success needs OK and a non-null list. OK with a null list falls to the else branch and
     * reaches onBillingError with the OK code.
     */
    public void acknowledgePurchases(BillingResult result, List<Purchase> purchasesList) {

        // if the purchase is succeeded
        if (this.isSuccessful(result)
                && purchasesList != null) {
            for (Purchase purchase : purchasesList) {

                // if item is purchased and is not Acknowledged
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {

                    // The dispatcher only logs each acknowledgement's outcome, so a failure is
                    // neither retried nor reported to the listener.
                    TaskDispatcher listener = new TaskDispatcher(this);
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener::logAcknowledgeResult);
                }
            }

            BillingContext holder = listenerHolder;
            // Posted once the acknowledgement requests are sent, not when they complete, since
            // acknowledgePurchase is asynchronous.
            if (holder.listener != null) {
                holder.activity.runOnUiThread(
                        new UiRunnable(
                                listenerHolder.listener)
                );
            }
        } else {

            // if purchase cancelled
            if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Cancellation and every other failure code take the same path.
                notifyResult(result.getResponseCode());
            }
            // Handle any other error codes.
            else {
                notifyResult(result.getResponseCode());
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchasesList) {
        acknowledgePurchases(result, purchasesList);
    }

    /**
     * Looks up details for a single "inapp" SKU, and PurchaseFlowLauncher receives the result.
     */
    public void launchPurchaseFlow(Activity activityContext, String sku) {
        ArrayList<String> skusList = new ArrayList<String>();
        skusList.add(sku);

        PurchaseFlowLauncher listener = new PurchaseFlowLauncher(this, activityContext);
        // When the client is not ready, the launcher gets SERVICE_DISCONNECTED with null details
        // before this method returns.
        if (!billingClient.isReady()) {
            listener.onSkuDetailsResult(new BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skusList).setType("inapp").build(),
                listener::onSkuDetailsResult);
    }

    public final void startConnection() {
        BillingHelper.Callback setupListener = new BillingHelper.Callback() {
            @Override
            public void onBillingSetupFinished(BillingResult setupResult) {
                if (!BillingManager.this.isSuccessful(setupResult)) {
                    BillingManager.this.notifyResult(setupResult.getResponseCode());
                    return;
                }

                // query the in-app purchases
                MultiCallback callback = new MultiCallback(this);
                PurchasesHandler handler = new PurchasesHandler(BillingManager.this, callback);
                // Only "inapp" purchases are queried. PurchasesHandler gets the result along with
                // a MultiCallback built from this setup callback.
                billingClient.queryPurchasesAsync("inapp", handler::onPurchasesResult);
            }
        };

        billingClient.startConnection(setupListener);
    }

}
