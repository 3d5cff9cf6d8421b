package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import billingapi.AcknowledgeCall;
import billingapi.AcknowledgeParams;
import billingapi.BillingConnection;
import billingapi.BillingResult;
import billingapi.BillingResults;
import billingapi.PurchasesListener;
import billingapi.PurchasesQueryTimeout;
import billingapi.ResponseTimeout;
import billingapi.SetupListener;
import billingapi.SkuDetailsCall;
import billingapi.SkuParam;

import billingutil.BillingLogger;
import billingutil.ImmutableItems;
import billingutil.ItemArray;
import billingutil.ItemIterator;

import com.android.billingclient.api.Purchase;

import app.ui.listeners.MultiCallback;
import app.ui.listeners.UiRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps one client shared by all instances through a static field. Creating a new manager ends
 * whatever client an earlier instance left open.
 */
public class BillingManager implements PurchasesListener {

    public static com.android.billingclient.api.BillingClient billingClient;
    public final Activity activity;
    public List<Purchase> purchases = null;
    public final BillingContext listenerHolder;

    public BillingManager(Activity key, BillingContext.BillingListener listener) {
        this.activity = key;
        this.listenerHolder = new BillingContext(listener, key);
        // Ends any earlier shared client so connect builds a fresh one bound to this activity.
        disconnect();
    }

