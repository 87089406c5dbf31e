/*
 * Displays live battery details: percentage and progress bar, charging status, plug type, health,
 * technology, temperature, voltage and capacity. onCreate registers a PowerConnectionReceiver for
 * power-connect, power-disconnect and battery-change broadcasts. The receiver calls
 * handleNewChargingStatus, which hands the intent to updateBatteryData to fill the views. The
 * receiver stays registered until onDestroy. A banner ad is loaded only for users without the
 * in-app purchase, and onResume re-applies its visibility.
 */
package com.za.batterypercentage.charginganimation;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.AppDGController;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BatteryInfoActivity extends ParentDGActivity{

    ProgressBar pbBattery;
    TextView tvBatteryPer;
    TextView tvChargingStatus;
    PowerConnectionReceiver powerConnectionReceiver;
    AdView mAdView;
    TextView tvTemp;
    TextView tvVoltage;
    TextView tvHealth;
    TextView tvTechnology;
    TextView tvCapacity;
    TextView tvChargingType;
    ImageView ivPolygone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        pbBattery = findViewById(R.id.pbBattery);
        tvBatteryPer = findViewById(R.id.tvBatteryPer);
        tvChargingStatus = findViewById(R.id.tvChargingStatus);
        tvTemp = findViewById(R.id.tvTemp);
        mAdView = findViewById(R.id.adView);
        tvVoltage = findViewById(R.id.tvVoltage);
        tvHealth = findViewById(R.id.tvHealth);
        tvTechnology = findViewById(R.id.tvTechnology);
        tvCapacity = findViewById(R.id.tvCapacity);
        tvChargingType = findViewById(R.id.tvChargingType);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // battery state right away and the views fill in without waiting for a change.
        powerConnectionReceiver = new PowerConnectionReceiver();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(powerConnectionReceiver, ifilter);
        // Purchasers never trigger an ad request, and the banner is removed from the layout rather
        // than just hidden.
        if (!AppDGController.isIsInAppPurchased()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the purchase on every return to the screen, so a purchase made elsewhere hides
        // the banner without recreating the activity.
        setAdsDGVisibility();
    }

    public void setAdsDGVisibility() {
        if (AppDGController.isIsInAppPurchased()) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        } else {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    }
    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered after the activity
        // is destroyed would leak the activity.
        if(powerConnectionReceiver != null) {
            unregisterReceiver(powerConnectionReceiver);
        }
    }

    /**
     * Called by PowerConnectionReceiver for every registered action; all of them end in
     * updateBatteryData, which decides from the extras what to show.
     */
    public void handleNewChargingStatus(Intent intent){
        String action = intent.getAction();
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // How are we charging?
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        updateBatteryData(intent);
    }

    /**
     * Does nothing unless EXTRA_PRESENT is true, so a broadcast without that extra leaves every
     * view unchanged. A health code outside the six listed, including BATTERY_HEALTH_UNKNOWN,
     * shows an empty string.
     */
    private void updateBatteryData(Intent intent){
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        if (present) {
            String health = "";
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = "COLD";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = "DEAD";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = "GOOD";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = "OVERHEAT";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = "OVER_VOLTAGE";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    health = "UNSPECIFIED_FAILURE";
                    break;
            }
            tvHealth.setText(health);
            int levelDGValue = -1;
            int levelDGScale = -1;
            int level = -1;
            Bundle extras = intent.getExtras();
            levelDGValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            levelDGScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Both extras must be present. The level is rescaled to percent when the scale is not
            // 100: for example, level 150 on scale 200 gives 0.75 × 100 = 75, which fills the text
            // and the progress bar.
            if (levelDGValue != -1 && levelDGScale != -1) {
                if (levelDGScale != 100) {
                    level = (int) (((float) levelDGValue / levelDGScale) * 100);
                } else {
                    level = levelDGValue;
                }
                tvBatteryPer.setText(level+"%");
                pbBattery.setProgress(level);
            }
            // 0, the default, or any other plug code shows "UnPlugged".
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String chargeType = "UnPlugged";
            switch(chargePlug){
                case BatteryManager.BATTERY_PLUGGED_AC:
                    chargeType = "AC";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    chargeType = "USB";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    chargeType = "WIRELESS";
                    break;
            }
            tvChargingType.setText(chargeType);
            String statusText = "";
            // Status -1 (extra missing) and BATTERY_STATUS_NOT_CHARGING both fall to the default
            // and read "NOT_CHARGING".
            switch(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    statusText = "STATUS_UNKNOWN";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusText = "CHARGING";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusText = "DISCHARGING";

                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusText = "FULL";
                    // Overrides the percentage text set above, so a full battery reads "FULL"
                    // while the progress bar keeps its numeric level.
                    tvBatteryPer.setText("FULL");

                    break;
                default:
                    statusText = "NOT_CHARGING";
                    break;
            }
            tvChargingStatus.setText(statusText);
            if(intent.getExtras() != null) {
                String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                try {
                    tvTechnology.setText(technology);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Temperature arrives in tenths of a degree Celsius, so 312 shows as 31.2°C. A value
            // of 0 or below, including a missing extra, leaves the previous text in place.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if(temp > 0) {
                tvTemp.setText(((float)temp/10) + "\u00B0C");
            }

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Voltage arrives in millivolts and is printed with one decimal: 3870 becomes 3.87 and
            // prints as "3.9V", and a missing extra prints "0.0V". The decimal separator follows
            // the default locale.
            double voltage_double = (double)voltage/1000;
            tvVoltage.setText(String.format("%.1f", voltage_double)+"V");

            // getBatteryCapacity is inherited from ParentDGActivity; its result is printed with an
            // "mAh" suffix.
            long remainingCapacity = getBatteryCapacity(BatteryInfoActivity.this);
            tvCapacity.setText(remainingCapacity+"mAh");


        }
    }
}
