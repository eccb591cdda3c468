/* Stand-in for the Tapjoy SDK's TapjoyFeaturedAppObject, an ad service's code that no registry serves: the featured app of an answer. */
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
