/*
 * Typed get and set helpers over one private SharedPreferences file named "BatteryAnimationsDGA".
 * Each call fetches the file again from the given context and overwrites the fields, so nothing
 * carries over between calls except the last values. Setters commit synchronously and return
 * whether the write succeeded. Getters supply a default for each key when it is absent.
 * AppDGController exposes a single shared instance.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

public class DataDGSavingPrefs {
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String PREF_NAME = "BatteryAnimationsDGA";
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public boolean setStringPrefValue(Context context, String prefName, String prefValue) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putString(prefName, prefValue);
        // commit writes to disk before returning, and returns false if the write fails.
        return editor.commit();
    }

    public String getStringPrefValue(Context context, String prefName) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        String valueStr = "";
        // The switch picks the default for an absent key: SELECTED_ANIMATION gives "charging1",
        // BATTERY_FULL_SOUND gives "none", and any other key gives "". A null prefName throws
        // NullPointerException in a String switch.
        switch (prefName) {
            case AppDGConfig.SELECTED_ANIMATION:
                valueStr = "charging1";
                break;
            case AppDGConfig.BATTERY_FULL_SOUND:
                valueStr = "none";
                break;
            default:
                break;

        }
        return pref.getString(prefName, valueStr);
    }

    public int getIntPrefValue(Context context, String prefName) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        int valueInt = 0;
        // For example, an unset COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS reads as -1, while every
        // other unset int reads as 0.
        switch (prefName) {
            case AppDGConfig.COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS:
                valueInt = -1;
                break;
            case AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG:
                valueInt = 0;
                break;
            default:
                break;

        }
        return pref.getInt(prefName, valueInt);
    }

    public boolean setIntPrefValue(Context context, String prefName, int prefValue) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putInt(prefName, prefValue);
        return editor.commit();
    }

    public long getLongPrefValue(Context context, String prefName) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        long valueLong = 0;
        switch (prefName) {
            // An unset ANIMATION_DURATION reads as 10000, and every other unset long reads as 0.
            case AppDGConfig.ANIMATION_DURATION:
                valueLong = 10000;
                break;
            default:
                break;

        }
        return pref.getLong(prefName, valueLong);
    }

    public boolean setLongPrefValue(Context context, String prefName, long prefValue) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putLong(prefName, prefValue);
        return editor.commit();
    }

    public boolean setBooleanPrefValue(Context context, String prefName, boolean prefValue) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putBoolean(prefName, prefValue);
        return editor.commit();
    }

    public boolean getBooleanPrefValue(Context context, String prefName) {
        boolean valueBoolean = false;
        // The three cases fall through to a default of true, so first-run checks read true until
        // false is stored. Every other key defaults to false.
        switch (prefName) {
            case AppDGConfig.PREF_IS_FIRST_RUN:
            case AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG:
            case AppDGConfig.USER_IS_FB_NOTIFICATIONS_ENABLED:
                valueBoolean = true;
                break;
            default:
                break;

        }
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return pref.getBoolean(prefName, valueBoolean);
    }
}
