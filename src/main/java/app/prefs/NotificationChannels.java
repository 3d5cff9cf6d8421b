/*
 * Keeps one notification channel id per install. The first call builds a random ten-character
 * suffix and stores channel_id_ plus that suffix under atualizacao_encomendas in a private
 * preference file. Later calls return the stored value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.MyApplication;

import java.util.Random;

public class NotificationChannels {

    public static String getChannelId() {
        SharedPreferences sharedPreferences = getChannelPrefs();

        // An empty stored value means no id exists yet; once an id is written, this code never
        // regenerates it.
        if(sharedPreferences.getString("atualizacao_encomendas", "").isEmpty()){
            SharedPreferences.Editor editor = getChannelPrefs().edit();
            editor.putString("atualizacao_encomendas","channel_id_"+generateRandomString());
            editor.apply();
        }

        // Reads from the same instance the editor wrote to, and apply updates the in-memory map at
        // once, so a freshly created id is returned here.
        return sharedPreferences.getString("atualizacao_encomendas", "");
    }

    public static SharedPreferences getChannelPrefs(){
        return MyApplication.appContext.getSharedPreferences(MyApplication.appContext.getPackageName()+".channel_id", Context.MODE_PRIVATE);

    }

    private static String generateRandomString()
    {
        String result = null;
        String allowedChars = "0123456789qwertyuiopasdfghjklzxcvbnm";

        final int SUFFIX_LENGTH = 10;
        Random random = new Random();
        StringBuilder sb = new StringBuilder(SUFFIX_LENGTH);

        // Each of the ten characters is picked with equal chance from the 36 digits and lowercase
        // letters.
        for (int i = 0; i < SUFFIX_LENGTH; i++)
            sb.append(allowedChars.charAt(random.nextInt(allowedChars.length())));

        result = sb.toString();

        return result;
    }

}
