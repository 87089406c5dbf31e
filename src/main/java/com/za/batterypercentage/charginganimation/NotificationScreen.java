/*
 * Full-screen charging screen that shows the clock, battery percentage and an animation over the
 * lock screen. It runs in one of two modes chosen by the "isForPreview" extra. In preview mode it
 * shows the animation passed in the extras with Apply and Cancel buttons, and Apply saves that
 * animation and a display duration to preferences. Otherwise it shows the saved animation and
 * closes itself after the saved duration. A PowerConnectionReceiver, also registered for time
 * ticks, keeps the clock current, updates the percentage and closes the screen when power is
 * disconnected.
 */
package com.za.batterypercentage.charginganimation;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.AppDGConfig;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationScreen extends ParentDGActivity{

    TextView tvTime;
    /**
     * 24-hour time on the first line, then weekday, day, month name and year on the second, in the
     * default locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("HH:mm\nEEEE dd MMMM yyyy");
    PowerConnectionReceiver powerConnectionReceiver;
    ImageView ivLogo;
    /**
     * True when opened to preview an animation rather than by a power connection.
     */
    boolean isForPreview;
    /**
     * In preview mode, chooses between a drawable named by "animationLogoID" and a file path in
     * "animationLogoPath".
     */
    boolean isDrawable;
    Button btnApply;
    Button btnCancel;
    TextView tvBatteryPer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);
        // These flags let the screen wake the device, stay on and appear above the keyguard when
        // launched by ForegroundService on a locked device.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // extras is inherited from ParentDGActivity. When it is null, both mode flags stay false
        // and the saved animation is shown.
        if(extras != null){
            isForPreview = extras.getBoolean("isForPreview", false);
            isDrawable = extras.getBoolean("isDrawable", false);
        }
        tvTime = findViewById(R.id.tvTime);
        ivLogo = findViewById(R.id.ivLogo);
        btnApply = findViewById(R.id.btnApply);
        btnCancel = findViewById(R.id.btnCancel);
        tvBatteryPer = findViewById(R.id.tvBatteryPer);
        // Sets the clock right away, because ACTION_TIME_TICK only fires at each minute change and
        // the view would otherwise keep its layout text until then.
        updateTime();
        powerConnectionReceiver = new PowerConnectionReceiver();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Time ticks reach only receivers registered in code, as this one is;
        // PowerConnectionReceiver routes them to updateTime.
        ifilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(powerConnectionReceiver, ifilter);

        if(isForPreview){
            if(isDrawable){
                Glide.with(this).load(getResId(extras.getString("animationLogoID"), R.drawable.class)).into(ivLogo);
            }else {
                Glide.with(this).load(extras.getString("animationLogoPath")).into(ivLogo);
            }
            btnApply.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnApply.setOnClickListener(view -> {
                // The stored duration is the entry of R.array.timerTimes at the spinner's selected
                // position, so that array must line up with the spinner's entries in order and
                // length.
                Dialog dialog = new Dialog(context, R.style.Theme_Dialog_FullScreen);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.anim_time_picker_dg_dialog);

                TextView tvDone = dialog.findViewById(R.id.tvDone);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                Spinner spTimer = dialog.findViewById(R.id.spTimer);
                tvDone.setOnClickListener(view1 -> {
                    dataDGSavingPrefs.setLongPrefValue(context, AppDGConfig.ANIMATION_DURATION, context.getResources().getIntArray(R.array.timerTimes)[spTimer.getSelectedItemPosition()]);
                    // A drawable choice stores its name and clears CUSTOM_GIF_PATH, because normal
                    // mode shows a non-empty custom path ahead of the saved drawable. A file
                    // choice only sets the path, which then takes precedence.
                    if(isDrawable){
                        dataDGSavingPrefs.setStringPrefValue(context, AppDGConfig.SELECTED_ANIMATION, extras.getString("animationLogoID"));
                        dataDGSavingPrefs.setStringPrefValue(context, AppDGConfig.CUSTOM_GIF_PATH, "");
                    }else{
                        dataDGSavingPrefs.setStringPrefValue(context, AppDGConfig.CUSTOM_GIF_PATH, extras.getString("animationLogoPath"));
                    }
                    // Finishing closes the preview after applying. Cancel in the dialog only
                    // dismisses it and leaves the preview open.
                    dialog.dismiss();
                    finish();
                });
                tvCancel.setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
                dialog.show();
            });
            btnCancel.setOnClickListener(view -> {
                finish();
            });
        }else {
            // Normal mode: a non-empty CUSTOM_GIF_PATH takes priority over SELECTED_ANIMATION.
            String customGIFPath = dataDGSavingPrefs.getStringPrefValue(context, AppDGConfig.CUSTOM_GIF_PATH);
            if(!customGIFPath.isEmpty()) {
                Glide.with(this).load(customGIFPath).into(ivLogo);
            }else{
                String selectedAnimation = dataDGSavingPrefs.getStringPrefValue(context, AppDGConfig.SELECTED_ANIMATION);
                Glide.with(this).load(getResId(selectedAnimation, R.drawable.class)).into(ivLogo);
            }

            long animationDuration = dataDGSavingPrefs.getLongPrefValue(context, AppDGConfig.ANIMATION_DURATION);
            // postDelayed takes milliseconds, so a stored 5000 closes the screen after five
            // seconds. A value of 0 or less keeps the screen until power is disconnected. The
            // Handler binds to the looper of the thread running onCreate, so finish runs there.
            if(animationDuration > 0) {
                new Handler().postDelayed(() -> finish(), animationDuration);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops time ticks and battery broadcasts once the screen is gone.
        if(powerConnectionReceiver != null) {
            unregisterReceiver(powerConnectionReceiver);
        }
    }

    public void updateTime(){
        Calendar c = Calendar.getInstance();
        String formattedDate = df.format(c.getTime());
        tvTime.setText(formattedDate);
    }

    /**
     * A power disconnect closes the screen; any other action delivered here goes to
     * updateBatteryData.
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
        if(action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)){
            finish();
        }else {
            updateBatteryData(intent);
        }
    }

    /**
     * Only the percentage text is written here, and only when EXTRA_PRESENT is true. It shows the
     * rescaled level, or "FULL" when the status is full.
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
            int levelDGValue = -1;
            int levelDGScale = -1;
            int level = -1;
            Bundle extras = intent.getExtras();
            levelDGValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            levelDGScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Rescaling works as on the battery info screen: level 30 on scale 60 gives 0.5 × 100
            // = 50%.
            if (levelDGValue != -1 && levelDGScale != -1) {
                if (levelDGScale != 100) {
                    level = (int) (((float) levelDGValue / levelDGScale) * 100);
                } else {
                    level = levelDGValue;
                }
                tvBatteryPer.setText(level+"%");
            }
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
            String statusText = "";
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
                    // Replaces the percentage just written, so a full battery reads "FULL".
                    tvBatteryPer.setText("FULL");

                    break;
                default:
                    statusText = "NOT_CHARGING";
                    break;
            }
            if(intent.getExtras() != null) {
                String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            }

            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            double voltage_double = (double)voltage/1000;

            long remainingCapacity = getBatteryCapacity(this);

        }
    }
}
