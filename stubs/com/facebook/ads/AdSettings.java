// Stand-in for the Facebook Audience Network SDK (not served by any registry): initialization is a no-op and no ad is ever served.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> TEST_DEVICES = new ArrayList<>();

    private AdSettings() {
    }

    /** Only remembers the id. */
    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }
}
