/*
 * Stand-in for the licensing library's ServerManagedPolicy, outside code that no registry serves in
 * this package. The licence server's answers cannot be had, so it keeps none.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
