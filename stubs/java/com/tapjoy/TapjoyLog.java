/*
 * Stand-in for the Tapjoy SDK's TapjoyLog, an ad service's code that no registry serves: the SDK's
 * log, on or off.
 */
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    private static boolean enabled = false;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    static void i(String message) {
        if (enabled) {
            Log.i("TapjoyConnect", message);
        }
    }
}
