package app.tracking;

import app.dialog.TrackingUpdateDialog;
import app.sync.ShipmentSyncTask;

public final class UpdateCallback implements TrackingUpdateDialog.ActionListener, ShipmentSyncTask.CompletionListener {
    public final UpdateTask owner;

    /**
     * Only owner is kept; kind is not stored.
     */
    public UpdateCallback(UpdateTask owner, int kind) {
        this.owner = owner;
    }

}
