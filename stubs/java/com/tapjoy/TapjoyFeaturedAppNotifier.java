/* Stand-in for the Tapjoy SDK's TapjoyFeaturedAppNotifier, an ad service's code that no registry serves: the answer to a featured app request. */
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
    void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);

    void getFeaturedAppResponseFailed(String error);
}
