package app.dialog;

import android.content.DialogInterface;

/**
 * Listener que escuta eventos de encerramento da view Dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final BaseDialog dialog;

    public DialogDismissListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reports the wrapping BaseDialog to its host, not the DialogInterface passed in.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog.host.onDialogDismissed(this.dialog);
    }
}
