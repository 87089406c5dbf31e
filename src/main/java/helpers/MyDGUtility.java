/*
 * Builds the remove-ads offer on a MainActivity: it clears a stored flag, then shows a dialog
 * whose Buy button calls back into that activity's purchase flow.
 */
package helpers;

import android.app.AlertDialog;

import app.AppDGConfig;

import com.za.batterypercentage.charginganimation.MainActivity;

public class MyDGUtility {

    /**
     * The remove-ads offer. Once shown, MainActivity no longer shows it by itself on start.
     */
    public static void showPurchaseDGDialog(MainActivity activity) {
        // Cleared before the dialog shows, so the offer is not repeated by itself even when the
        // user cancels it.
        activity.dataDGSavingPrefs.setBooleanPrefValue(activity, AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG, false);
        new AlertDialog.Builder(activity)
                .setTitle("Remove Ads")
                .setMessage("Upgrade to enjoy the app without ads.")
                .setPositiveButton("Buy", (dialog, which) -> activity.showPurchaseDGADialog())
                .setNegativeButton(android.R.string.cancel, null)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }
}
