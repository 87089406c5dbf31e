/*
 * Runs as a foreground service that keeps a PowerConnectionReceiver registered for power and
 * battery broadcasts while the app is in the background. onCreate posts the ongoing notification,
 * creates a Window and registers the receiver, which calls back into handleNewChargingStatus. When
 * power is connected it launches NotificationScreen. When the battery reports full it plays the
 * chosen sound once, using a saved flag that any other status clears. onDestroy unregisters the
 * receiver and cancels the timer.
 */
package com.za.batterypercentage.charginganimation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import app.AppDGConfig;
import app.DataDGSavingPrefs;

import java.util.Timer;
import java.util.TimerTask;

public class ForegroundService extends Service{

    public Window window;
    Timer chargingPreviewTimer;
    DataDGSavingPrefs dataDGSavingPrefs;
    PowerConnectionReceiver powerConnectionReceiver;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started, and any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        chargingPreviewTimer = new Timer();
        dataDGSavingPrefs = new DataDGSavingPrefs();
        // Android O and later need a notification channel, so the notification is built on one
        // there and posted with id 2. Older versions use a plain builder and id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }else{
            startForeground(1, buildNotification().build());
        }
        window = new Window(this);
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        powerConnectionReceiver = new PowerConnectionReceiver();
        registerReceiver(powerConnectionReceiver, ifilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(powerConnectionReceiver);
        chargingPreviewTimer.cancel();
    }


    /**
     * Builds the pre-O notification; tapping it opens MainActivity with "fromNotificationClick"
     * set to true.
     */
    private Notification.Builder buildNotification(){
        Intent notificationIntent = new Intent(this, MainActivity.class)
                .putExtra("fromNotificationClick", true);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText("Displaying over other apps");
        // Below Android M a separate small-icon resource is used; M and later use the app icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_notification);
        } else {
            builder.setSmallIcon(R.drawable.icon);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon));
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setContentIntent(contentIntent);
        return builder;
    }
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = getString(R.string.app_name);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(CHANNEL_ID);
        // A null sound keeps this channel silent. Channel settings are fixed once the channel
        // exists on a device, so later changes to them here do not reach existing installs.
        channel.setSound(null, null);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE states the mutability that newer Android versions require to be declared.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }

        Intent notificationIntent = new Intent(this, MainActivity.class)
                .putExtra("fromNotificationClick", true);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, flag);

        notificationManager.createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(this,
                CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Displaying over other apps")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon));
        Notification notification = builder.build();
        // startForeground needs a non-zero id.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // intent may be null, and this method never reads it.
        return START_STICKY;
    }

    /**
     * Receives every broadcast registered in onCreate. ACTION_POWER_DISCONNECTED matches neither
     * branch and does nothing here.
     */
    public void handleNewChargingStatus(Intent intent){
        String action = intent.getAction();
        if (action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
            // the charging screen is shown over other apps only when that is allowed
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                Intent newIntent = new Intent(this, NotificationScreen.class);
                // NEW_TASK is required to start an activity from a service context.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            }
        }else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
            int vtLevel = -1;
            int vtScale = -1;
            Bundle extras = intent.getExtras();
            vtLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            vtScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_FULL:
                    // The prefs flag makes the sound play once per full period: the first FULL
                    // broadcast sets it, later FULL broadcasts skip, and any other status clears
                    // it. A stored path of "none" turns the sound off. A null path or a ringtone
                    // that cannot be obtained throws inside the try and is only logged.
                    try {
                        String path = dataDGSavingPrefs.getStringPrefValue(ForegroundService.this, AppDGConfig.BATTERY_FULL_SOUND);
                        if (!path.equalsIgnoreCase("none")
                                && !dataDGSavingPrefs.getBooleanPrefValue(this, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE)) {
                            dataDGSavingPrefs.setBooleanPrefValue(this, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE, true);
                            Uri notification = Uri.parse(path);
                            Ringtone r = RingtoneManager.getRingtone(this, notification);
                            r.play();
                            }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any status other than full, including -1 when the extra is absent, re-arms
                    // the sound for the next time the battery fills.
                    dataDGSavingPrefs.setBooleanPrefValue(this, AppDGConfig.IS_BATTERY_FULL_SOUND_MADE, false);
                    break;
            }
        }
    }


    /**
     * Timer task that, when run on the timer's own thread, closes the window through
     * closePreviewScreen.
     */
    private class mainTask extends TimerTask {

        @Override
        public void run() {
            closePreviewScreen();
        }
    }

    private void closePreviewScreen(){

        // The null check lets this run even when no window was created.
        if (window != null) {
            window.close();
        }
    }
}
