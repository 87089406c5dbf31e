/*
 * Checks how the battery info screen turns ACTION_BATTERY_CHANGED extras into text. The charge
 * counter is fixed before the activity starts, battery intents are delivered with the activity as
 * the receiver's context, and the resulting TextViews are read by id.
 */
package com.za.batterypercentage.charginganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class BatteryInfoActivityTest extends AppTestBase {

    private BatteryInfoActivity info;

    @Before
    public void openInfo() {
        // 3,000,000 µAh from the charge counter should show as 3000mAh, since the activity divides
        // by 1000.
        shadowOf(app.getSystemService(BatteryManager.class))
                .setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3000000L);
        info = start(BatteryInfoActivity.class, null);
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEveryBatteryDetailAndGoesBack() {
        deliver(info, battery(150, 200, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4215));
        // Level 150 of scale 200 gives 150 * 100 / 200 = 75, shown as 75%.
        assertEquals("75%", text(R.id.tvBatteryPer));
        assertEquals(75, ((ProgressBar) info.findViewById(R.id.pbBattery)).getProgress());
        assertEquals("CHARGING", text(R.id.tvChargingStatus));
        assertEquals("GOOD", text(R.id.tvHealth));
        assertEquals("USB", text(R.id.tvChargingType));
        assertEquals("Li-ion", text(R.id.tvTechnology));
        // Temperature comes in tenths of a degree, 312 to 31.2°C, and voltage in millivolts, 4215
        // shown as 4.2V with one decimal.
        assertEquals("31.2\u00B0C", text(R.id.tvTemp));
        assertEquals("4.2V", text(R.id.tvVoltage));
        assertEquals("3000mAh", text(R.id.tvCapacity));

        tap(info.getWindow().getDecorView(), "Back");
        assertTrue(info.isFinishing());
    }

    @Test
    public void healthPlugAndStatusTextsFollowBatteryManagerCodes() {
        int[] health = {BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_HEALTH_UNKNOWN};
        // BATTERY_HEALTH_UNKNOWN maps to an empty string rather than a word.
        String[] healthTexts = {"COLD", "DEAD", "OVERHEAT", "OVER_VOLTAGE", "UNSPECIFIED_FAILURE", ""};
        int[] plugs = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_WIRELESS, 0};
        String[] plugTexts = {"AC", "WIRELESS", "UnPlugged"};
        int[] statuses = {BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_FULL};
        String[] statusTexts = {"STATUS_UNKNOWN", "DISCHARGING", "NOT_CHARGING", "FULL"};
        // Six rounds cycle plug codes with i % 3 and statuses with i % 4, so each health, plug and
        // status code is delivered at least once without a full cross product.
        for (int i = 0; i < health.length; i++) {
            deliver(info, battery(50, 100, statuses[i % 4]).putExtra(BatteryManager.EXTRA_HEALTH, health[i])
                    .putExtra(BatteryManager.EXTRA_PLUGGED, plugs[i % 3]));
            assertEquals(healthTexts[i], text(R.id.tvHealth));
            assertEquals(plugTexts[i % 3], text(R.id.tvChargingType));
            assertEquals(statusTexts[i % 4], text(R.id.tvChargingStatus));
            // A FULL status replaces the percentage with FULL; every other status here shows 50 of
            // 100 as 50%.
            assertEquals(statuses[i % 4] == BatteryManager.BATTERY_STATUS_FULL ? "FULL" : "50%", text(R.id.tvBatteryPer));
        }
        // a broadcast that says no battery is present leaves the last values
        deliver(info, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        // The last round delivered HEALTH_UNKNOWN, so the empty health text is what was left, not
        // something this intent set.
        assertEquals("", text(R.id.tvHealth));
        assertEquals("50%", text(R.id.tvBatteryPer));
    }
}
