/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging): the
 * Service that receives push messages. No push service delivers messages here; a message reaches
 * onMessageReceived only when a caller (a run or a test) hands one in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
