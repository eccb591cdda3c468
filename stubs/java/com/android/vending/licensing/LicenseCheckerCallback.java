/*
 * Stand-in for the licensing library's LicenseCheckerCallback, outside code that no registry serves
 * in this package: the answers of a licence check, with the application errors it can report.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    int ERROR_INVALID_PACKAGE_NAME = 1;
    int ERROR_NON_MATCHING_UID = 2;
    int ERROR_NOT_MARKET_MANAGED = 3;

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
