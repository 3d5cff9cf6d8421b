/*
 * Stand-in for Firebase Cloud Messaging's client (Google's push servers and Play services cannot be
 * had here). It keeps the topic subscriptions the app asks for; no message arrives on its own.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * This field exists only in this stub, so tests can read the subscribed topics here.
     */
    public final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
