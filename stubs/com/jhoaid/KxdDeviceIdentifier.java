/*
 * Stand-in for the OAID device-identifier library (com.jhoaid), which is not served by any
 * registry. It makes one id for this device from its ANDROID_ID and answers it wherever the
 * library would answer the OAID.
 */
package com.jhoaid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class KxdDeviceIdentifier {

    public static void register(Application application, boolean withCache, IRegisterCallback callback) {
        callback.onComplete(getOAID(application), null);
    }

    public static String getOAID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
