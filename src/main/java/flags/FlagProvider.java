/*
 * Binder interface with string-keyed boolean, int, long and string getters, each also taking a
 * value of its own type and an int, plus an init call.
 */
package flags;

import android.os.IInterface;

import wrapper.Wrapper;

public interface FlagProvider extends IInterface {
    boolean getBooleanFlagValue(String str, boolean z, int i);

    int getIntFlagValue(String str, int i, int i2);

    long getLongFlagValue(String str, long j, int i);

    String getStringFlagValue(String str, String str2, int i);

    void init(Wrapper wrapper);
}
