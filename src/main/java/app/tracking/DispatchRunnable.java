/*
 * Posts the outcome of the marketplace sync into the update dialog on the UI thread: it marks that
 * row done and fills comprasReport with a count of updated orders taken from the shared
 * SyncProgress. There is a single constructor, so kind is always 0 and run() always takes its one
 * case.
 */
package app.tracking;

import android.view.View;

import com.valdara.rastreiocorreios.R;

import session.SyncProgress;

import app.dialog.TrackingUpdateDialog;

/**
 * Shows the marketplace row's result in the update dialog. The constructor fixes kind and the
 * types of target and argument that run() casts to.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(UpdateTask target, SyncProgress argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UpdateTask task = (UpdateTask) target;
                SyncProgress results = (SyncProgress) argument;
                // Unless the task enabled the row, has started and has a host, nothing is shown;
                // unlike the other runnables there is no fallback message.
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.showResult(dialog.mercadoLivreProgress, dialog.mercadoLivreStatus, R.drawable.ic_status_ok);
                        int updatedCount = results.updatedCount;
                        // Example: updatedCount 1 gives the singular text, 3 gives "3 novas
                        // encomendas atualizadas", and 0 or a negative count gives the no-updates
                        // text.
                        String report = updatedCount == 1 ? "1 nova encomenda atualizada"
                                : updatedCount > 0 ? String.format("%s novas encomendas atualizadas", Integer.valueOf(updatedCount))
                                : "Nenhuma nova atualiza\u00e7\u00e3o";
                        dialog.comprasReport.setText(report);
                        dialog.comprasReport.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
