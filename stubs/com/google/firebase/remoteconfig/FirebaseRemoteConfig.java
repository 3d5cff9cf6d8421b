/*
 * Stand-in for Firebase Remote Config (Google's config servers cannot be had here): it serves the
 * defaults it was given from an XML defaults map (<entry><key/><value/></entry>).
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.valdara.rastreiocorreios.MyApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the defaults synchronously and returns no Task, as Remote Config does.
     */
    public void setDefaultsAsync(int xmlResourceId) throws Exception {
        XmlResourceParser parser = MyApplication.appContext.getResources().getXml(xmlResourceId);
        String tag = null, key = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                key = parser.getText().trim();
            } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                values.put(key, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            }
        }
        parser.close();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case counts, unlike Remote Config, which also takes 1, t, yes, y and
        // on.
        return Boolean.parseBoolean(getString(key));
    }
}
