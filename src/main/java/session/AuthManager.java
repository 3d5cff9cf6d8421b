/*
 * Runs after the marketplace sign-in. It builds a SyncTask holding two steps, the account-profile
 * fetch and the shipment import, and wires in the listeners the main screen set on this object's
 * fields. Those fields must be assigned before onAuthenticated is called, because they are copied
 * at that moment.
 */
package session;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;
import app.sync.AccountInfoTask;
import app.sync.ShipmentSyncTask;
import app.sync.SyncStep;
import app.sync.SyncTask;

/**
 * After the marketplace sign-in: loads the account's profile and imports its orders, reporting to
 * the main screen's listeners.
 */
public class AuthManager {

    public SyncTask.PreExecuteHost preExecuteHost;
    public SyncTask.PostExecuteHost postExecuteHost;
    public SyncTask.SyncErrorListener errorListener;
    public ShipmentSyncTask.DescriptionCallback descriptionCallback;
    public ShipmentSyncTask.ErrorCallback errorCallback;

    public void onAuthenticated() {
        // descriptionCallback is copied in now, so changing the field later does not affect a sync
        // already started.
        ShipmentSyncTask shipmentSync = new ShipmentSyncTask(null);
        shipmentSync.descriptionCallback = descriptionCallback;
        List<SyncStep> steps = new ArrayList<>();
        // Reads the user id from the current session. There is no null check, so a session without
        // tokens throws here.
        steps.add(new AccountInfoTask(SessionManager.getInstance().session.tokens.userId));
        steps.add(shipmentSync);
        SyncTask syncTask = new SyncTask();
        syncTask.steps = steps;
        syncTask.preExecuteHost = preExecuteHost;
        syncTask.postExecuteHost = postExecuteHost;
        syncTask.errorListener = errorListener;
        // The thread-pool executor lets this sync run alongside other AsyncTasks rather than
        // waiting in the default serial queue.
        syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
