// Stand-in for the Tapjoy offer-wall ad service (can't be had): a featured app offer.
package com.tapjoy;

public class TapjoyFeaturedAppObject {
}