    public void disconnect() {
        // Does nothing unless the client is ready, so a client still connecting is neither closed
        // nor cleared.
        if (billingClient != null && billingClient.isReady()) {
            com.android.billingclient.api.BillingClientImpl clientImpl = (com.android.billingclient.api.BillingClientImpl) billingClient;
            try {
                clientImpl.d.g();
                if (clientImpl.g != null) {
                    BillingConnection connection = clientImpl.g;
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }
                }
                if (clientImpl.g != null && clientImpl.f != null) {
                    BillingLogger.info("BillingClient", "Unbinding from service.");
                    clientImpl.e.unbindService(clientImpl.g);
                    clientImpl.g = null;
                }
                clientImpl.f = null;
                if (clientImpl.q != null) {
                    clientImpl.q.shutdownNow();
                    clientImpl.q = null;
                }
            } catch (Exception e) {
                String strValueOf = String.valueOf(e);
                BillingLogger.warn("BillingClient", "There was an exception while ending connection: " + strValueOf);
            } finally {
                // State 3 is set even when teardown throws. startConnection rejects state 3 as
                // closed, which is why the static field is then cleared so connect creates a new
                // client.
                clientImpl.a = 3;
            }
            billingClient = null;
        }
    }

    /**
     * Delivers the error on the UI thread, and only when a listener was supplied.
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

    /**
     * Reuses the shared client when one exists and only reconnects it if it is not ready. A null
     * activity is rejected before any client is built.
     */
    public void connect() {
        if (billingClient == null) {
            if (this.activity != null) {
                billingClient = new com.android.billingclient.api.BillingClientImpl(
                        null,
                        true,
                        this.activity,
                        this
                );
            } else {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            startConnection();
        } else if (!billingClient.isReady())
            startConnection();
    }

    public final boolean isSuccessful(BillingResult billingResult) {
        return billingResult.responseCode == 0;
    }

    /**
     * Throws until purchases have been loaded, so a false result always means the product is
     * absent from a loaded list. Only the first product id of each purchase is compared.
     */
    public boolean hasPurchased(String productId) throws Exception {
        if (this.purchases == null) {
            throw new Exception("Compras n\u00e3o carregadas");
        }

        for (Purchase purchase : this.purchases) {
            ArrayList list = new ArrayList<>();
            if (purchase.c.has("productIds")) {
                JSONArray array = purchase.c.optJSONArray("productIds");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
            } else if (purchase.c.has("productId")) {
                list.add(purchase.c.optString("productId"));
            }
            if (productId.equals(list.get(0))) {
                return true;
            }
        }

        return false;
    }

    public void acknowledgePurchases(BillingResult result, List<Purchase> purchasesList) {

        // if the purchase is succeeded
        if (this.isSuccessful(result)
                && purchasesList != null) {
            for (Purchase purchase : purchasesList) {

                // if item is purchased and is not Acknowledged
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                        && !purchase.c.optBoolean("acknowledged", true)) {

                    TaskDispatcher listener = new TaskDispatcher(this);
                    // purchaseToken from the purchase data
                    JSONObject json = purchase.c;
                    String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams();
                    acknowledgePurchaseParams.purchaseToken = purchaseToken;
                    com.android.billingclient.api.BillingClientImpl clientImpl =
                            (com.android.billingclient.api.BillingClientImpl) billingClient;
                    // Each check that fails logs its result and moves on to the next purchase, so
                    // one bad purchase does not stop the rest.
                    if (!clientImpl.isReady()) {
                        listener.logAcknowledgeResult(BillingResults.SERVICE_DISCONNECTED);
                        continue;
                    }
                    if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
                        BillingLogger.warn("BillingClient", "Please provide a valid purchase token.");
                        listener.logAcknowledgeResult(BillingResults.INVALID_TOKEN);
                        continue;
                    }
                    if (!clientImpl.k) {
                        listener.logAcknowledgeResult(BillingResults.NOT_SUPPORTED);
                        continue;
                    }
                    // The request times out after 30 s. A null return means it was not queued, and
                    // the client's current result is logged instead.
                    if (clientImpl.e(new AcknowledgeCall(clientImpl, acknowledgePurchaseParams, listener), 30000L,
                            new ResponseTimeout(listener), clientImpl.b()) == null) {
                        listener.logAcknowledgeResult(clientImpl.d());
                    }
                }
            }

            // The listener is notified once after all purchases are handled, whether or not each
            // acknowledge succeeded.
            BillingContext holder = listenerHolder;
            if (holder.listener != null) {
                holder.activity.runOnUiThread(
                        new UiRunnable(
                                listenerHolder.listener)
                );
            }
        } else {

            // if purchase cancelled
            if (result.responseCode == 1) {
                notifyResult(result.responseCode);
            }
            // Handle any other error codes.
            else {
                notifyResult(result.responseCode);
            }
        }
    }

    /**
     * Looks up details for a single "inapp" SKU, and PurchaseFlowLauncher receives the result. An
     * empty SKU throws instead of being reported.
     */
    public void launchPurchaseFlow(Activity activityContext, String sku) {
        com.android.billingclient.api.BillingClientImpl clientImpl =
                (com.android.billingclient.api.BillingClientImpl) billingClient;

        String skuType = "inapp";

        ArrayList<String> list = new ArrayList<String>();
        list.add(sku);

        ArrayList<String> skusList = new ArrayList<String>(list);
        PurchaseFlowLauncher listener = new PurchaseFlowLauncher(this, activityContext);
        if (!clientImpl.isReady()) {
            listener.onSkuDetailsResult(BillingResults.SERVICE_DISCONNECTED, null);
            return;
        }
        if (TextUtils.isEmpty(skuType)) {
            BillingLogger.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.onSkuDetailsResult(BillingResults.INVALID_SKU_TYPE, null);
            return;
        }

        ArrayList<SkuParam> skuDet = new ArrayList<>();
        Iterator<String> it = skusList.iterator();
        while (it.hasNext()) {
            String sku1 = it.next();
            if (TextUtils.isEmpty(sku1)) {
                throw new IllegalArgumentException("SKU must be set.");
            }
            skuDet.add(new SkuParam(sku1));
        }

        if (clientImpl.e(new SkuDetailsCall(clientImpl, skuType, skuDet, listener), 30000L, new ResponseTimeout(listener), clientImpl.b()) == null) {
            listener.onSkuDetailsResult(clientImpl.d(), null);
        }
    }

    public final void startConnection() {
        com.android.billingclient.api.BillingClient client = billingClient;

        SetupListener setupListener = new SetupListener() {
            @Override
            public void onSetupFinished(BillingResult setupResult) {
                // A failed setup is reported to the listener and no purchase query is made.
                if (!BillingManager.this.isSuccessful(setupResult)) {
                    BillingManager.this.notifyResult(setupResult.responseCode);
                    return;
                }

                // query the in-app purchases
                BillingManager manager = BillingManager.this;
                MultiCallback callback = new MultiCallback(this);
                com.android.billingclient.api.BillingClient service = BillingManager.billingClient;
                PurchasesHandler handler = new PurchasesHandler(manager, callback);
                com.android.billingclient.api.BillingClientImpl queryClient =
                        (com.android.billingclient.api.BillingClientImpl) service;
                // Every path that cannot query still answers the handler, with an empty list and
                // the reason.
                if (!queryClient.isReady()) {
                    BillingResult disconnected = BillingResults.SERVICE_DISCONNECTED;
                    ItemIterator<Object> emptyIterator = ImmutableItems.EMPTY_ITERATOR;
                    handler.onPurchasesResult(disconnected, ItemArray.EMPTY);
                } else if (TextUtils.isEmpty("inapp")) {
                    BillingLogger.warn("BillingClient", "Please provide a valid SKU type.");
                    BillingResult invalidType = BillingResults.INVALID_SKU_TYPE;
                    ItemIterator<Object> emptyIterator = ImmutableItems.EMPTY_ITERATOR;
                    handler.onPurchasesResult(invalidType, ItemArray.EMPTY);
                } else if (queryClient.e(new com.android.billingclient.api.c_2(queryClient, "inapp", handler), 30000L,
                        new PurchasesQueryTimeout(handler), queryClient.b()) == null) {
                    BillingResult failure = queryClient.d();
                    ItemIterator<Object> emptyIterator = ImmutableItems.EMPTY_ITERATOR;
                    handler.onPurchasesResult(failure, ItemArray.EMPTY);
                }
            }
        };

        com.android.billingclient.api.BillingClientImpl clientImpl = (com.android.billingclient.api.BillingClientImpl) client;
        // Three states short-circuit: an already-ready client reports OK, a client already
        // connecting (state 1) reports CONNECTING, and a closed client (state 3) reports
        // disconnected.
        if (clientImpl.isReady()) {
            BillingLogger.info("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onSetupFinished(BillingResults.OK);
        } else if (clientImpl.a == 1) {
            BillingLogger.warn("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onSetupFinished(BillingResults.CONNECTING);
        } else if (clientImpl.a == 3) {
            BillingLogger.warn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onSetupFinished(BillingResults.SERVICE_DISCONNECTED);
        } else {
            // Marks the client as connecting before binding so a second call reports CONNECTING
            // instead of binding twice.
            clientImpl.a = 1;
            clientImpl.d.h();
            BillingLogger.info("BillingClient", "Starting in-app billing setup.");
            clientImpl.g = new BillingConnection(clientImpl, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> list = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
            if (list != null && !list.isEmpty()) {
                ServiceInfo serviceInfo = list.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    // Binds only to a service from the package named in the intent that also has a
                    // class name.
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName componentName = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(componentName);
                        bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the setup result arrives
                        // later through the connection object.
                        if (clientImpl.e.bindService(bindIntent, clientImpl.g, 1)) {
                            BillingLogger.info("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        BillingLogger.warn("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        BillingLogger.warn("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Resets to state 0 so a later connect can try again, then reports BILLING_UNAVAILABLE
            // synchronously.
            clientImpl.a = 0;
            BillingLogger.info("BillingClient", "Billing service unavailable on device.");
            setupListener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
        }
    }

}
