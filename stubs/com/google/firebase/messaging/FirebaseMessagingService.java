/*
 * Stand-in for Firebase Cloud Messaging's service base class. A message reaches the app's service
 * only when a caller hands one to onMessageReceived, as the push server would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
