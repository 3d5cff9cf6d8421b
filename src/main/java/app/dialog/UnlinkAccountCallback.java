package app.dialog;

import app.session.SessionManager;

/**
 * Installed as SessionManager.accountCallback before the logout task is started.
 */
public class UnlinkAccountCallback implements SessionManager.AccountCallback {

    public final MercadoLivreConfigDialog dialog;

    public UnlinkAccountCallback(MercadoLivreConfigDialog dialog) {
        this.dialog = dialog;
    }

}
