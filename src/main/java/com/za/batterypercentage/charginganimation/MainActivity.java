/*
 * Runs the app's main screen: it shows the battery percentage from system battery broadcasts, lets
 * the user switch the charging overlay service on and off, and puts an interstitial ad in front of
 * several navigation actions. A Play Billing client tracks the single "remove_ads" in-app product.
 * Each purchase result is written both to preferences and to AppDGController, and
 * setAdsDGVisibility then shows or hides every ad surface from that flag. startStopService keeps
 * the switch, the PREF_IS_ANIMATION_ENABLED preference and ForegroundService in step. Results from
 * the overlay settings screen, the ringtone picker and the image picker all come back through
 * onActivityResult.
 */
package com.za.batterypercentage.charginganimation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.AppDGConfig;
import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import helpers.FilePath;
import helpers.MyDGUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several public methods take a View argument, such as moveToBatteryInfo, toggleAnimationEnable
 * and showCustomPicker. Nothing in this class calls them.
 */
public class MainActivity extends ParentDGActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so one dialog is shared by every MainActivity instance. initExitDGDialog replaces it
     * on each onCreate, and the listeners inside it refer to the activity that built it.
     */
    static Dialog exitDGDialog;
    AdView mAdView;
    /**
     * Holds the one-shot rating prompt task scheduled in onCreate. onDestroy cancels it.
     */
    Timer timer = new Timer();
    Handler handler;
    private ImageView navibtnDG;
    NavigationView navigationDGView;
    Menu nav_MenuDG;
    AdView exitDialogDGAdView;
    private BillingClient billingDGClient;
    private ImageView ivDGUpgrade;
    DrawerLayout drawerDG;
    PowerConnectionReceiver powerConnectionReceiver;
    /**
     * Starts empty and is replaced by the SKU query result once billing connects.
     * showPurchaseDGADialog reads only its first element.
     */
    private List<SkuDetails> mySkuDGDetailsList;
    private PurchasesUpdatedListener purchaseUpdateDGListener;

    TextView sponTextView;
    SwitchCompat switchToggle;
    ProgressBar pbBattery;
    TextView tvBatteryPer;
    boolean isOverlayPermissionPromptVisible;
    /**
     * Cached overlay prompt. Its dismiss listener sets it back to null, so the next prompt is
     * built afresh.
     */
    AlertDialog overlayPermissionPromptDialog;

    /**
     * Request code that sends the picker result from openGallery to the image-copy branch of
     * onActivityResult.
     */
    private static final int GIF_PICKER_INTENT_REQUEST_CODE = 113;
    /**
     * Request code for the storage permission. onRequestPermissionsResult matches it.
     */
    private static final int MEMORY_PERMISSION_FOR_TAKE_PICTURE = 600;

    /**
     * Repeats the upgrade-button animation. animateUpgradeButton cancels this timer once the
     * purchase flag is set.
     */
    Timer upgradeAnimateDGTimer = new Timer();

    Animation upgradeButtonDGAnim;

    /**
     * Deferred action to run when the matching interstitial closes. The close callback dispatches
     * on it and then resets it to ACTION_NONE.
     */
    public int navigationTypeOnFBInterClose = AppDGConfig.ACTION_NONE;
    /**
     * Set by moveToBatteryInfo, moveToAnimationsCats, showRingTonePicker and showCustomPicker at
     * the moment they show the ad. onInterstitialAdClosed reads it.
     */
    public int navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dga);

        // These lookups must come after setContentView, otherwise findViewById returns null for
        // every id.
        ivDGUpgrade = findViewById(R.id.ivUpgrade);
        mAdView = findViewById(R.id.adView);
        switchToggle = findViewById(R.id.switchToggle);
        pbBattery = findViewById(R.id.pbBattery);
        tvBatteryPer = findViewById(R.id.tvBatteryPer);
        navigationDGView = findViewById(R.id.nav_view);
        navibtnDG = findViewById(R.id.navibtn);
        drawerDG = findViewById(R.id.drawerLayout);
        // Drawer menu taps go to onNavigationItemSelected below.
        navigationDGView.setNavigationItemSelectedListener(this);
        nav_MenuDG = navigationDGView.getMenu();
        navibtnDG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button toggles the start drawer: it opens when closed and closes when
                // open.
                if (!drawerDG.isDrawerOpen(Gravity.START)) {
                    drawerDG.openDrawer(Gravity.START);
                } else
                    drawerDG.closeDrawer(Gravity.START);
            }
        });
        // On first run the flag is cleared before the click, so any later onCreate takes the else
        // branch. performClick acts like a user tap on the switch and runs whatever click handling
        // the switch has.
        if (dataDGSavingPrefs.getBooleanPrefValue(context, AppDGConfig.PREF_IS_FIRST_RUN)) {
            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGConfig.PREF_IS_FIRST_RUN, false);
            switchToggle.performClick();
        } else {
            // Otherwise the saved state is restored. On API 23 and up it is restored only if the
            // overlay permission is still granted. startStopService rewrites the preference, so a
            // permission revoked in settings turns the saved flag off.
            if (dataDGSavingPrefs.getBooleanPrefValue(context, AppDGConfig.PREF_IS_ANIMATION_ENABLED)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startStopService(Settings.canDrawOverlays(this));
                } else
                    startStopService(true);
            } else {
                startStopService(false);
            }
        }

        // After 30 seconds, on the Timer's own thread, this asks for an in-app review. It only
        // asks once the launch counter has reached FIRST_TIME_RATINGS_DIALOG_LIMIT and the
        // interval has passed since the last prompt.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dataDGSavingPrefs.getIntPrefValue(context, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG) >= AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT) {

                    // Example: if the interval were 1000 ms and the last view were at 5000, a
                    // check at 5900 gives 4900 < 5000 and skips, while a check at 6000 passes. The
                    // new time is saved before the flow starts, so the interval restarts even if
                    // the review flow fails.
                    if (System.currentTimeMillis() - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL >= dataDGSavingPrefs.getLongPrefValue(context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME)) {
                        dataDGSavingPrefs.setLongPrefValue(context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, System.currentTimeMillis());
                        showRatingDGAPIDialog();
                    }
                }
            }
        }, 30000);


        handler = new Handler();
        mySkuDGDetailsList = new ArrayList<>();

        // The billing client calls this after launchBillingFlow. Only OK results with a non-null
        // list are handled, and only purchases whose first SKU is "remove_ads". A cancellation or
        // error therefore leaves the ad state as it was.
        purchaseUpdateDGListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSkus() != null && purchase.getSkus().get(0) != null && purchase.getSkus().get(0).equals("remove_ads")) {
                            handleDGPurchase(purchase);

                        }

                    }

                }
            }


        };

        // Built with the listener above and with pending purchases enabled. A pending purchase
        // reaches handleDGPurchase in a state other than PURCHASED and clears the ads-free flag.
        billingDGClient = BillingClient.newBuilder(this).setListener(purchaseUpdateDGListener).enablePendingPurchases().build();
        // The connection is asynchronous. The SKU query is issued only from the setup callback and
        // only when setup returns OK.
        billingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("remove_ads");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // On OK the returned list replaces mySkuDGDetailsList. Until this arrives,
                    // showPurchaseDGADialog sees an empty list and shows its toast.
                    billingDGClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        mySkuDGDetailsList = skuDetailsList;

                                    }

                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });




        // The purchase dialog opens at launch only when nothing has been bought and the
        // "shouldShowPurchaseDialog" preference is true.
        boolean isFirstTimeForPackages = dataDGSavingPrefs.getBooleanPrefValue(context, "shouldShowPurchaseDialog");
        if (!AppDGController.isIsInAppPurchased() && isFirstTimeForPackages) {

            MyDGUtility.showPurchaseDGDialog(MainActivity.this);
        }

        ivDGUpgrade.setOnClickListener(view -> MyDGUtility.showPurchaseDGDialog(MainActivity.this));

        // Loaded once and reused by every run of animateUpgradeButton.
        upgradeButtonDGAnim = AnimationUtils.loadAnimation(this, R.anim.upgrade_button_animation);

        // First run after 2 seconds, then every 10 seconds, on the Timer's thread.
        // animateUpgradeButton moves the view work onto the UI thread.
        upgradeAnimateDGTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animateUpgradeButton();
            }
        }, 2000, 10000);
        // This uses whatever purchase flag AppDGController holds before the billing query.
        // onResume checks again and calls setAdsDGVisibility with the result.
        if (!AppDGController.isIsInAppPurchased()) {
            AdRequest adRequestBottomDG = new AdRequest.Builder().build();
            mAdView.loadAd(adRequestBottomDG);

        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The exit dialog is built before setAdsDGVisibility runs so that its ad view and
        // cross-links are set from the same flag.
        initExitDGDialog(this);
        setAdsDGVisibility();

        // Receives power connect, disconnect and battery change broadcasts. ACTION_BATTERY_CHANGED
        // is sticky, so the current battery state is delivered right after registering. onDestroy
        // unregisters this receiver.
        powerConnectionReceiver = new PowerConnectionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(powerConnectionReceiver, filter);

    }

    /**
     * Every handled item closes the drawer after acting. Returning true marks the item as
     * selected, even for ids with no case.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionUpgrade:
                MyDGUtility.showPurchaseDGDialog(MainActivity.this);
                drawerDG.closeDrawer(Gravity.START);
                break;
            case R.id.ad1:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dma.smart.gps.altimeter.altitude.app")));

                } catch (Exception e) {

                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dma.smart.gps.altimeter.altitude.app" + "&hl=en"));
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                drawerDG.closeDrawer(Gravity.START);
                break;
            // Uses the same store-then-web fallback as the item above, for a different listing.
            case R.id.ad2:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dga.smart.gpscamera.timestamp.newfree")));

                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dga.smart.gpscamera.timestamp.newfree" + "&hl=en"));

                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                drawerDG.closeDrawer(Gravity.START);
                break;
            // Uses the same store-then-web fallback again, for a third listing.
            case R.id.ad3:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dga.smart.gpslocation.share.photostamp")));

                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dga.smart.gpslocation.share.photostamp" + "&hl=en"));

                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
                drawerDG.closeDrawer(Gravity.START);
                break;
            case R.id.contactus:
                // ACTION_SENDTO with a mailto URI limits handlers to email apps. The body is empty
                // and only the subject is filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "contact" + "@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Satellite Finder Team");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                // resolveActivity returns null when no email app is installed, so the chooser is
                // never started with nothing to show.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Choose an email client from..."));
                } else {
                    showDGToast("No email app found",
                            Toast.LENGTH_LONG, Gravity.CENTER);
                }
                drawerDG.closeDrawer(Gravity.START);

                break;
            case R.id.more_app:
                try {
                    // Opens a publisher search in the store app. If that throws, it opens the
                    // developer page on the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Sample+Studio")));

                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample+Studio"));
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        showDGToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                    }

                }
                drawerDG.closeDrawer(Gravity.START);
                break;
            case R.id.nav_share:
                // Shares the app name, a blank line, then a store link built from this package
                // name. Any exception is swallowed and the drawer still closes.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                    shareIntent.setType("text/plain");
                    String subject = getResources().getString(R.string.app_name);
                    String body = "";
                    body += (subject + "\n\n");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                    } else {
                        showDGToast("No app found to start share process",
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    }

                } catch (Exception ignored) {

                }
                drawerDG.closeDrawer(Gravity.START);

                break;
            case R.id.rating:
                try {
                    // Opens this app's own store listing, with the same web fallback and toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } catch (Exception e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        showDGToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                    }

                }
                drawerDG.closeDrawer(Gravity.START);

                break;


        }
        return true;

    }

    /**
     * Takes a battery broadcast intent and passes it to updateBatteryData. Only that call changes
     * the screen.
     */
    public void handleNewChargingStatus(Intent intent) {
        String action = intent.getAction();

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        updateBatteryData(intent);
    }

    /**
     * Intents that report no battery present are ignored. The level is turned into a percentage
     * when the scale isn't 100. Level 150 with scale 200 gives (150/200)*100 = 75, shown as "75%"
     * and as progress 75. The cast truncates, so 1 of 3 gives 33.
     */
    private void updateBatteryData(Intent intent) {
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The -1 defaults mark missing extras. If either extra is missing, the text and
            // progress keep their old values.
            if (level != -1 && scale != -1) {
                if (scale != 100) {
                    level = (int) ((level / (float) scale) * 100.0f);
                }

                tvBatteryPer.setText(level + "%");
                pbBattery.setProgress(level);

            }

            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // This must come after the percentage is set: "FULL" overwrites the text, while the
            // progress bar keeps the level.
            if(status == BatteryManager.BATTERY_STATUS_FULL){
                tvBatteryPer.setText("FULL");
            }

            float temperature = 0.0F;
            int voltage = 0;
            String technology;
            if (intent.getExtras() != null) {
                technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            }
            // The raw temperature extra is divided by ten, so 312 becomes 31.2.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            getBatteryCapacity(this);
        }
    }


    /**
     * Called from upgradeAnimateDGTimer's background thread, so the animation start is posted to
     * the UI thread. Once a purchase is flagged, this cancels the timer and no further runs
     * happen.
     */
    public void animateUpgradeButton() {
        if (!AppDGController.isIsInAppPurchased()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivDGUpgrade.startAnimation(upgradeButtonDGAnim);

                }
            });
        } else if (upgradeAnimateDGTimer != null) {
            upgradeAnimateDGTimer.cancel();
        }
    }


    /**
     * Opens the system cast settings screen.
     */
    public void startMirroring(View view) {
        Intent intent = new Intent(Settings.ACTION_CAST_SETTINGS);
        startActivity(intent);
    }


    /**
     * requestWindowFeature has to be called before setContentView, which happens at the end. The
     * finished dialog is stored in the static field and shown by onBackPressed.
     */
    public void initExitDGDialog(Activity activity) {
    /* Exit Dialog Code */

        exitDGDialog = new Dialog(activity);
        exitDGDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dgView = View.inflate(activity, R.layout.exit_dg_dialog, null);
        TextView exitBtnDG = dgView.findViewById(R.id.tvExit);
        TextView rateBtnDG = dgView.findViewById(R.id.tvRate);
        TextView cancelBtnDG = dgView.findViewById(R.id.tvCancel);
        ImageView logoAltimeter = dgView.findViewById(R.id.ivLogoAltimeter);
        ImageView logoLocationCams = dgView.findViewById(R.id.ivLogoLocationCamera);
        ImageView logoGPSCoords = dgView.findViewById(R.id.ivLogoGPSCoordinates);
        // The sponsor label is kept in a field so the ad listener and setAdsDGVisibility can show
        // or hide it.
        sponTextView = dgView.findViewById(R.id.tvQCSponsored);

        exitDialogDGAdView = dgView.findViewById(R.id.avQCExitDialog);

        // Each cross-promotion logo uses the same store-then-web fallback as the drawer items.
        logoAltimeter.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dma.smart.gps.altimeter.altitude.app")));

            } catch (Exception e) {


                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dma.smart.gps.altimeter.altitude.app" + "&hl=en"));

                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                } else {
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                }
            }
        });

        logoLocationCams.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dga.smart.gpscamera.timestamp.newfree")));

            } catch (Exception e) {


                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dga.smart.gpscamera.timestamp.newfree" + "&hl=en"));

                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                } else {
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                }
            }
        });

        logoGPSCoords.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dga.smart.gpslocation.share.photostamp")));

            } catch (Exception e) {


                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dga.smart.gpslocation.share.photostamp" + "&hl=en"));

                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                } else {
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Without a purchase, the exit ad loads. The label appears once the ad loads, and both the
        // ad and the label are hidden if loading fails.
        if (!AppDGController.isIsInAppPurchased()) {
            AdRequest adRequestExit = new AdRequest.Builder().build();
            exitDialogDGAdView.loadAd(adRequestExit);

            exitDialogDGAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    sponTextView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    exitDialogDGAdView.setVisibility(View.GONE);
                    sponTextView.setVisibility(View.GONE);

                }
            });
        } else {
            // With a purchase, the exit dialog shows neither the ad, the sponsor label nor the
            // cross-link block.
            exitDialogDGAdView.setVisibility(View.GONE);
            dgView.findViewById(R.id.clCrossLinks).setVisibility(View.GONE);
            sponTextView.setVisibility(View.GONE);

        }

        exitBtnDG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
        cancelBtnDG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDGDialog.dismiss();
            }
        });
        rateBtnDG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null is passed because rateDGAUs does not read its view argument.
                rateDGAUs(null);
            }
        });

        exitDGDialog.setContentView(dgView);
        exitDGDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
    }

    /**
     * Opens this app's store listing in the store app. If that throws, it opens the web listing.
     */
    public void rateDGAUs(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        }

    }





    /**
     * Launches the billing flow for the first queried SKU, the only one requested. The outcome
     * arrives later in purchaseUpdateDGListener, not in the returned result.
     */
    public void showPurchaseDGADialog() {
        BillingFlowParams flowParams;
        if (mySkuDGDetailsList != null && !mySkuDGDetailsList.isEmpty() && mySkuDGDetailsList.get(0) != null) {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mySkuDGDetailsList.get(0))
                    .build();

            BillingResult responseDGCode = billingDGClient.launchBillingFlow(this, flowParams);
        } else {

            // This branch is reached before the SKU query has returned, or when the query failed.
            showDGToast("Packages under Process", Toast.LENGTH_LONG, Gravity.CENTER);


        }


    }


    /**
     * Owned purchases are re-read on every resume, so a purchase or consumption made while away is
     * reflected. queryPurchases returns synchronously.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (billingDGClient != null) {
            Purchase.PurchasesResult queryPurchase = billingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
            // A null list leaves the flags as they are. An empty list, or one without
            // "remove_ads", clears the ads-free flag in both preferences and AppDGController.
            if (queryPurchase.getPurchasesList() != null) {
                boolean isAdsRemove = false;
                for (Purchase purchase : queryPurchase.getPurchasesList()) {
                    if (purchase.getSkus() != null && purchase.getSkus().get(0) != null && purchase.getSkus().get(0).equals("remove_ads")) {
                        isAdsRemove = true;
                        // handleDGPurchase sets or clears the flag from the purchase state and
                        // acknowledges new purchases.
                        handleDGPurchase(purchase);
                    }
                }
                if (!isAdsRemove) {
                    dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
                    AppDGController.setIsInAppPurchased(false);
                }
                // Called once after the loop so the views match the final flag.
                setAdsDGVisibility();
            }
        }
    }


    /**
     * Makes every ad surface follow AppDGController's flag: the banner, the upgrade icon, the
     * exit-dialog ad, the sponsor label, the exit cross-links and four drawer items. The null
     * checks let it run before those views or the dialog exist. nav_MenuDG has no check, so it
     * must run after onCreate has set it.
     */
    public void setAdsDGVisibility() {
        if (AppDGController.isIsInAppPurchased()) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
            if (ivDGUpgrade != null) {
                ivDGUpgrade.setVisibility(View.GONE);
            }
            if (exitDialogDGAdView != null) {
                exitDialogDGAdView.setVisibility(View.GONE);
            }
            if (sponTextView != null) {
                sponTextView.setVisibility(View.GONE);
            }

            // Dialog.findViewById searches the dialog's content view, which initExitDGDialog set.
            if (exitDGDialog != null) {
                exitDGDialog.findViewById(R.id.clCrossLinks).setVisibility(View.GONE);
            }


        } else {
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            if (ivDGUpgrade != null) {
                ivDGUpgrade.setVisibility(View.VISIBLE);
            }
            if (exitDialogDGAdView != null) {
                exitDialogDGAdView.setVisibility(View.VISIBLE);
            }
            if (sponTextView != null) {
                sponTextView.setVisibility(View.VISIBLE);
            }
            if (exitDGDialog != null) {
                exitDGDialog.findViewById(R.id.clCrossLinks).setVisibility(View.VISIBLE);
            }
        }

        // The upgrade item and the three promotion items are visible only without a purchase.
        nav_MenuDG.findItem(R.id.actionUpgrade).setVisible(!AppDGController.isIsInAppPurchased());
        nav_MenuDG.findItem(R.id.ad1).setVisible(!AppDGController.isIsInAppPurchased());
        nav_MenuDG.findItem(R.id.ad2).setVisible(!AppDGController.isIsInAppPurchased());

        nav_MenuDG.findItem(R.id.ad3).setVisible(!AppDGController.isIsInAppPurchased());
    }

    /**
     * Only PURCHASED sets the ads-free flag, and it sets it in both preferences and
     * AppDGController. Any other state, such as pending, clears both. The views refresh at once,
     * without waiting for acknowledgement.
     */
    void handleDGPurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or the PurchasesUpdatedListener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, true);
            AppDGController.setIsInAppPurchased(true);
            setAdsDGVisibility();

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                // Google Play refunds purchases that are never acknowledged, so each new one is
                // acknowledged with its token. The callback refreshes visibility whatever result
                // it receives.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                    setAdsDGVisibility();
                };
                billingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {

            // This branch does not refresh the views. onResume calls setAdsDGVisibility after its
            // loop.
            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
            AppDGController.setIsInAppPurchased(false);
        }
    }


    /**
     * Stops both timers so no task runs against a destroyed activity, undoes the registration from
     * onCreate, and closes the billing connection. A cancelled Timer cannot schedule again, but a
     * new activity instance gets fresh timers from the field initializers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            this.timer.cancel();
        }


        if (upgradeAnimateDGTimer != null) {
            upgradeAnimateDGTimer.cancel();
        }
        if (powerConnectionReceiver != null) {
            unregisterReceiver(powerConnectionReceiver);
        }
        if (billingDGClient != null) {
            billingDGClient.endConnection();
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. It only shows the exit
     * dialog, and the dialog's Exit button calls finishAffinity.
     */
    @Override
    public void onBackPressed() {
        if (exitDGDialog != null && !exitDGDialog.isShowing()) {
            exitDGDialog.show();
        }
    }


    /**
     * Consumes every owned "remove_ads" purchase so it can be bought again. The callback only
     * refreshes visibility. The flag itself is cleared on the next onResume, when the query no
     * longer returns the purchase.
     */
    public void consumeDGPurchase(View view) {
        if (billingDGClient != null) {
            Purchase.PurchasesResult purchasesResult = billingDGClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getPurchasesList() != null) {
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if (purchase.getSkus().get(0) != null &&
                            purchase.getSkus().get(0).equals("remove_ads")) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();


                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                setAdsDGVisibility();
                            }
                        };
                        billingDGClient.consumeAsync(consumeParams, listener);
                    }
                }
            }
        }
    }

    /**
     * The switch has no cases, so clicks delivered here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * Runs the action recorded before the ad was shown, then resets it so a later close with
     * nothing recorded does nothing. For example, moveToBatteryInfo stores ACTION_BATTERY_INFO and
     * shows the ad, and closing the ad starts BatteryInfoActivity.
     */
    @Override
    public void onInterstitialAdClosed() {

        switch (navigationTypeOnAdmobInterClose) {
            case AppDGConfig.ACTION_BATTERY_INFO: {
                startActivity(new Intent(MainActivity.this, BatteryInfoActivity.class));
                break;
            }
            case AppDGConfig.ACTION_ANIMATIONS_CATEGORIES: {
                startActivity(new Intent(MainActivity.this, AnimationsCategoriesActivity.class));
                break;
            }

            case AppDGConfig.ACTION_RING_TONE_PICKER: {
                showRingTonePickerIntent();
                break;

            }
            case AppDGConfig.ACTION_CUSTOM_ANIMATION_PICKER: {
                showCustomAnimationPicker();
                break;

            }
            default:
                break;
        }
        navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;


    }

    /**
     * Same dispatch as onInterstitialAdClosed, driven by navigationTypeOnFBInterClose instead.
     */
    @Override
    public void onFBInterstitialAdClosed() {
        switch (navigationTypeOnFBInterClose) {
            case AppDGConfig.ACTION_BATTERY_INFO: {
                startActivity(new Intent(MainActivity.this, BatteryInfoActivity.class));
                break;
            }
            case AppDGConfig.ACTION_ANIMATIONS_CATEGORIES: {
                startActivity(new Intent(MainActivity.this, AnimationsCategoriesActivity.class));
                break;
            }
            case AppDGConfig.ACTION_RING_TONE_PICKER: {
                showRingTonePickerIntent();
                break;

            }
            case AppDGConfig.ACTION_CUSTOM_ANIMATION_PICKER: {
                showCustomAnimationPicker();
                break;

            }
            default:
                break;
        }
        navigationTypeOnFBInterClose = AppDGConfig.ACTION_NONE;

    }


    /**
     * Two steps: requestReviewFlow obtains a ReviewInfo, and launchReviewFlow shows the sheet with
     * it. A failed request ends the flow quietly, and the launch result is ignored.
     */
    public void showRatingDGAPIDialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }


    /**
     * Shares the same text as the drawer share item. Here a failed chooser start is caught and
     * shown as a toast, rather than checked first with resolveActivity.
     */
    public void shareApp(View view) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.setType("text/plain");
            String subject = getResources().getString(R.string.app_name);
            String body = "";
            body += (subject + "\n\n");
            shareIntent.putExtra(Intent.EXTRA_TEXT, body + "https://play.google.com/store/apps/details?id=" + context.getPackageName());

            try {
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
                showDGToast("No app found to start share process", Toast.LENGTH_LONG, Gravity.CENTER);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same publisher search and web fallback as the drawer's more_app item.
     */
    public void moreApps(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Sample+Studio")));
        } catch (Exception e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample+Studio"));
            if (webIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(webIntent);
            } else {
                showDGToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
            }

        }
    }


    /**
     * The ad is shown only without a purchase and only when the shared interstitial has loaded.
     * The destination is then stored for the close callback. Otherwise the action is cleared and
     * the screen opens directly.
     */
    public void moveToBatteryInfo(View view) {
        if (!AppDGController.isIsInAppPurchased() && AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
            AppDGController.mInterstitialDGAd.show();
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_BATTERY_INFO;
        } else {
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
            startActivity(new Intent(MainActivity.this, BatteryInfoActivity.class));
        }
    }


    /**
     * Shows the interstitial when one is available. Neither branch opens a screen.
     */
    public void moveToHelp(View view) {
        if (!AppDGController.isIsInAppPurchased() && AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
            AppDGController.mInterstitialDGAd.show();
            navigationTypeOnAdmobInterClose = 0;
        } else {
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
        }
    }


    /**
     * On API 23 and up, drawing over other apps needs a permission granted in settings. Without
     * it, the service is stopped and the prompt is shown. Below API 23 the service starts
     * directly.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startStopService(false);
                overlayPermissionPrompt();
            } else {
                startStopService(true);
            }

        } else {
            startStopService(true);
        }
    }


    /**
     * The dialog is built once and cached. setCancelable(false) means back and outside taps don't
     * close it, so only OK closes it. The dismiss listener then clears the cache, so the else
     * branch matters only while a built dialog is hidden.
     */
    private void overlayPermissionPrompt() {
        if (overlayPermissionPromptDialog == null) {
            overlayPermissionPromptDialog = new AlertDialog.Builder(context)
                    .setTitle("Allow Overlay")
                    .setMessage("Please enable overlay charging screen.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's overlay permission page. Request 111 brings control
                            // back to onActivityResult.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 111);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            overlayPermissionPromptDialog = null;
                        }
                    })
                    .show();
        } else if (!overlayPermissionPromptDialog.isShowing()) {
            overlayPermissionPromptDialog.show();
        }
    }

    /**
     * Each request code here matches one startActivityForResult call in this class: 111 for
     * overlay settings, GIF_PICKER_INTENT_REQUEST_CODE for the image picker, and 112 for the
     * ringtone picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked for the settings screen. The permission itself is read again
        // and decides whether the service runs.
        if (requestCode == 111) {
            startStopService(Settings.canDrawOverlays(this));
        } else if (requestCode == GIF_PICKER_INTENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    //the selected image uri
                    Uri selectedGif = data.getData();
                    // Picked files go into a "custom" folder under the app's files directory,
                    // named image_<millis>.gif. Existing files there are deleted first, so only
                    // the newest pick remains.
                    String path = getFilesDir().getAbsolutePath() + "/custom/";
                    String newFileName = path + "image_" + System.currentTimeMillis() + ".gif";
                    File folder = new File(path);
                    if (folder.exists()) {
                        for (int i = 0; i < folder.listFiles().length; i++) {
                            folder.listFiles()[i].delete();
                        }
                    } else {
                        folder.mkdirs();
                    }

                    // Turns the picked URI into a path string that copyFile can open as a file.
                    String actualPath = FilePath.getPath(this, selectedGif);

                    // If the copy fails, a toast is shown and no preview starts.
                    if (!copyFile(actualPath, newFileName)) {
                        showDGToast("Image could not be copied", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    // Opens NotificationScreen as a preview of the copied file, marked as a file
                    // path rather than a drawable.
                    Intent animationIntent = new Intent(context, NotificationScreen.class);
                    animationIntent.putExtra("isForPreview", true);
                    animationIntent.putExtra("isDrawable", false);
                    animationIntent.putExtra("animationLogoPath", newFileName);
                    context.startActivity(animationIntent);


                } catch (Exception e) {
                    // Any failure in this branch is caught and logged, including a null data
                    // intent or path.
                    e.printStackTrace();
                }


            } else {
                showDGToast("Image not picked", Toast.LENGTH_LONG, Gravity.CENTER);
            }
        } else if (requestCode == 112) {
            // The picked URI is saved as the battery-full sound. The picker returns a null URI for
            // a silent choice, so toString throws and the catch stores "none" instead.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    //the selected ringtone uri
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    dataDGSavingPrefs.setStringPrefValue(context, AppDGConfig.BATTERY_FULL_SOUND, uri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dataDGSavingPrefs.setStringPrefValue(context, AppDGConfig.BATTERY_FULL_SOUND, "none");
                }


            }
        }
    }


    /**
     * Copies a file in 1024-byte chunks and returns true only after the whole copy has been
     * flushed and closed. Any exception gives false. A 2500-byte file is read as 1024, 1024 and
     * 452 bytes, and each write uses only the count actually read.
     */
    public boolean copyFile(String inputPath, String outputPath) {

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();
            return true;

        } catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the streams are closed even when an exception skipped the
            // closes in the try.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }




    /**
     * The single place that keeps the switch, the saved preference and ForegroundService in step.
     * On API 26 and up the service is started with startForegroundService, which the platform
     * requires there. Turning it off calls stopService, which does nothing if the service isn't
     * running.
     */
    private void startStopService(boolean isCheck) {
        switchToggle.setChecked(isCheck);
        dataDGSavingPrefs.setBooleanPrefValue(context, AppDGConfig.PREF_IS_ANIMATION_ENABLED, isCheck);

        if (isCheck) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, ForegroundService.class));
                } else
                    startService(new Intent(this, ForegroundService.class));
            } else startService(new Intent(this, ForegroundService.class));
        } else {

            stopService(new Intent(this, ForegroundService.class));
        }
    }

    /**
     * Decides from the saved preference, not the switch. The switch's own toggle on tap is then
     * overwritten by startStopService's setChecked.
     */
    public void toggleAnimationEnable(View view) {
        togAnimation();

    }

    /**
     * When the animation is off, turning it on goes through checkOverlayPermission and may show
     * the prompt. When it is on, it is stopped directly.
     */
    private void togAnimation() {
        if (!dataDGSavingPrefs.getBooleanPrefValue(context, AppDGConfig.PREF_IS_ANIMATION_ENABLED)) {
            checkOverlayPermission();
        } else {
            startStopService(false);
        }
    }

    /**
     * The ad gate here works like moveToBatteryInfo, leading to AnimationsCategoriesActivity.
     */
    public void moveToAnimationsCats(View view) {

        if (!AppDGController.isIsInAppPurchased() && AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
            AppDGController.mInterstitialDGAd.show();
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_ANIMATIONS_CATEGORIES;
        } else {
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
            startActivity(new Intent(MainActivity.this, AnimationsCategoriesActivity.class));
        }

    }

    /**
     * The ad gate here works like moveToBatteryInfo, leading to the ringtone picker.
     */
    public void showRingTonePicker(View view) {
        if (!AppDGController.isIsInAppPurchased() && AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
            AppDGController.mInterstitialDGAd.show();
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_RING_TONE_PICKER;
        } else {
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
            showRingTonePickerIntent();
        }
    }

    /**
     * Preselects the current battery-full sound. The saved value "none" is put in as a plain
     * string, and any other value is parsed as a URI.
     */
    private void showRingTonePickerIntent() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        String batteryFullSound = dataDGSavingPrefs.getStringPrefValue(context, AppDGConfig.BATTERY_FULL_SOUND);
        if (batteryFullSound.equalsIgnoreCase("none")) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, batteryFullSound);

        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(batteryFullSound));
        }
        // Lists notification sounds and includes the Default entry. The choice returns under
        // request 112.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        //Show the "Default" item
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        startActivityForResult(intent, 112);
    }

    /**
     * The ad gate here works like moveToBatteryInfo, leading to the image picker.
     */
    public void showCustomPicker(View view) {
        if (!AppDGController.isIsInAppPurchased() && AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
            AppDGController.mInterstitialDGAd.show();
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_CUSTOM_ANIMATION_PICKER;
        } else {
            navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
            showCustomAnimationPicker();
        }
    }

    /**
     * On API 23 and up, storage permission is requested at runtime if missing. The gallery then
     * opens from onRequestPermissionsResult once the permission is granted.
     */
    private void showCustomAnimationPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MEMORY_PERMISSION_FOR_TAKE_PICTURE);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MEMORY_PERMISSION_FOR_TAKE_PICTURE) {
            // An empty grantResults array, which the platform returns when the request is
            // interrupted, does nothing here.
            if (grantResults != null && grantResults.length > 0) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();

                } else {
                    showDGToast("Please enable storage permission", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * The result comes back under GIF_PICKER_INTENT_REQUEST_CODE, where the picked file is copied
     * and previewed.
     */
    private void openGallery() {
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        // pickIntent.setType("image/*") will pick both image and gif.
        // pickIntent.setType("image/gif") will work on certain applications only such as google photos
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, GIF_PICKER_INTENT_REQUEST_CODE);
    }
}
