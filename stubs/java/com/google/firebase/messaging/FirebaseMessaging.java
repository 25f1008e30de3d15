/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging): a push
 * service is not rebuilt, and the real library needs a Firebase project to start. No push service
 * answers here, so every token request fails.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task that fails: this stand-in has no push service to register with. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException("No push service: Firebase messaging stand-in"));
    }
}
