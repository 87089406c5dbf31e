/*
 * Tests the charging screen and the foreground service that opens it. Broadcasts go through
 * deliver with the screen or service as context, and the main looper's clock is advanced by hand
 * so the timed close can be checked exactly.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import app.AppDGConfig;

public class ChargingTest extends AppTestBase {

    @Test
    public void chargingScreenShowsTimeBatteryAndClosesAfterSavedDuration() {
        NotificationScreen screen = start(NotificationScreen.class, null);
        // Without preview extras the screen is the real charging display, so Apply stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btnApply).getVisibility());
        TextView time = screen.findViewById(R.id.tvTime);
        // Two lines: HH:mm, then a word, a two-digit number, a word and a four-digit year.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d\n\\w+ \\d\\d \\w+ \\d{4}"));
        // Cleared first so the test shows the time tick rewrites it.
        time.setText("");
        deliver(screen, new Intent(Intent.ACTION_TIME_TICK));
        assertFalse(time.getText().toString().isEmpty());
        deliver(screen, battery(150, 200, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("75%", ((TextView) screen.findViewById(R.id.tvBatteryPer)).getText().toString());

        // With the default duration the screen closes at 10 seconds: still open at 9.9 s,
        // finishing 100 ms later.
        idleFor(9900);
        assertFalse(screen.isFinishing());
        idleFor(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void untilUnpluggedScreenStaysUntilPowerIsDisconnected() {
        // A duration of 0 means stay until unplugged, so ten minutes of looper time do not close
        // it.
        prefs.setLongPrefValue(app, AppDGConfig.ANIMATION_DURATION, 0);
        NotificationScreen screen = start(NotificationScreen.class, null);
        idleFor(600000);
        assertFalse(screen.isFinishing());
        deliver(screen, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceNotifiesAndOpensChargingScreenOnPowerOnlyWithOverlay() {
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        // Creating the service puts it in the foreground with a notification on a channel named
        // after the app.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.app_name)));

        ShadowSettings.setCanDrawOverlays(false);
        deliver(service, new Intent(Intent.ACTION_POWER_CONNECTED));
        // Without overlay permission a power connection starts nothing.
        assertNull(nextStarted());
        ShadowSettings.setCanDrawOverlays(true);
        deliver(service, new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent charging = nextStarted();
        assertEquals(NotificationScreen.class.getName(), charging.getComponent().getClassName());
        // Needed because the service, not an activity, starts the screen.
        assertTrue((charging.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fullBatterySoundIsMadeOncePerFullChargeAndRearmed() {
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        Intent full = battery(100, 100, BatteryManager.BATTERY_STATUS_FULL);
        deliver(service, full);
        // With no sound chosen, a full battery does not mark the sound as made.
        assertFalse(prefs.getBooleanPrefValue(app, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE));

        prefs.setStringPrefValue(app, AppDGConfig.BATTERY_FULL_SOUND, "content://settings/system/notification_sound");
        deliver(service, full);
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE));
        deliver(service, battery(99, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // A discharging reading at 99% clears the flag, so the next full charge plays the sound
        // again.
        assertFalse(prefs.getBooleanPrefValue(app, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE));
    }
}
