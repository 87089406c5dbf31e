// Stand-in for the Facebook Audience Network SDK (not served by any registry): initialization is a no-op and no ad is ever served.
package com.facebook.ads;

/** The app only declares a field of this type. */
public interface InterstitialAdListener {
}
