/*
 * Starts a shipment-only sync for a signed-in account. There are no pre- or post-execute hosts, so
 * it runs without the progress reporting that AuthManager wires in.
 */
package sync;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;
import app.sync.ShipmentSyncTask;
import app.sync.SyncStep;
import app.sync.SyncTask;

/**
 * Background import of the account's new purchases; each added package's name goes to
 * descriptionCallback.
 */
public class Sincronizador {

    public ShipmentSyncTask.ErrorCallback errorCallback;
    public ShipmentSyncTask.DescriptionCallback descriptionCallback;
    public SyncTask.SyncErrorListener errorListener;

    /**
     * Returns quietly when nobody is logged in, without calling any listener.
     */
    public void start() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        ShipmentSyncTask shipmentSync = new ShipmentSyncTask(null);
        shipmentSync.descriptionCallback = descriptionCallback;
        List<SyncStep> steps = new ArrayList<>();
        steps.add(shipmentSync);
        SyncTask syncTask = new SyncTask();
        syncTask.steps = steps;
        syncTask.errorListener = errorListener;
        // Runs on the thread pool so it does not queue behind other AsyncTasks on the serial
        // executor.
        syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
