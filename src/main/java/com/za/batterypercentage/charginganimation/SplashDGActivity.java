/*
 * Splash screen that shows the logo and a banner ad, checks Google Play billing for a "remove_ads"
 * purchase, and then forwards to MainActivity. onCreate starts the billing connection, and its
 * callback sets or clears the ads-free flag in both preferences and AppDGController. onResume
 * starts a polling chain in verifyAndDGGoToMainActivity that waits for that flag or for a loaded
 * interstitial. The chain ends either by opening MainActivity directly or by revealing a skip
 * button that shows the interstitial, whose close callback then opens MainActivity. Both exits go
 * through openDGMainActivity, which finishes this activity so Back does not return to it.
 */
package com.za.batterypercentage.charginganimation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppDGConfig;
import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class SplashDGActivity extends ParentDGActivity {

    Button btnDGASkip;
    /**
     * Number of polling calls made so far; verifyAndDGGoToMainActivity stops rescheduling once
     * this reaches 11.
     */
    int tries;
    /**
     * Created during construction on the main thread, so posted checks run on the UI thread and
     * may touch views; onPause clears every callback it holds.
     */
    Handler verifyDGHandler = new Handler();
    private BillingClient myBillingDGClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_d_g);

        btnDGASkip = findViewById(R.id.btnSkip);


        // Counts launches: every creation of this splash adds one to the stored rating-dialog
        // counter, so a stored 2 becomes 3.
        int ratingDialogFirstTimeCounter = dataDGSavingPrefs.getIntPrefValue(context, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG);
        dataDGSavingPrefs.setIntPrefValue(context, AppDGConfig.COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, (ratingDialogFirstTimeCounter + 1));

        myBillingDGClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

            }
        }).enablePendingPurchases().build();
        // The connection is asynchronous, so the ads-free flag is only updated inside this
        // callback, after the rest of onCreate has already run.
        myBillingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Synchronous query of cached in-app purchases; a null list leaves the stored
                    // ads-free flag unchanged.
                    Purchase.PurchasesResult purchasesResult = myBillingDGClient.queryPurchases(BillingClient.SkuType.INAPP);

                    if (purchasesResult.getPurchasesList() != null) {
                        boolean isPurchasedFound = false;
                        for (Purchase thisPurchase : purchasesResult.getPurchasesList()) {

                            // Only the first SKU of each purchase is compared, and each match goes
                            // to handleDGPurchase, which decides by purchase state.
                            if (thisPurchase.getSkus() != null && thisPurchase.getSkus().get(0) != null && thisPurchase.getSkus().get(0).equals("remove_ads")) {
                                isPurchasedFound = true;
                                handleDGPurchase(thisPurchase);
                            }

                        }

                        // A non-null list with no remove_ads purchase, including an empty list,
                        // turns ads back on.
                        if (!isPurchasedFound) {
                            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
                            AppDGController.setIsInAppPurchased(false);
                        }
                    }


                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        Glide
                .with(context)
                .load(R.drawable.icon)
                .into((ImageView) findViewById(R.id.ivLogo));


        AdView mAdView = findViewById(R.id.adView);
        // Reads the in-memory flag as it stands now; the billing callback may change it later, and
        // this banner is not revisited.
        if (!AppDGController.isIsInAppPurchased()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }


    /**
     * Polls until ads are disabled, an interstitial is loaded, or 11 calls have been made. The
     * first call comes 1000 ms after resume and later ones 500 ms apart, so the eleventh call at
     * about 6000 ms falls through to the else branch.
     */
    private void verifyAndDGGoToMainActivity(){
        tries++;
        if (tries < 11 && !AppDGController.isIsInAppPurchased() && (AppDGController.mInterstitialDGAd == null || !AppDGController.mInterstitialDGAd.isLoaded())) {

            verifyDGHandler.postDelayed(new Runnable() {

                public void run() {
                    verifyAndDGGoToMainActivity();
                }
            }, 500);
        } else {

            // A loaded ad is not shown automatically: the skip button shows it, and
            // onInterstitialAdClosed then opens MainActivity.
            if (!AppDGController.isIsInAppPurchased() &&  AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()){
                btnDGASkip.setVisibility(View.VISIBLE);
                btnDGASkip.setOnClickListener(view -> {
                    AppDGController.mInterstitialDGAd.show();
                });
            }else{
                openDGMainActivity();
            }
        }
    }


    /**
     * Only a PURCHASED state enables ads-free mode; any other state disables it. Within one loop
     * the last matching purchase therefore decides the final flag.
     */
    void handleDGPurchase(@NonNull Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, true);
            AppDGController.setIsInAppPurchased(true);


            // Google Play requires purchases to be acknowledged; an unacknowledged purchase is
            // refunded after a few days.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                };

                myBillingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
            AppDGController.setIsInAppPurchased(false);
        }
    }


    /**
     * Runs when the interstitial started from the skip button closes, and moves on to
     * MainActivity.
     */
    @Override
    public void onInterstitialAdClosed() {
        openDGMainActivity();
    }

    @Override
    public void onFBInterstitialAdClosed() {

    }

    private void openDGMainActivity() {

        startActivity(new Intent(context, MainActivity.class));
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules a new polling chain; onPause drops the old one, so only one chain
        // can reach openDGMainActivity.
        verifyDGHandler.postDelayed(new Runnable() {

            public void run() {
                verifyAndDGGoToMainActivity();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping all pending checks stops a paused splash from launching MainActivity in the
        // background.
        verifyDGHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
