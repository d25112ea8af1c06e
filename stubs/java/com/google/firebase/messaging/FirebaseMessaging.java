// Stand-in for Firebase Cloud Messaging (firebase-messaging; the push service needs Google Play
// services and a Firebase project): a plain stand-in. getToken completes at once with this app's
// push token, made once per run. Task and Tasks are the served play-services-tasks classes.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
