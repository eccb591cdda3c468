/*
 * Stand-in for the licensing library's AESObfuscator, outside code that no registry serves in this
 * package. The stand-in policy stores nothing, so there is nothing to obfuscate.
 */
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
