/*
 * Holds process-wide volatile state: whether the SDK level is below 24, and a UserManager
 * reference that starts null.
 */
package app.proto;

import android.os.Build;
import android.os.UserManager;

public class UserManagerState {
    public static volatile boolean isPreNougat = !(Build.VERSION.SDK_INT >= 24);

    public static volatile UserManager userManager = null;
}
