/*
 * Fetches one user's profile by id from the API and maps the JSON body to a profile model. On
 * success it sets the profile on the shared session and also saves it to account preferences. If
 * the body maps to null, the session account is cleared instead. A non-success response is thrown
 * as CodigoRetornoException for the caller.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;
import com.valdara.rastreiocorreios.models.mercadolivre.InfoAccountModel;

import app.json.JsonMapper;
import app.session.AccountData;
import app.session.SessionManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class AccountInfoTask extends HttpTask {

    public String userId;

    public AccountInfoTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void execute() throws CodigoRetornoException, IOException, KeyManagementException, NoSuchAlgorithmException {
        // The id is put into the path unchanged, so userId "123" requests apiUrl + "/users/123",
        // and a null id gives "/users/null".
        HttpsURLConnection connection = openGetConnection(apiUrl + String.format("/users/%s", this.userId));
        HttpResponse response = readResponse(connection, null);
        if (isSuccess(response)) {
            JsonMapper json = new JsonMapper();
            InfoAccountModel accountData = json.fromJson(response.body, InfoAccountModel.class);
            SessionManager sessionManager = SessionManager.getInstance();
            Context context = MyApplication.appContext;
            if (accountData != null) {
                AccountData account = new AccountData(accountData.getFirst_name(), accountData.getLast_name(), accountData.getEmail(), accountData.getNickname());
                // The in-memory account is set before the preferences are written, so readers of
                // the session see the new values at once.
                sessionManager.account = account;
                SharedPreferences.Editor editor = AccountData.getPreferences(context).edit();
                editor.putString("first_name", account.firstName);
                editor.putString("last_name", account.lastName);
                editor.putString("email", account.email);
                editor.putString("nickname", account.nickname);
                // apply() writes in the background, so saving these four keys does not block the
                // thread that runs this step.
                editor.apply();
            } else {
                sessionManager.account = null;
            }
        } else {
            throw new CodigoRetornoException(response);
        }
    }

}
