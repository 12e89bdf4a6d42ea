/*
 * Stand-in for the OAID device-identifier library (com.jhoaid): every device supports the OAID,
 * and the asynchronous read answers the same id as KxdDeviceIdentifier, later, on the main thread.
 */
package com.jhoaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {

    public static boolean supportedOAID(Context context) {
        return true;
    }

    public static void getOAID(Context context, final IGetter getter) {
        final String oaid = KxdDeviceIdentifier.getOAID(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getter.onOAIDGetComplete(oaid);
            }
        });
    }
}
