/* Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier, an ad service's code that no registry serves: the answer to a spend request. */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
