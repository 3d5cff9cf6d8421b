/*
 * Gives sync steps a shared HTTPS toolkit. openConnection sets the method, a 15 s connect timeout,
 * a 30 s read timeout and the bearer header. readResponse performs one exchange and always
 * disconnects, and isSuccess accepts only 2xx codes. openGetConnection reads the token from
 * SessionManager on every call, so a refreshed token is used by the next request.
 */
package app.sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.session.SessionManager;

/**
 * A step that talks to the marketplace REST API over HTTPS, signed with the session's access
 * token when there is one.
 */
public abstract class HttpTask implements SyncStep {

    /** Where the marketplace API answers; the system property meli.url changes it. */
    public static String apiUrl = System.getProperty("meli.url", "https://api.mercadolibre.com");

    public HttpsURLConnection openGetConnection(String url) throws IOException {
        // isLoggedIn is checked first, so the token is read only when a session exists. Otherwise
        // the request goes out unsigned.
        return openConnection("GET", url, SessionManager.getInstance().isLoggedIn()
                ? SessionManager.getInstance().session.tokens.accessToken : null);
    }

    public HttpsURLConnection openConnection(String method, String url, String accessToken) throws IOException {
        // The cast needs an https URL. If apiUrl were changed to http, the connection would not be
        // HTTPS and this cast would throw ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // A null token leaves the request without an Authorization header, as the token endpoint
        // call needs.
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        return connection;
    }

    /**
     * Sends the form body, when there is one, and reads the answer, error answers included.
     */
    public HttpResponse readResponse(HttpsURLConnection connection, String formBody) throws IOException {
        try {
            if (formBody != null) {
                // Output must be enabled before getOutputStream is called.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, so the server's error body
            // reaches the caller instead of an IOException being thrown. getErrorStream can return
            // null, which leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                in.close();
            }
            return new HttpResponse(code, body.toString("UTF-8"));
        } finally {
            // Runs on success and on failure, so each connection serves exactly one exchange.
            connection.disconnect();
        }
    }

    public boolean isSuccess(HttpResponse response) {
        // Only 200 to 299 count as success. A 3xx code such as 304 counts as failure here.
        return response.code >= 200 && response.code < 300;
    }
}
