/*
 * Loads the remote ad settings once, on demand. A non-null RemoteConfigSetup.instance means setup
 * already ran, so later calls return at once and cost nothing.
 */
package app.adapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valdara.rastreiocorreios.R;

import config.RemoteConfigSetup;

/**
 * Makes sure the ad settings the adapters read are loaded, also when a screen opens before the
 * main screen has loaded them.
 */
public class AdapterSetup {

    public static void prepare() {
        if (RemoteConfigSetup.instance != null) {
            return;
        }
        try {
            RemoteConfigSetup.instance = FirebaseRemoteConfig.getInstance();
            RemoteConfigSetup.instance.setDefaultsAsync(R.xml.remote_config_default);
            RemoteConfigSetup.init();
        } catch (Exception e) {
            // Any failure resets the instance to null, so the next prepare call retries the whole
            // setup rather than finding a half-initialised instance.
            RemoteConfigSetup.instance = null;
        }
    }
}
