/*
 * Holds the linked account's name, email and nickname in memory. SessionManager fills them from
 * the preferences file that getPreferences returns.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The linked marketplace account's profile.
 */
public class AccountData {

    public String firstName;
    public String lastName;
    public String email;
    public String nickname;

    public AccountData(String firstName, String lastName, String email, String nickname) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nickname = nickname;
    }

    public static SharedPreferences getPreferences(Context context) {
        // The file name is the app's package name plus a fixed suffix, and the file is private to
        // the app. SessionManager.logout clears it.
        return context.getSharedPreferences(context.getPackageName() + ".conta_mercado_livre", Context.MODE_PRIVATE);
    }
}
