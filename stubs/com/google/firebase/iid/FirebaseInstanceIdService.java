// Stand-in for Firebase Instance ID's token-refresh Service. The library never triggers it here;
// each start of the service (startService / onStartCommand, e.g. by a host) delivers one
// onTokenRefresh() call. It cannot be bound.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    /** Called when the token may have changed; the app reads the new one with getToken(). */
    public void onTokenRefresh() {}

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
