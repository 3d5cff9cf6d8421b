/*
 * A lazily created singleton restores the session from a private preferences file on first use. If
 * access_token is present, it rebuilds the tokens and reads the profile from AccountData's file.
 * RefreshTokenTask hands new tokens to onTokens, which replaces the session, saves it and wakes
 * the one waiting refresh listener. Everything goes through MyApplication.appContext, so that
 * context must be set before the first call.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.MyApplication;

import app.sync.RefreshTokenTask;

/**
 * The marketplace session: the account's tokens and profile, kept in preferences so the link
 * survives restarts.
 */
public class SessionManager implements RefreshTokenTask.TokenListener {

    /**
     * Null until the first getInstance call.
     */
    public static SessionManager instance;

    /**
     * Null means logged out; isLoggedIn checks nothing else.
     */
    public Session session;
    public AccountData account;
    public AccountCallback accountCallback;
    /**
     * Holds one waiter at a time. Assigning a new waiter replaces the old one, which is then never
     * called.
     */
    public Callback tokenRefreshListener;

    /** Told when the account was unlinked. */
    public interface AccountCallback {
        void onAccountRemoved();
    }

    /** Waits for a token refresh; told once the refreshed tokens are stored. */
    public interface Callback {
        void onTokensRefreshed();
    }

    public static class Tokens {
        public final String accessToken;
        public final String refreshToken;
        public final String userId;

        public Tokens(String accessToken, String refreshToken, String userId) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.userId = userId;
        }
    }

    public static class Session {
        public final Tokens tokens;

        public Session(Tokens tokens) {
            this.tokens = tokens;
        }
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            SharedPreferences prefs = getPreferences();
            // Only the presence of access_token matters. A refresh_token or user_id missing from
            // the file comes back as null.
            if (prefs.contains("access_token")) {
                instance.session = new Session(new Tokens(prefs.getString("access_token", null),
                        prefs.getString("refresh_token", null), prefs.getString("user_id", null)));
                SharedPreferences accountPrefs = AccountData.getPreferences(MyApplication.appContext);
                // The profile is loaded only when there is a session. Without one, account stays
                // null even if the profile file holds values.
                instance.account = new AccountData(accountPrefs.getString("first_name", null), accountPrefs.getString("last_name", null),
                        accountPrefs.getString("email", null), accountPrefs.getString("nickname", null));
            }
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        Context context = MyApplication.appContext;
        return context.getSharedPreferences(context.getPackageName() + ".sessao_mercado_livre", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    @Override
    public synchronized void onTokens(Tokens tokens) {
        session = new Session(tokens);
        // commit writes synchronously, so the new tokens are on disk before the listener runs.
        getPreferences().edit()
                .putString("access_token", tokens.accessToken)
                .putString("refresh_token", tokens.refreshToken)
                .putString("user_id", tokens.userId)
                .commit();
        // The field is cleared before the call, so each waiter fires once. A listener that
        // registers again from inside its callback is kept for the next refresh.
        Callback listener = tokenRefreshListener;
        tokenRefreshListener = null;
        if (listener != null) {
            listener.onTokensRefreshed();
        }
    }

    /**
     * Forgets the tokens, the profile and any sync waiting for a refresh, then tells
     * accountCallback.
     */
    public synchronized void logout() {
        session = null;
        account = null;
        tokenRefreshListener = null;
        getPreferences().edit().clear().commit();
        AccountData.getPreferences(MyApplication.appContext).edit().clear().commit();
        // The callback runs while this object's lock is still held.
        if (accountCallback != null) {
            accountCallback.onAccountRemoved();
        }
    }
}
