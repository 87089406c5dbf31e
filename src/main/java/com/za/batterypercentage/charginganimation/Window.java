package com.za.batterypercentage.charginganimation;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The overlay shown over other apps. close() takes its view off the WindowManager when it is
 * attached.
 */
public class Window {

    private View mView;
    private WindowManager mWindowManager;

    public Window(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = new View(context);
    }

    public void close() {
        if (mView.getParent() != null) {
            mWindowManager.removeView(mView);
        }
    }
}
