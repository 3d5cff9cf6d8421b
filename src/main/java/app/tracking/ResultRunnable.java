/*
 * Runs on the UI thread with one of two results from UpdateTask. Kind 0, posted after the query
 * returns data, marks the correios row as succeeded. Any other kind, posted by showUpdateError,
 * marks the marketplace row as failed. Both branches need isReady() and a dialog, and only kind 0
 * falls back to an activity message when either is missing.
 */
package app.tracking;

import android.view.View;

import com.valdara.rastreiocorreios.R;

import app.dialog.TrackingUpdateDialog;
import app.ui.listeners.MainActivityHolder;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final UpdateTask task;

    public ResultRunnable(UpdateTask task, int kind) {
        this.kind = kind;
        this.task = task;

    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // With a ready task and a dialog the success goes to the row and returns;
                // otherwise the message below is used, if a callback is set.
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.showResult(dialog.correiosProgress, dialog.correiosStatus,
                                R.drawable.ic_status_ok);
                        dialog.correiosReport.setText("Atualizadas com sucesso");
                        dialog.correiosReport.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                UpdateTask.MessageCallback callback = task.messageCallback;
                if (callback != null) {
                    ((MainActivityHolder) callback).activity.showMessage("[Correios] Atualizado com sucesso!");
                }
                return;
            }
            default: {
                // The failure text goes into comprasReport, the same view that DispatchRunnable
                // fills on success.
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.showResult(dialog.mercadoLivreProgress, dialog.mercadoLivreStatus,
                                R.drawable.ic_status_error);
                        dialog.comprasReport.setText("Falha ao atualizar");
                        dialog.comprasReport.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
