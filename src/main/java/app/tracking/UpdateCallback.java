/*
 * Links the marketplace sync back to its owning UpdateTask: when the sync completes, it posts a
 * DispatchRunnable carrying the task's shared results to the host activity's UI thread.
 */
package app.tracking;

import app.dialog.TrackingUpdateDialog;
import app.sync.ShipmentSyncTask;
import app.ui.listeners.TrackingScreen;

public final class UpdateCallback implements TrackingUpdateDialog.ActionListener, ShipmentSyncTask.CompletionListener {
    public final UpdateTask owner;

    public UpdateCallback(UpdateTask owner, int kind) {
        this.owner = owner;
    }


    /**
     * Shows the marketplace row's result once its sync ends.
     */
    @Override
    public void onComplete() {
        // With no host there is no activity to post to, so the result is dropped.
        if (owner.host != null) {
            ((TrackingScreen) owner.host).getActivity().runOnUiThread(new DispatchRunnable(owner, owner.results));
        }
    }
}
