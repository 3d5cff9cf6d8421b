/*
 * Sends a DELETE for the app's grant on the signed-in user. It is signed with the token passed to
 * the constructor, not the session's current token. The listener hears only about a 2xx answer;
 * any other code throws CodigoRetornoException.
 */
package app.sync;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;

import java.io.IOException;

import app.session.SessionManager;

/**
 * Revokes the app's access to the account, then tells the listener.
 */
public class LogoutTask extends HttpTask {

    public final String accessToken;
    public final String clientId;
    public LogoutListener listener;

    public interface LogoutListener {
        void onLogout();
    }

    public LogoutTask(String accessToken, String clientId) {
        this.accessToken = accessToken;
        this.clientId = clientId;
    }

    @Override
    public void execute() throws CodigoRetornoException, IOException {
        // Needs a live session, because the user id comes from SessionManager. Run this before the
        // session is cleared, or this line throws.
        String userId = SessionManager.getInstance().session.tokens.userId;
        HttpResponse response = readResponse(openConnection("DELETE", apiUrl + "/users/" + userId + "/applications/" + clientId, accessToken), null);
        if (!isSuccess(response)) {
            throw new CodigoRetornoException(response);
        }
        if (listener != null) {
            listener.onLogout();
        }
    }
}
