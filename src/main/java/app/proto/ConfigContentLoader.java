/*
 * Reads string key/value pairs from a content-provider URI into a HashMap. LOADERS lets instances
 * be shared per URI, and each instance builds a ContentChangeObserver bound to itself at
 * construction. loadValues is the read path: it queries, copies rows and closes the cursor.
 */
package app.proto;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigContentLoader {
    public static final ConcurrentHashMap<Uri, ConfigContentLoader> LOADERS = new ConcurrentHashMap<>();

    public static final String[] PROJECTION = new String[]{"key", "value"};

    public final ContentResolver resolver;

    public final Uri uri;

    public final ContentObserver observer;

    public final Object cacheLock = new Object();

    public final Object observerLock = new Object();

    public volatile Map<String, String> cachedValues;

    public final List<ChangeListener> observers = new ArrayList<>();

    public ConfigContentLoader(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
        this.observer = new ContentChangeObserver(this);
    }

    public final Map<String, String> loadValues() {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Only the key and value columns are requested, so column 0 is the key and column 1
            // the value; there is no selection or sort order.
            Cursor cursor = this.resolver.query(this.uri, PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // A repeated key overwrites the value from an earlier row.
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                } finally {
                    // Closed in finally so a failing row read still releases the cursor.
                    cursor.close();
                }
            }
            // A null cursor yields an empty map, not null.
            return map;
        } catch (SecurityException | SQLiteException e) {
            Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
            // Null, unlike the empty map above, marks a security or SQLite failure, so callers can
            // tell lost provider access apart from a provider with no rows.
            return null;
        }
    }
}
