/*
 * Stand-in for the licensing library's LicenseChecker, outside code that no registry serves in this
 * package. The licence server cannot be had, so this stand-in always refuses: every check answers
 * "not licensed" through the callback, on the main thread after the call returns, whatever the key,
 * the device or the policy.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }
}
