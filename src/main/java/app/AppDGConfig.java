/*
 * Holds shared constants: the action codes -1 to 4, the preference key strings read and written
 * through DataDGSavingPrefs, and limits and intervals. The fields that are not final can be
 * reassigned at runtime by other code.
 */
package app;

public class AppDGConfig {
    public static final int ACTION_NONE = -1;
    public static final int ACTION_SETTINGS = 0;
    public static final int ACTION_BATTERY_INFO = 1;
    public static final int ACTION_ANIMATIONS_CATEGORIES = 2;
    public static final int ACTION_RING_TONE_PICKER = 3;
    public static final int ACTION_CUSTOM_ANIMATION_PICKER = 4;
    /**
     * DataDGSavingPrefs returns -1 for this counter when it is unset, and 0 for the ratings
     * counter.
     */
    public static final String COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS = "interAdForSettingsCounter";
    public static final String COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG = "ratingDialogFirstTimeCounter";
    public static final String PREF_IS_FIRST_RUN = "prefIsFirstRun";
    public static final String PREF_IS_APP_TOUR_SHOWN = "isAppTourShown";
    public static final String NEXT_NOTIFICATION_ID = "nextNotificationID";
    public static final String PREF_IS_ANIMATION_ENABLED = "isAnimationEnabled";
    public static final String ANIMATION_DURATION = "animationDuration";
    /**
     * When unset, DataDGSavingPrefs returns "charging1" for this key and "none" for
     * BATTERY_FULL_SOUND.
     */
    public static final String SELECTED_ANIMATION = "selectedAnimation";
    public static final String SHOULD_SHOW_PURCHASE_DIALOG = "shouldShowPurchaseDialog";
    public static final String CUSTOM_GIF_PATH = "customGIFPath";
    public static final String BATTERY_FULL_SOUND = "batteryFullSound";
    public static final String IS_BATTERY_FULL_SOUND_MADE = "isBatteryFullSoundMade";
    public static final String USER_IS_FB_NOTIFICATIONS_ENABLED = "isFBNotificationsEnabled";
    public static int FIRST_TIME_RATINGS_DIALOG_LIMIT = 3;
    public static int INTERSTITIAL_AD_FOR_SETTINGS_LIMIT = 1;
    public static int INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT = 3;
    /**
     * Stays 0 until some code assigns the real size.
     */
    public static int DEVICE_WIDTH = 0;
    public static int DEVICE_HEIGHT = 0;
    public static String SP_LAST_RATING_API_DIALOG_VIEW_TIME = "lastRatingAPIDialogViewTime";
    /**
     * The math is all int: 48 * 60 * 60 * 1000 = 172,800,000, which fits in an int, so it is
     * widened to long without overflow.
     */
    public static long SP_RATING_API_DIALOG_INTERVAL = 48 * 60 * 60 * 1000;
    public static long SP_UNLOCK_TIME_AFTER_VIDEO_VIEWED = 3600000;
}
