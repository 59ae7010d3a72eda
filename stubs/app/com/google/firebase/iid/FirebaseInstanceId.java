/*
 * Stand-in for Firebase Instance ID (Google's device sign-in service), which needs Google's
 * servers and a Firebase project and gives no token here. It makes the app's device token on the
 * device: one random id for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
