/*
 * Handles the answer to a purchases query. A successful answer is stored in
 * BillingManager.purchases, and the holder's listener, wrapped in a ScreenTaskRunnable, is posted
 * to the holder activity's UI thread.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.ui.listeners.MultiCallback;
import app.ui.listeners.ScreenTaskRunnable;

import java.util.List;

/**
 * Keeps the purchases the query found and tells the listener, on its UI thread, that they are
 * loaded. A failed query is reported as a billing error.
 */
public class PurchasesHandler {

    public final BillingManager manager;
    public final MultiCallback callback;

    public PurchasesHandler(BillingManager manager, MultiCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onPurchasesResult(BillingResult result, List<Purchase> purchases) {
        if (!manager.isSuccessful(result)) {
            manager.notifyResult(result.getResponseCode());
            return;
        }
        // Each successful query replaces the whole list, so purchases missing from the latest
        // answer are dropped.
        manager.purchases = purchases;
        BillingContext holder = manager.listenerHolder;
        // The purchases are stored even when no listener is set. Whenever a listener is set,
        // holder.activity must be set as well.
        if (holder.listener != null) {
            holder.activity.runOnUiThread(new ScreenTaskRunnable(holder.listener));
        }
    }
}
