/*
 * Registered before a logout starts. When the account is removed, it posts a
 * MainActivity.MeliConfigCallback to the UI thread, which requires the dialog's host to be a
 * MainActivity.
 */
package app.dialog;

import com.valdara.rastreiocorreios.MainActivity;

import app.session.SessionManager;
import app.ui.listeners.UiRunnable;

public class UnlinkAccountCallback implements SessionManager.AccountCallback {

    public final MercadoLivreConfigDialog dialog;

    public UnlinkAccountCallback(MercadoLivreConfigDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reports the unlink on the main screen that hosts the dialog.
     */
    @Override
    public void onAccountRemoved() {
        MainActivity activity = (MainActivity) dialog.host;
        activity.runOnUiThread(new UiRunnable(new MainActivity.MeliConfigCallback(activity)));
    }

}
