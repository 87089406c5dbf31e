/*
 * Drives SplashDGActivity: a launcher start bumps the ratings-dialog counter and reveals skip
 * after 1000 ms, a bought app hides the banner and opens MainActivity unaided, and pausing
 * mid-wait still opens it once.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.AppDGConfig;
import app.AppDGController;

public class SplashDGActivityTest extends AppTestBase {

    @Test
    public void launcherCountsStartShowsSkipOnceAdIsReadyAndOpensMainOnAdClose() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashDGActivity splash = start(SplashDGActivity.class, launch);
        // The counter reads 0 by default, so one launcher start makes it 1.
        assertEquals(1, prefs.getIntPrefValue(app, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG));
        View skip = splash.findViewById(R.id.btnSkip);
        assertEquals(View.GONE, skip.getVisibility());

        idleFor(1000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skip is visible but nothing has started yet; MainActivity waits for the click.
        assertNull(nextStarted());
        skip.performClick();
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void boughtAppGoesStraightToMainWithoutBanner() {
        AppDGController.setIsInAppPurchased(true);
        SplashDGActivity splash = start(SplashDGActivity.class, null);
        // With the purchase flag set before start, the banner view is hidden from the outset.
        assertEquals(View.GONE, splash.findViewById(R.id.adView).getVisibility());
        idleFor(1000);
        assertEquals(View.GONE, splash.findViewById(R.id.btnSkip).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pauseAndResumeDuringTheWaitStillOpensMainOnce() {
        AppDGController.setIsInAppPurchased(true);
        ActivityController<SplashDGActivity> splash = Robolectric.buildActivity(SplashDGActivity.class).setup();
        // setup() already resumed it, so this pause and resume fall inside the wait.
        splash.pause().resume();
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second poll gives null, so the pause and resume queued no extra start.
        assertNull(nextStarted());
    }
}
