/*
 * Opens the private preference file named after the app package plus a config_mercado_livre
 * suffix, through the application-wide context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.MyApplication;

public abstract class MercadoLivrePrefs {
    public static SharedPreferences getConfigPrefs(){
        return MyApplication.appContext.getSharedPreferences(MyApplication.appContext.getPackageName()+".config_mercado_livre", Context.MODE_PRIVATE);

    }
}
