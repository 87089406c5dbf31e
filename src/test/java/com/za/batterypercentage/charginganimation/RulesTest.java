/*
 * Checks the fallback each preference getter gives for keys not written in this test, and that
 * PowerConnectionReceiver writes the battery percentage into MainActivity's label only when it is
 * handed that activity as context and a battery intent.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;

import app.AppDGConfig;

public class RulesTest extends AppTestBase {

    @Test
    public void prefsDefaultPerKey() {
        // Fallbacks differ per key, not per type: the int keys give -1 and 0.
        assertEquals("charging1", prefs.getStringPrefValue(app, AppDGConfig.SELECTED_ANIMATION));
        assertEquals("none", prefs.getStringPrefValue(app, AppDGConfig.BATTERY_FULL_SOUND));
        assertEquals("", prefs.getStringPrefValue(app, AppDGConfig.CUSTOM_GIF_PATH));
        assertEquals(-1, prefs.getIntPrefValue(app, AppDGConfig.COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS));
        assertEquals(0, prefs.getIntPrefValue(app, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG));
        assertEquals(10000, prefs.getLongPrefValue(app, AppDGConfig.ANIMATION_DURATION));
        assertEquals(0, prefs.getLongPrefValue(app, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME));
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.PREF_IS_FIRST_RUN));
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG));
        assertTrue(prefs.getBooleanPrefValue(app, AppDGConfig.USER_IS_FB_NOTIFICATIONS_ENABLED));
        assertFalse(prefs.getBooleanPrefValue(app, AppDGConfig.PREF_IS_ANIMATION_ENABLED));
    }

    @Test
    public void receiverRoutesToTheRegisteringComponentAndTimeTickOnlyToChargingScreen() {
        // Both flags read true by default, as asserted above; they are set false before
        // MainActivity starts.
        prefs.setBooleanPrefValue(app, AppDGConfig.PREF_IS_FIRST_RUN, false);
        prefs.setBooleanPrefValue(app, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG, false);
        MainActivity main = start(MainActivity.class, null);
        TextView percent = main.findViewById(R.id.tvBatteryPer);
        // Blanked so that any write by the receiver would show.
        percent.setText("");
        PowerConnectionReceiver receiver = new PowerConnectionReceiver();
        Intent level = battery(40, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        // Delivered with the application as context, so the label must stay blank.
        receiver.onReceive(app, level);
        receiver.onReceive(main, new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("", percent.getText().toString());
        // The same intent through the activity: level 40 on scale 100 reads back as 40%.
        receiver.onReceive(main, level);
        assertEquals("40%", percent.getText().toString());
    }
}
