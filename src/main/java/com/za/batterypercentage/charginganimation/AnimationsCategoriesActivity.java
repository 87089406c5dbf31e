/*
 * Shows the animation categories and opens MyAnimationsActivity for the tapped one, passing the
 * view's tag as the "catType" extra. Only the "love" tag leads anywhere, and any other tag shows a
 * "Coming Soon..." toast. For users without the in-app purchase, a loaded interstitial ad is shown
 * first. The navigation then waits for an ad-closed callback, which reads the category saved in
 * clickedCat.
 */
package com.za.batterypercentage.charginganimation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.AppDGConfig;
import app.AppDGController;

public class AnimationsCategoriesActivity extends ParentDGActivity{

    /**
     * Tag of the last tapped category, kept as a field so the ad-closed callbacks can open the
     * same category once the ad is gone.
     */
    String clickedCat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animations_categories);
    }

    /**
     * Each category view must carry a String tag, since the switch runs on it. For example, tag
     * "love" with a loaded ad and no purchase shows the ad and defers the start, while the same
     * tap after a purchase opens the list at once.
     */
    public void onCategoryClicked(View view){
        clickedCat = (String)view.getTag();
        switch(clickedCat){
            case "love":
                if (!AppDGController.isIsInAppPurchased()) {
                    if (AppDGController.mInterstitialDGAd != null && AppDGController.mInterstitialDGAd.isLoaded()) {
                        AppDGController.mInterstitialDGAd.show();
                        // Marks a navigation as pending until the ad closes;
                        // onInterstitialAdClosed performs it and resets the mark to ACTION_NONE.
                        navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_ANIMATIONS_CATEGORIES;
                    } else {
                        // No ad is ready, so the list opens immediately rather than leaving the
                        // tap with no effect.
                        navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
                        Intent intent = new Intent(this, MyAnimationsActivity.class);
                        intent.putExtra("catType", clickedCat);
                        startActivity(intent);
                    }
                } else {
                    navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
                    Intent intent = new Intent(this, MyAnimationsActivity.class);
                    intent.putExtra("catType", clickedCat);
                    startActivity(intent);
                }
                break;
            default:
                showDGToast("Coming Soon...", Toast.LENGTH_LONG, Gravity.CENTER);
                break;
        }
    }

    @Override
    public void onInterstitialAdClosed() {
        Intent intent = new Intent(this, MyAnimationsActivity.class);
        intent.putExtra("catType", clickedCat);
        startActivity(intent);
        navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;
    }

    @Override
    public void onFBInterstitialAdClosed() {
        Intent intent = new Intent(this, MyAnimationsActivity.class);
        intent.putExtra("catType", clickedCat);
        startActivity(intent);
        navigationTypeOnFBInterClose = AppDGConfig.ACTION_NONE;
    }

    public int navigationTypeOnFBInterClose = AppDGConfig.ACTION_NONE;
    public int navigationTypeOnAdmobInterClose = AppDGConfig.ACTION_NONE;

    public void goBack(View view) {
        onBackPressed();
    }
}
