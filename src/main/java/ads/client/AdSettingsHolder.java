/*
 * Keeps a snapshot of settings values together with a time source for later use.
 */
package ads.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public final class AdSettingsHolder {
	public final ConcurrentHashMap<String, String> settings;
	public final TimeSource clock;

	public AdSettingsHolder(AdSettingsSource settings, TimeSource clock) {
		// Copies the values at construction, so later changes to the source are not seen here.
		// ConcurrentHashMap rejects null keys and values.
		this.settings = new ConcurrentHashMap<>((Map) settings.values);
		this.clock = clock;
	}

}
