/*
 * Exercises MainActivity under Robolectric: the animation switch and its service, the overlay
 * permission round trip, the battery display, the ringtone and custom GIF pickers, the remove-ads
 * offer and purchase handling, the drawer, the exit dialog, the timed review prompt and the main
 * buttons. startMain presets the first-run and offer flags so most tests begin on a plain screen;
 * activity results are fed back with receiveResult, and purchases are built from JSON and handed
 * to the activity's own listener.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import app.AppDGConfig;
import app.AppDGController;

public class MainActivityTest extends AppTestBase {

    /** A later start: the first run and the offer are behind the user. */
    private MainActivity startMain() {
        // Both flags false skip the first-run switch-on and keep the offer dialog from covering
        // the screen.
        prefs.setBooleanPrefValue(app, AppDGConfig.PREF_IS_FIRST_RUN, false);
        prefs.setBooleanPrefValue(app, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG, false);
        return start(MainActivity.class, null);
    }

    private String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** Robolectric draws no frames by itself: the drawer slides as these are drawn. */
    private static void drawFrames(View view) {
        // A 1x1 canvas is enough: drawing only drives the drawer's animation, and the pixels are
        // never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each come to about one second of animation time.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            view.getRootView().draw(canvas);
        }
    }

    private static Purchase purchase(String sku, int state) throws Exception {
        // The JSON carries only what the tests vary, the product id and purchase state, plus a
        // token and an acknowledged flag.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    @Test
    public void firstStartTurnsAnimationOnAndSwitchStartsStopsServiceAndIsRestored() {
        // Overlay permission is granted so the switch can turn on without the permission prompt.
        ShadowSettings.setCanDrawOverlays(true);
        // PREF_IS_FIRST_RUN is left unset, so this is the first start, which switches the
        // animation on by itself.
        prefs.setBooleanPrefValue(app, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG, false);
        MainActivity main = start(MainActivity.class, null);
        SwitchCompat toggle = main.findViewById(R.id.switchToggle);
        assertTrue(toggle.isChecked());
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.PREF_IS_ANIMATION_ENABLED));
        // Turning it on starts ForegroundService, and turning it off stops the same service.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(prefs.getBooleanPrefValue(app, AppDGConfig.PREF_IS_ANIMATION_ENABLED));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        toggle.performClick();
        // A fresh MainActivity restores the switch from PREF_IS_ANIMATION_ENABLED.
        SwitchCompat later = start(MainActivity.class, null).findViewById(R.id.switchToggle);
        assertTrue(later.isChecked());
    }

    @Test
    public void missingOverlayPermissionAsksThenRechecksOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = startMain();
        SwitchCompat toggle = main.findViewById(R.id.switchToggle);
        // Turning the switch on without overlay permission shows the prompt and leaves the switch
        // off.
        toggle.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow Overlay", shadowOf(prompt).getTitle().toString());
        assertFalse(toggle.isChecked());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The prompt's positive button opens the system overlay settings for a result.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Permission is granted before the result arrives, so the recheck on return turns the
        // switch on and saves it.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(toggle.isChecked());
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.PREF_IS_ANIMATION_ENABLED));
    }

    @Test
    public void batteryBroadcastShowsPercentOrFull() {
        MainActivity main = startMain();
        TextView percent = main.findViewById(R.id.tvBatteryPer);
        // 150 of 200 shows as 75% and sets the progress bar to 75.
        deliver(main, battery(150, 200, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("75%", percent.getText().toString());
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.pbBattery)).getProgress());

        deliver(main, battery(100, 100, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("FULL", percent.getText().toString());
        // a broadcast without the battery's extras changes nothing
        deliver(main, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals("FULL", percent.getText().toString());
    }

    @Test
    public void ringtonePickerOpensAfterInterstitialAndSavesChoiceOrNone() {
        MainActivity main = startMain();
        find(main.getWindow().getDecorView(), "Battery Full Sound").performClick();
        // Nothing starts on the click itself; the picker only opens once the looper runs.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(112, picker.requestCode);
        // With no sound saved yet, the picker is told the existing choice is the string none.
        assertEquals("none", picker.intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getStringPrefValue(app, AppDGConfig.BATTERY_FULL_SOUND));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        // A result without a picked Uri saves none instead of keeping the previous tone.
        assertEquals("none", prefs.getStringPrefValue(app, AppDGConfig.BATTERY_FULL_SOUND));
    }

    @Test
    public void customPickerAsksStorageCopiesPickedFileAndPreviewsIt() throws Exception {
        MainActivity main = startMain();
        tap(main.getWindow().getDecorView(), "Custom Animation");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result only toasts; a granted one opens the image picker.
        main.onRequestPermissionsResult(600, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please enable storage permission", toast());
        main.onRequestPermissionsResult(600, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        File custom = new File(main.getFilesDir(), "custom");
        custom.mkdirs();
        // An old file in files/custom lets the test show that the copy replaces it: one file
        // remains afterwards.
        Files.write(new File(custom, "old.gif").toPath(), new byte[]{1});
        File picked = new File(main.getCacheDir(), "picked.gif");
        Files.write(picked.toPath(), new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File[] copies = custom.listFiles();
        assertEquals(1, copies.length);
        // The copy keeps the picked bytes and goes to the preview screen by its absolute path.
        assertEquals("GIF89a", new String(Files.readAllBytes(copies[0].toPath())));
        Intent preview = nextStarted();
        assertEquals(NotificationScreen.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isForPreview", false));
        assertEquals(copies[0].getAbsolutePath(), preview.getStringExtra("animationLogoPath"));

        shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // A cancelled pick only toasts.
        assertEquals("Image not picked", toast());
    }

    @Test
    public void purchaseOfferShowsByItselfOnceThenFromUpgradeAndDrawer() {
        ShadowSettings.setCanDrawOverlays(true);
        // No startMain here: with the offer flag at its default, the dialog shows by itself on
        // this start, and showing it clears the flag.
        MainActivity main = start(MainActivity.class, null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads", shadowOf(offer).getTitle().toString());
        assertFalse(prefs.getBooleanPrefValue(app, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Buy leads to this toast in the test environment.
        assertEquals("Packages under Process", toast());

        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity later = start(MainActivity.class, null);
        // Counting shown dialogs proves the second start adds none, while the upgrade icon and the
        // drawer item each add one.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        later.findViewById(R.id.ivUpgrade).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ((NavigationView) later.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.actionUpgrade, 0);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void onlyPurchasedRemoveAdsHidesAdsAndStopsUpgradePulse() throws Exception {
        MainActivity main = startMain();
        View upgrade = main.findViewById(R.id.ivUpgrade);
        // The upgrade pulse runs while ads are not purchased.
        main.animateUpgradeButton();
        assertNotNull(upgrade.getAnimation());

        // The activity's purchase listener is fetched by field name so updates can be fed to it
        // directly.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(main, "purchaseUpdateDGListener");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Only the remove_ads product turns on the ad-free state; another product id changes
        // nothing.
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase("other_item", 0)));
        assertFalse(AppDGController.isIsInAppPurchased());
        listener.onPurchasesUpdated(ok, Collections.singletonList(purchase("remove_ads", 0)));
        assertTrue(AppDGController.isIsInAppPurchased());
        assertTrue(prefs.getBooleanPrefValue(app, AppDGController.IS_ADS_FREE_VERSION));
        // Buying hides the banner, the upgrade icon, the drawer's ad item and the cross links in
        // the static exit dialog.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, upgrade.getVisibility());
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertFalse(drawer.getMenu().findItem(R.id.ad1).isVisible());
        assertEquals(View.GONE, MainActivity.exitDGDialog.findViewById(R.id.clCrossLinks).getVisibility());
        // The running animation is cleared so the test can show animateUpgradeButton starts no new
        // one once purchased.
        upgrade.clearAnimation();
        main.animateUpgradeButton();
        assertNull(upgrade.getAnimation());

        // A remove_ads purchase in state 4 takes back both the ad-free state and its stored flag.
        main.handleDGPurchase(purchase("remove_ads", 4));
        assertFalse(AppDGController.isIsInAppPurchased());
        assertFalse(prefs.getBooleanPrefValue(app, AppDGController.IS_ADS_FREE_VERSION));
        // SplashDGActivity handles purchases the same way, in both directions.
        SplashDGActivity splash = start(SplashDGActivity.class, null);
        splash.handleDGPurchase(purchase("remove_ads", 0));
        assertTrue(prefs.getBooleanPrefValue(app, AppDGController.IS_ADS_FREE_VERSION));
        splash.handleDGPurchase(purchase("remove_ads", 4));
        assertFalse(AppDGController.isIsInAppPurchased());
    }

    @Test
    public void drawerOpensAndItsItemsOpenStoreLinksOrToast() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The menu button toggles the drawer; frames have to be drawn for the slide to finish
        // before isDrawerOpen changes.
        main.findViewById(R.id.navibtn).performClick();
        drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.navibtn).performClick();
        drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.ad1, 0);
        assertEquals("market://details?id=com.dma.smart.gps.altimeter.altitude.app", nextStarted().getDataString());
        nav.getMenu().performIdentifierAction(R.id.more_app, 0);
        assertEquals("market://search?q=pub:Sample+Studio", nextStarted().getDataString());
        nav.getMenu().performIdentifierAction(R.id.rating, 0);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        nav.getMenu().performIdentifierAction(R.id.contactus, 0);
        // Robolectric has no app for these intents, so contact and share fall back to toasts.
        assertEquals("No email app found", toast());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals("No app found to start share process", toast());
    }

    @Test
    public void backShowsExitDialogWithCancelRateLinksAndExit() {
        MainActivity main = startMain();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        View content = exit.getWindow().getDecorView();
        // The sponsored label is visible in the exit dialog here, before any purchase.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.tvQCSponsored).getVisibility());
        tap(content, "Cancel");
        assertFalse(exit.isShowing());

        // The same dialog is shown again, so the decor view taken earlier is reused for the next
        // taps.
        main.onBackPressed();
        tap(content, "Rate Us");
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        exit.findViewById(R.id.ivLogoGPSCoordinates).performClick();
        assertEquals("market://details?id=com.dga.smart.gpslocation.share.photostamp", nextStarted().getDataString());
        tap(content, "Exit");
        // Exit finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void reviewPromptRunsFromThirdStartOncePer48Hours() {
        TimerTask[] prompt = new TimerTask[1];
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The timer is replaced before setup so the review prompt's task is captured instead of
        // run; it must be scheduled with a 30,000 ms delay.
        controller.get().timer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay) {
                assertEquals(30000, delay);
                prompt[0] = task;
            }
        };
        // startMain sets the prefs and starts one activity; the controller's own activity is then
        // set up with the patched timer.
        startMain();
        controller.setup();
        String lastTime = AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME;
        prefs.setIntPrefValue(app, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, 2);
        prompt[0].run();
        // At a counter of 2 the prompt does nothing, so no show time is stored.
        assertEquals(0, prefs.getLongPrefValue(app, lastTime));

        prefs.setIntPrefValue(app, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, 3);
        long before = System.currentTimeMillis();
        prompt[0].run();
        idle();
        long shownAt = prefs.getLongPrefValue(app, lastTime);
        // From the third start it shows and stores the current time.
        assertTrue(shownAt >= before);
        long fortySevenHoursAgo = shownAt - 47 * 3600000L;
        prefs.setLongPrefValue(app, lastTime, fortySevenHoursAgo);
        prompt[0].run();
        // 47 hours after the last show is too soon, so the stored time is left as it was.
        assertEquals(fortySevenHoursAgo, prefs.getLongPrefValue(app, lastTime));
        prefs.setLongPrefValue(app, lastTime, shownAt - 49 * 3600000L);
        prompt[0].run();
        // 49 hours later it shows again and stores a new time.
        assertTrue(prefs.getLongPrefValue(app, lastTime) >= shownAt);
    }

    @Test
    public void mainButtonsOpenTheirScreensAfterTheInterstitial() {
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        tap(screen, "Battery Info");
        // Each button's screen is read right after tap, which already idles the looper past the
        // interstitial.
        assertEquals(BatteryInfoActivity.class.getName(), startedClass());
        tap(screen, "Animations");
        assertEquals(AnimationsCategoriesActivity.class.getName(), startedClass());
        tap(screen, "Help");
        // Help opens no other activity.
        assertNull(nextStarted());

        tap(screen, "Share App");
        // Share App starts a chooser; the share intent sits inside it as EXTRA_INTENT, with the
        // app's store link at the end of its text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        tap(screen, "More Apps");
        assertEquals("market://search?q=pub:Sample+Studio", nextStarted().getDataString());
        tap(screen, "Screen Mirroring");
        assertEquals(Settings.ACTION_CAST_SETTINGS, nextStarted().getAction());
        tap(screen, "Rate Us");
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        tap(screen, "Reset Purchase");
        // Reset Purchase starts no activity.
        assertNull(nextStarted());
    }
}
