// Stand-in for the Facebook Audience Network SDK (not served by any registry): initialization is a no-op and no ad is ever served.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
