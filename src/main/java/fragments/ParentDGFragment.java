/*
 * Base fragment that gives subclasses a host context, the host as a ParentDGActivity, and a
 * preferences helper, all set in onCreate, plus keyboard and toast helpers. Subclasses must call
 * super.onCreate before using these fields. The host activity must be a ParentDGActivity, or the
 * cast throws ClassCastException.
 */
package fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.DataDGSavingPrefs;

import com.za.batterypercentage.charginganimation.ParentDGActivity;

public class ParentDGFragment extends Fragment {

    public DataDGSavingPrefs dataDGSavingPrefs;
    public Context context;
    public LinearLayoutManager linearDGLayoutManager;
    public View returnViewDG;
    public boolean IS_REQUEST_IN_PROCESS = false;

    public ParentDGActivity parentDGActivity;

    /**
     * The last toast shown by showDGToast, kept so the next call can cancel it.
     */
    Toast toastDG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        parentDGActivity = (ParentDGActivity) getActivity();
        dataDGSavingPrefs = new DataDGSavingPrefs();
    }

    /**
     * Static, so any activity can use it; when isDialog is true, dialog must be non-null.
     */
    public static void hideDGKeyboard(Activity activity, boolean isDialog, Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.

        if (isDialog) {
            // The keyboard is hidden through the window token only when the focused view is an
            // EditText or a subclass of it.
            View view = dialog.getCurrentFocus();
            //Without a focused text field, hide the keyboard through the window's soft input mode
            if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } else {
            View view = activity.getCurrentFocus();
            //Without a focused text field, hide the keyboard through the window's soft input mode
            if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

    }


    /**
     * Cancelling the previous toast stops rapid calls from queueing, so only the latest message
     * shows. LENGTH is passed straight to Toast.makeText, and GRAVITY is applied with zero
     * offsets.
     */
    public void showDGToast(String message, int LENGTH, int GRAVITY) {
        if (toastDG != null) {
            toastDG.cancel();
        }

        toastDG = Toast.makeText(context, message, LENGTH);
        toastDG.setGravity(GRAVITY, 0, 0);
        toastDG.show();
    }
}
