/*
 * Runs on the UI thread to report an end state of an update. Kind 0 marks the correios row of the
 * dialog as failed. Any other kind enables the dialog's button and relabels it so the user can
 * close it. UpdateTask chooses the kind: showFailure posts 0 and finishUpdate posts 1.
 */
package app.tracking;

import android.view.View;

import com.valdara.rastreiocorreios.R;

import app.dialog.TrackingUpdateDialog;
import app.ui.listeners.MainActivityHolder;

public final class FailureRunnable implements Runnable {
    public final int kind;
    public final UpdateTask task;

    public FailureRunnable(UpdateTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // With a ready task and a dialog the failure goes to the row, and the return keeps
                // the message below from also showing.
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.showResult(dialog.correiosProgress, dialog.correiosStatus,
                                R.drawable.ic_status_error);
                        dialog.correiosReport.setText("Falha ao atualizar");
                        dialog.correiosReport.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Fallback when the row can't be shown, such as before the dialog exists or when
                // the marketplace sync is disabled; it is skipped silently if no callback is set.
                UpdateTask.MessageCallback callback = task.messageCallback;
                if (callback != null) {
                    ((MainActivityHolder) callback).activity.showMessage(
                            "[Correios] Falha ao atualizar. Tente novamente em alguns instantes");
                }
                return;
            }
            default: {
                // Without a ready task and a dialog there is nothing to close, so this branch does
                // nothing.
                if (task.isReady()) {
                    TrackingUpdateDialog dialog = task.view;
                    if (dialog != null) {
                        dialog.okButton.setEnabled(true);
                        dialog.okButton.setText("FECHAR");
                    }
                }
                return;
            }
        }
    }
}
