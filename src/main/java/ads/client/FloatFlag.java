/*
 * Float-valued flag that can be read from a bundle, JSON or shared preferences, and written to a
 * preferences editor. Each read falls back to the default when the key is missing.
 */
package ads.client;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public final class FloatFlag extends FlagKey {

  public FloatFlag(String key, Float defaultValue) {
    super(1, key, defaultValue);
  }

  @Override
  public final Object readFromBundle(Bundle bundle) {
    String str = key;
    return bundle.containsKey(str.length() != 0 ? "com.google.android.gms.ads.flag.".concat(str) : new String("com.google.android.gms.ads.flag."))
        ? (Float) bundle.getFloat(str.length() != 0 ? "com.google.android.gms.ads.flag.".concat(str)
        : new String("com.google.android.gms.ads.flag."))
        : (Float) defaultValue;
  }

  @Override
  public final void writeToEditor(SharedPreferences.Editor editor, Object value) {
    // Preferences store the bare key, without the bundle prefix, and readFromPrefs reads that same
    // bare key.
    editor.putFloat(key, (Float) value);
  }

  @Override
  public final Object readFromJson(JSONObject jsonObject) {
    // JSON numbers are read as doubles and narrowed to float, so precision past float range is
    // lost.
    return (float) jsonObject.optDouble(key, (Float) defaultValue);
  }

  @Override
  public final Object readFromPrefs(SharedPreferences prefs) {
    return prefs.getFloat(key, (Float) defaultValue);
  }
}
