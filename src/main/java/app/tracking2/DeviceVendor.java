/*
 * Matches the Build manufacturer and brand strings, case-insensitively, against a fixed set of
 * vendor names. It also opens a private preferences file whose name is derived from the app's
 * package.
 */
package app.tracking2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class DeviceVendor {
  public static boolean isAutostartRestricted() {
    // True when any of nine vendor checks matches; HTC is tested inline, by manufacturer only.
    return isOnePlus() || isLetv() || isSamsung() || isAsus() || isHuawei() || isVivo() || "htc".equalsIgnoreCase(android.os.Build.MANUFACTURER) || isOppo() || isXiaomi();
  }

  public static SharedPreferences autostartPrefs(Context context) {
    // The file name is the package name plus a fixed suffix, so each package gets its own file.
    return context.getSharedPreferences(context.getPackageName() + ".permitir_autostart", Context.MODE_PRIVATE);
  }

  public static boolean isXiaomi() {
    return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.BRAND.equalsIgnoreCase("xiaomi");
  }

  public static boolean isOppo() {
    return "oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
  }

  public static boolean isSamsung() {
    return "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER);
  }

  public static boolean isVivo() {
    return "vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
  }

  public static boolean isHuawei() {
    // Devices branded Honor count as Huawei even when their manufacturer string differs.
    return "huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.BRAND.equalsIgnoreCase("Honor");
  }

  public static boolean isAsus() {
    return "asus".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.BRAND.equalsIgnoreCase("asus");
  }

  public static boolean isOnePlus() {
    return "oneplus".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.BRAND.equalsIgnoreCase("oneplus");
  }

  public static boolean isLetv() {
    return "letv".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.BRAND.equalsIgnoreCase("letv");
  }
}
