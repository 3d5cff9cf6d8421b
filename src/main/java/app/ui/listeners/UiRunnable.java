/*
 * A Runnable that performs one of four UI updates, picked by the kind code its constructor stores.
 * Kind 0 shows a success message on the main activity and hides a menu through
 * setMeliMenuVisible(false), kind 1 passes a null result to the package list callbacks, kind 2
 * signals billing readiness to a listener, and kind 3 fills in the backup location text on the
 * backup dialog.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import app.billing.BillingContext;
import app.dialog.CreateBackupDialog;

import com.valdara.rastreiocorreios.MainActivity;
import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(MainActivity.MeliConfigCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public UiRunnable(ListaEncomendasFragments.ListaEncomendasCallbacks callbacks) {
        this.kind = 1;
        this.target = callbacks;
    }

    public UiRunnable(BillingContext.BillingListener listener) {
        this.kind = 2;
        this.target = listener;
    }

    public UiRunnable(CreateBackupDialog dialog) {
        this.kind = 3;
        this.target = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.MeliConfigCallback callback = (MainActivity.MeliConfigCallback) this.target;
                MainActivity mainActivity = callback.mainActivity;
                mainActivity.showMessage("Conta desvinculada com sucesso!");
                // The message is shown before the menu change; both calls go to the MainActivity
                // reached through the callback.
                mainActivity.setMeliMenuVisible(false);
                return;
            case 1:
                ListaEncomendasFragments.ListaEncomendasCallbacks callbacks = (ListaEncomendasFragments.ListaEncomendasCallbacks) this.target;
                callbacks.onResult(null);
                return;
            case 2:
                ((BillingContext.BillingListener) this.target).onBillingReady();
                return;
            case 3:
                CreateBackupDialog dialog = (CreateBackupDialog) this.target;
                View view = dialog.view;
                // The lookup runs on the dialog's own view, so this id must exist in that dialog's
                // layout; otherwise findViewById returns null and the setText call below throws.
                TextView tv = (TextView) view.findViewById(R.id.tv_local_backup);
                // The located view replaces the dialog's texto field before the folder path is
                // written into it, for example "Local: /x/".
                dialog.texto = tv;
                String str = "Local: " + dialog.pastaBackup;
                tv.setText(str);
                return;
        }
    }
}
