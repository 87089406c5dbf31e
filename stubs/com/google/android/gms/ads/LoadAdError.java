// Stand-in for the Google Mobile Ads SDK (not served by any registry): a blank test ad that always fills.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
