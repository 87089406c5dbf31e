// Stand-in for the Facebook Audience Network SDK (not served by any registry): initialization is a no-op and no ad is ever served.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
