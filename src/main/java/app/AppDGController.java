/*
 * Application subclass that starts the ad SDKs when the process starts, keeps one interstitial and
 * one app-open ad loaded, and shows the app-open ad when the whole app comes back to the
 * foreground. Activity lifecycle callbacks track the current activity. The process ON_START event,
 * routed through AppDGController_LifecycleAdapter, calls onStart, which shows the app-open ad
 * unless the current activity is the splash or notification screen or the purchase flag is set. A
 * connectivity receiver reloads both ads once the network is back. Static fields are null until
 * onCreate runs.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.za.batterypercentage.charginganimation.NotificationScreen;
import com.za.batterypercentage.charginganimation.ParentDGActivity;
import com.za.batterypercentage.charginganimation.R;
import com.za.batterypercentage.charginganimation.SplashDGActivity;

import helpers.NetworkDGUtil;

public class AppDGController extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static final String PRODUCT_ID = "remove_ads";
    public static String IS_ADS_FREE_VERSION = "is_in_app_purchased";
    /**
     * Loaded from DataDGSavingPrefs in onCreate. The setter below changes only this in-memory
     * value.
     */
    public static boolean isInAppPurchased = false;
    public static SharedPreferences sharedPreferences;
    public static boolean goToSaved;

    /**
     * Points at the most recently resumed ParentDGActivity, which is told when the AdMob
     * interstitial closes.
     */
    public static CustomAdMobInterstitialAdListener customAdMobDGInterstitialAdListener;
    static InterstitialAdListener fbAdsDGListener;
    public static com.google.android.gms.ads.InterstitialAd mInterstitialDGAd;
    private static AppDGController mInstance;
    private static Context sDGContext;
    private static InterstitialAd mFBInterstitialDGAd;
    private static DataDGSavingPrefs dataDGSavingPrefs = new DataDGSavingPrefs();
    /**
     * Static guard that keeps a second app-open ad from being shown while one is on screen.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenDGAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenDGAdLoadCallback;
    private Activity currentDGActivity;
    private String TAG = "AppStart";
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String status = NetworkDGUtil.getConnectivityStatusString(context);
            // Any status other than this exact text triggers a reload of both ads.
            if (!status.equals("Not connected to Internet")) {
                loadAdDGMobIntersAd();
                fetchDGAppOpenAd();
            }
        }
    };

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized AppDGController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sDGContext = getApplicationContext();
        // Registered before any activity starts, so currentDGActivity is already tracked when the
        // first ON_START arrives.
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The interstitial must be created and given its unit id before loadAdDGMobIntersAd runs,
        // since that method dereferences mInterstitialDGAd.
        mInterstitialDGAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialDGAd.setAdUnitId(sDGContext.getString(R.string.interstitial));
        loadAdDGMobIntersAd();
        fetchDGAppOpenAd();
        // This is the default preference file, while the purchase flag on the next line comes from
        // the separate named file in DataDGSavingPrefs.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sDGContext);
        isInAppPurchased = dataDGSavingPrefs.getBooleanPrefValue(sDGContext, IS_ADS_FREE_VERSION);
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire right after
        // registering as well as on later changes.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // ON_START from ProcessLifecycleOwner fires when the app as a whole comes to the
        // foreground, not on every activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static boolean isIsInAppPurchased() {
        return isInAppPurchased;
    }

    public static void setIsInAppPurchased(
            boolean isInAppPurchased) {
        AppDGController.isInAppPurchased = isInAppPurchased;
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentDGActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentDGActivity = activity;
        // Only ParentDGActivity subclasses become the interstitial listener. Other activities
        // leave the previous listener in place.
        if (activity instanceof ParentDGActivity) {
            customAdMobDGInterstitialAdListener = ((ParentDGActivity) activity);
        }

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, not only the tracked one, so onStart may see
        // null.
        currentDGActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // instanceof is false for null, so a null current activity passes both checks.
        if (!(currentDGActivity instanceof SplashDGActivity) &&
                !(currentDGActivity instanceof NotificationScreen)) {
            if (!isIsInAppPurchased()) {
                showAppOpenAdDGIfAvailable(currentDGActivity);
            }
        }
    }

    private void loadAdDGMobIntersAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialDGAd.loadAd(adRequest);
        // When the ad closes, the next one is requested at once, so an ad is normally ready for
        // the next show, and then the listener is notified.
        mInterstitialDGAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialDGAd.loadAd(adRequest);
                if (customAdMobDGInterstitialAdListener != null) {
                    customAdMobDGInterstitialAdListener.onInterstitialAdClosed();
                }
            }
        });
    }

    public static InterstitialAd getFBInterstitialAd() {
        return mFBInterstitialDGAd;
    }

    public static void setBanner(Activity activityRef) {
    }

    public static DataDGSavingPrefs getDataDGSavingPrefs() {
        return dataDGSavingPrefs;
    }

    public boolean isAdAvailable() {
        return appOpenDGAd != null;
    }

    /**
     * Requests an app-open ad only when none is held. On failure, appOpenDGAd stays null, so the
     * next call tries again.
     */
    public void fetchDGAppOpenAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        appOpenDGAdLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        super.onAppOpenAdLoaded(ad);
                        appOpenDGAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        super.onAppOpenAdFailedToLoad(loadAdError);
                    }
                };

        AdRequest request = getAdRequest();
        AppOpenAd.load(
                this, getString(R.string.openAppID), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenDGAdLoadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAppOpenAdDGIfAvailable(Activity activity) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // On dismissal the used ad is dropped, the guard is cleared and a new ad is fetched. A
            // show that fails leaves the same ad stored for the next attempt.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenDGAd = null;
                            isShowingAd = false;
                            fetchDGAppOpenAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenDGAd.show(activity, fullScreenContentCallback);
        } else {
            // Reached when an ad is showing or none is loaded. In the first case the fetch returns
            // early because an ad is held.
            fetchDGAppOpenAd();
        }
    }

    /**
     * This class calls only onInterstitialAdClosed, from the AdMob close callback.
     */
    public interface CustomAdMobInterstitialAdListener {
        void onInterstitialAdClosed();

        void onFBInterstitialAdClosed();
    }
}
