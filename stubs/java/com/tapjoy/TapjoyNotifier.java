/* Stand-in for the Tapjoy SDK's TapjoyNotifier, an ad service's code that no registry serves: the answer to a points request. */
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
