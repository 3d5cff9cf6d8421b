/*
 * Builds one SharedPreferences instance on first call, under a lock on the SharedPreferences
 * class, and returns that cached instance afterwards.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import h5.c_2;

public final class PrefsHolder {
  public static SharedPreferences prefs;

  public static SharedPreferences getPrefs(Context context) throws Exception {
    synchronized (SharedPreferences.class) {
      if (prefs == null) {
        prefs = c_2.a(new PrefsSource(context));
      }
      return prefs;
    }
  }
}
