package com.za.batterypercentage.charginganimation;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.AppDGController;
import app.DataDGSavingPrefs;

/**
 * Base activity that gives subclasses the activity context, a prefs helper and the starting
 * intent's extras. AppDGController keeps the resumed one as its interstitial listener.
 */
public class ParentDGActivity extends AppCompatActivity implements AppDGController.CustomAdMobInterstitialAdListener {

    public Context context;
    public DataDGSavingPrefs dataDGSavingPrefs;
    public Bundle extras;

    Toast toastDG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dataDGSavingPrefs = new DataDGSavingPrefs();
        extras = getIntent().getExtras();
    }

    public void showDGToast(String message, int LENGTH, int GRAVITY) {
        if (toastDG != null) {
            toastDG.cancel();
        }

        toastDG = Toast.makeText(context, message, LENGTH);
        toastDG.setGravity(GRAVITY, 0, 0);
        toastDG.show();
    }

    /**
     * The remaining charge in mAh, from BatteryManager's charge counter in µAh.
     */
    public long getBatteryCapacity(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000;
    }

    /**
     * The id held by the field of that name in the given R class, or -1 when there is none.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            return c.getDeclaredField(resName).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onFBInterstitialAdClosed() {
    }
}
