// Stand-in for Firebase Cloud Messaging: a token made on this device, the same for the life of the process.
package com.google.firebase.messaging;

import java.util.UUID;

import lb.g_2;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging r() {
        return INSTANCE;
    }

    public g_2<String> u() {
        return new g_2<>(token);
    }
}
