/*
 * Routes each broadcast to the component that registered the receiver, found by checking the
 * runtime type of the Context passed to onReceive. For a receiver registered in code, that Context
 * is the registering one.
 */
package com.za.batterypercentage.charginganimation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerConnectionReceiver extends BroadcastReceiver {

    Window window;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Time ticks only update the clock on NotificationScreen. Every other action goes to the
        // matching component's handleNewChargingStatus, and contexts of any other type are
        // ignored.
        if(action.equalsIgnoreCase(Intent.ACTION_TIME_TICK)){
            if(context instanceof NotificationScreen) {
                ((NotificationScreen)context).updateTime();
            }
        }else if(context instanceof MainActivity){
            ((MainActivity)context).handleNewChargingStatus(intent);
        }else  if(context instanceof BatteryInfoActivity){
            ((BatteryInfoActivity)context).handleNewChargingStatus(intent);
        }else if(context instanceof  NotificationScreen){
            ((NotificationScreen)context).handleNewChargingStatus(intent);
        }else if(context instanceof ForegroundService){
            ((ForegroundService)context).handleNewChargingStatus(intent);
        }

    }


}
