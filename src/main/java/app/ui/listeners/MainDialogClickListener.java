/*
 * Handles two different dialogs on the main activity, chosen by the mode passed in. Mode 0 treats
 * the pressed index as a choice between creating and restoring a backup; any other mode cancels
 * the dialog and starts the purchase flow for a fixed product id, reporting a failure by log entry
 * and toast.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.MyApplication;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int mode;

    public MainDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Index 0 creates a backup; any other value of which, including button constants,
                // restores one.
                if (which == 0) {
                    activity.backupManager.createBackup();
                } else {
                    activity.backupManager.restoreBackup();
                }
                return;
            default:
                // The dialog is cancelled before the purchase attempt, so it is already closed
                // when a launch failure produces the toast.
                dialog.cancel();
                try {
                    activity.billingManager.launchPurchaseFlow(activity, "remover_propaganda_definitivo");
                    return;
                } catch (Exception e) {
                    Log.e("MainActivity", "Falha ao iniciar o serviço de remoção de propaganda.", e);
                    Toast.makeText(MyApplication.appContext, "Houve uma falha ao iniciar o processo de compra. Verifique se o seu GooglePlay está funcionando e tente novamente.", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
