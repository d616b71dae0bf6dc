// Stand-in for Firebase Cloud Messaging's service (no reachable registry serves Firebase): the host
// that delivers tokens and messages is not rebuilt; whoever plays it calls these two methods.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
