/*
 * Reads and writes the app theme and the notification sound in the default shared preferences. The
 * theme is stored as a style resource id, and a read accepts only the two known themes.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

public abstract class ThemePrefs {

    private static final String PREF_THEME = "pref_tema_app";
    private static final String PREF_NOTIFICATION_SOUND = "pref_toque_notificacao";

    public static int getTheme(){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

        // Falls back to AppTheme_BRANCO when no theme has been saved yet.
        int theme = sharedPref.getInt(PREF_THEME, R.style.AppTheme_BRANCO);


        // Verificando se foi salvo um valor válido
        if ((theme != R.style.AppTheme_BRANCO) && (theme != R.style.AppTheme_PRETO)) {
            // Se os dados estiverem corrompidos, então forcar ser o padrão
            setTheme(R.style.AppTheme_BRANCO);
            // The local variable still holds the rejected id, so it is replaced as well; storing
            // the default alone would not change what is returned.
            theme = R.style.AppTheme_BRANCO;
        }

        return theme;
    }

    public static void setTheme(int theme) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putInt(PREF_THEME, theme)
                .apply();
    }

    public static String getNotificationSound(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

        // Returns an empty string when no sound has been chosen.
        String notificationSound = sharedPref.getString(PREF_NOTIFICATION_SOUND, "");

        return notificationSound;
    }
}
