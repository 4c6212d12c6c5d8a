/*
 * Gives every caller the same random UUID for this install, kept in a preferences file of its own.
 */
package com.dp.videostore.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This device's id for the web services: made once, then kept in preferences.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private SharedPreferences prefs;

    public DeviceUuidFactory(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that, on one instance, a second call waits until the first has read or
     * stored the id.
     */
    public synchronized UUID getDeviceUuid() {
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned at once from the local string.
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        return UUID.fromString(id);
    }
}
