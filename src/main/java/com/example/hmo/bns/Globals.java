/*
 * Application class that prepares process-wide state before any activity runs. On Android O and
 * later it registers two high-importance notification channels. It attaches the base context
 * through LangHelper with the fixed language "en", and on Android P and later it gives WebView a
 * data directory suffix per process. It also listens to activity lifecycle callbacks to time usage
 * sessions: a start with no open session opens one through DBS.onUsageStart, and any pause passes
 * that start time to DBS.onUsagePause and clears it.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.LangHelper;

import java.util.Calendar;

public class Globals extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Senders must post with this exact ID; on O and later a notification whose channel was never
     * created is not shown.
     */
    public static final String CHANNEL_ID_ROOMS_NOTIF = "com.example.hmo.bns.room_notif";

    /**
     * Open session start, or null when none is open; a pause followed only by a resume leaves it
     * null until some activity is started again.
     */
    private Calendar startSession = null;

    private void createNotificationChannel() {
        //if  >= Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Rooms";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ROOMS_NOTIF, name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createRoomsMessagesNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Rooms Chat";
            String description = "Notification channel for room chat messages";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This channel's ID is a literal rather than a constant, so senders must repeat "Room
            // Messages" exactly.
            NotificationChannel channel = new NotificationChannel("Room Messages", name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setShowBadge(true);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language is fixed, so every activity's context starts from "en" no matter what the
        // device is set to.
        String lang = "en";
        try {
            super.attachBaseContext(LangHelper.onAttach(base,lang));
        }catch (Exception e){}
        try {
            // Installs the extra dex files from the base context so classes outside the main dex
            // can load on pre-Lollipop devices.
            MultiDex.install(base);
        }catch (Exception e){}
    }


    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        createRoomsMessagesNotificationChannel();

        try {
            registerActivityLifecycleCallbacks(this);
        }catch (Exception e){}
        String processName;
        try{
            // Application.getProcessName and the WebView suffix exist only from P; older versions
            // return here after the channels and callbacks are set up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
            processName = Application.getProcessName();
        } catch (Exception e) {
            return;
        }
        try {
            // From P, WebView in more than one process of an app needs a separate data directory
            // per process, and the process name gives each one its own. The call throws if a
            // WebView was already created in the process, which the Throwable catch absorbs.
            WebView.setDataDirectorySuffix(processName);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity,@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        try {
            // The next activity can start before the previous one stops, so only a start with no
            // open session begins a new one.
            if(startSession==null){
                startSession = DBS.onUsageStart();
            }
        }catch (Exception e){}
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            // Pausing any activity ends the session; when moving between activities the old one
            // pauses first, so the next start opens a fresh session.
            DBS.onUsagePause(startSession);
            startSession = null;
        }catch (Exception e){}
    }
    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

}
