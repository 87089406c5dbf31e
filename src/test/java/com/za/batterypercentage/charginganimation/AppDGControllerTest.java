/*
 * Tests the application class's ad logic: app-open ads when the process returns to the foreground,
 * the stored ad-free flag read at start, and reloading the interstitial on connectivity
 * broadcasts. foregroundShowsAd drives the process lifecycle by hand and treats an ad that is no
 * longer available as one that was shown.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.AppDGController;

public class AppDGControllerTest extends AppTestBase {

    /** The process comes back to the foreground; true when an app-open ad was shown. */
    private boolean foregroundShowsAd() {
        // The process lifecycle is a LifecycleRegistry, so the test can feed it stop then start as
        // a trip to the background and back would.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            // the ad's show is posted first; once dismissed, the next ad is still loading
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Read before idling: a shown ad is consumed, and idling would let the next one finish
        // loading.
        boolean shown = !app.isAdAvailable();
        idle();
        return shown;
    }

    @Test
    public void foregroundShowsAppOpenAdExceptOverSplashChargingScreenOrWhenBought() {
        assertTrue(app.isAdAvailable());
        start(BatteryInfoActivity.class, null);
        assertTrue(foregroundShowsAd());
        // After the foreground check the next ad has loaded again.
        assertTrue(app.isAdAvailable());

        start(SplashDGActivity.class, null);
        // No app-open ad shows when the splash or the charging screen was the last activity
        // started.
        assertFalse(foregroundShowsAd());
        start(NotificationScreen.class, null);
        assertFalse(foregroundShowsAd());

        start(MainActivity.class, null);
        AppDGController.setIsInAppPurchased(true);
        // Once purchased, no app-open ad shows even over MainActivity.
        assertFalse(foregroundShowsAd());
    }

    @Test
    public void startReadsAdFreeFlagWhereActivitiesStoreIt() {
        assertFalse(AppDGController.isIsInAppPurchased());
        prefs.setBooleanPrefValue(app, AppDGController.IS_ADS_FREE_VERSION, true);
        // Running onCreate again makes the application reread IS_ADS_FREE_VERSION from the same
        // preferences the activities write.
        app.onCreate();
        assertTrue(AppDGController.isIsInAppPurchased());
    }

    @Test
    public void reconnectReloadsInterstitialButNotWhileOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        AppDGController.mInterstitialDGAd = new InterstitialAd(app);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With no active network the broadcast leaves the interstitial unloaded.
        assertFalse(AppDGController.mInterstitialDGAd.isLoaded());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(AppDGController.mInterstitialDGAd.isLoaded());
    }
}
