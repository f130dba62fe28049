// A stand-in for Google Play services' GoogleCloudMessaging, since Play services are not served here.
// Google's push servers are not rebuilt: the registration id is made on the device and kept for this
// app install, and a push reaches the app as the broadcast intent that its receiver handles.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    /** The type of a plain data message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String PREFERENCES_NAME = "com.google.android.gms.gcm";
    private static final String KEY_REGISTRATION_ID = "registrationId:";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the registration id of this app install for the given senders, making one on the first
     * call. Throws IOException when the id cannot be stored.
     */
    public String register(String... senderIds) throws IOException {
        // No network call is made, so this returns at once; the Play services call blocks and
        // fails on the main thread.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = KEY_REGISTRATION_ID + TextUtils.join(",", senderIds);
        String registrationId = preferences.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "")
                    + UUID.randomUUID().toString().replace("-", "");
            if (!preferences.edit().putString(key, registrationId).commit()) {
                throw new IOException("Could not store the registration id.");
            }
        }
        return registrationId;
    }

    /**
     * The type a received push intent carries; a push without one is a plain data message.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
