/*
 * Exchanges a refresh token for new tokens. execute builds a form-style grant and passes it to the
 * static requestTokens, which any HttpTask can call with another grant. requestTokens POSTs the
 * grant to apiUrl plus /oauth/token, parses the JSON reply and hands all three tokens to the
 * listener.
 */
package app.sync;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

import app.session.SessionManager;

/**
 * Trades the refresh token for new tokens at the token endpoint.
 */
public class RefreshTokenTask extends HttpTask {

    public final String refreshToken;
    /**
     * Set this before execute. If it is null, nothing fails until a successful reply reaches the
     * onTokens call.
     */
    public TokenListener listener;

    public interface TokenListener {
        void onTokens(SessionManager.Tokens tokens);
    }

    public RefreshTokenTask(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public void execute() throws CodigoRetornoException, IOException {
        // Encoding stops characters such as & or + in the token from splitting or changing the
        // form body.
        requestTokens(this, "grant_type=refresh_token&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8"), listener);
    }

    /**
     * Posts the grant to the token endpoint and hands the tokens it answers to the listener.
     */
    public static void requestTokens(HttpTask task, String grant, TokenListener listener) throws CodigoRetornoException, IOException {
        HttpResponse response = task.readResponse(task.openConnection("POST", apiUrl + "/oauth/token", null), grant);
        if (!task.isSuccess(response)) {
            throw new CodigoRetornoException(response);
        }
        try {
            JSONObject json = new JSONObject(response.body);
            listener.onTokens(new SessionManager.Tokens(json.getString("access_token"), json.getString("refresh_token"),
                    json.getString("user_id")));
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks any of the three keys, reaches the caller as
            // an IOException, the same as a network failure.
            throw new IOException(e);
        }
    }
}
