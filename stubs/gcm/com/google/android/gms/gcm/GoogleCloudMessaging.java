/*
 * Stand-in for the push service's client (Google Cloud Messaging, play-services-gcm), a host service
 * that can't be had here. Registering for a sender id hands out a new registration id each time it
 * is asked; no messages are delivered. Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    /** A new registration id for the given sender ids (project numbers). */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) throw new IOException("No sender id");
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
