// Stand-in for Firebase Cloud Messaging's service base class. No message arrives from a server here:
// the host (or a test) starts the registered service and hands it a RemoteMessage through
// onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
