/*
 * Pressing the button runs LoginTask on the thread pool. LoginTask GETs an authorization code from
 * the service at HttpTask.apiUrl, reads "code" from the JSON body and exchanges it through
 * RefreshTokenTask.requestTokens, which receives the SessionManager singleton. LoginTask reports
 * an Exception or null, and the activity either finishes with RESULT_OK or shows the error
 * message.
 */
package com.valdara.rastreiocorreios.mercadolivre;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;

import org.json.JSONObject;

import java.net.URLEncoder;

import app.session.SessionManager;
import app.sync.HttpResponse;
import app.sync.HttpTask;
import app.sync.RefreshTokenTask;

/**
 * Links the marketplace account: the account owner authorizes the app at the marketplace's
 * authorization service, and the code it gives is traded for the session's tokens. Ends with
 * RESULT_OK once the account is linked.
 */
public class MercadoLivreActivity extends AppCompatActivity {
    public static final String CLIENT_ID = "YOUR_MELI_CLIENT_ID";

    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Mercado Livre");
        setContentView(R.layout.activity_simples);
        status = findViewById(R.id.tv_texto);
        Button entrar = findViewById(R.id.bt_acao);
        entrar.setText("Entrar com o Mercado Livre");
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status.setText("Aguarde...");
                new LoginTask(MercadoLivreActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Asks the authorization service for a code, then trades it at the token endpoint.
     */
    public static class LoginTask extends AsyncTask<Void, Void, Exception> {

        public final MercadoLivreActivity activity;

        public LoginTask(MercadoLivreActivity activity) {
            this.activity = activity;
        }

        @Override
        public Exception doInBackground(Void... params) {
            // An HttpTask with an empty execute, used only for its openConnection, readResponse
            // and isSuccess helpers.
            HttpTask http = new HttpTask() {
                @Override
                public void execute() {
                }
            };
            try {
                HttpResponse authorization = http.readResponse(http.openConnection("GET",
                        HttpTask.apiUrl + "/authorization?response_type=code&client_id=" + CLIENT_ID, null), null);
                // A non-success answer becomes a CodigoRetornoException that carries the response.
                if (!http.isSuccess(authorization)) {
                    throw new CodigoRetornoException(authorization);
                }
                // org.json's getString throws a JSONException when the key is missing, which ends
                // up in the catch below.
                String code = new JSONObject(authorization.body).getString("code");
                // The code is URL-encoded so characters such as & or = inside it cannot split the
                // parameter string.
                RefreshTokenTask.requestTokens(http, "grant_type=authorization_code&client_id=" + CLIENT_ID
                        + "&code=" + URLEncoder.encode(code, "UTF-8"), SessionManager.getInstance());
                return null;
            } catch (Exception e) {
                // The exception is returned instead of thrown, so onPostExecute, on the main
                // thread, can show it; a null return means success.
                return e;
            }
        }

        @Override
        public void onPostExecute(Exception failure) {
            if (failure == null) {
                activity.setResult(RESULT_OK);
                activity.finish();
            } else {
                // For HTTP failures the message reads "HTTP <code>: <body>", as built by
                // CodigoRetornoException.
                activity.status.setText("Não foi possível entrar: " + failure.getMessage());
            }
        }
    }
}
