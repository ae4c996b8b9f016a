/*
 * Static helpers over Android system services: two ActivityManager queries about this app's tasks
 * and process, a fixed-length vibration, and cancelling a notification by id. Each call fetches
 * its service from the given context and keeps no state.
 */
package com.example.hmo.bns.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

public class ApplicationUtil {

    /**
     * True when a task of this app has the activity (full class name) on top.
     */
    public static boolean isActivityInBackStack(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21 this lists only the caller's own tasks; MAX_VALUE asks for all of them.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) return false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Only each task's top activity is compared, so an activity lower in a stack does not
            // count.
            if (task.topActivity != null && className.equals(task.topActivity.getClassName())) return true;
        }
        return false;
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both foreground importance and a process name equal to the package name are
            // required, so a secondary process with a suffixed name does not match.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) return true;
        }
        return false;
    }

    public static void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }

    /**
     * Removes a room's chat notification, whose id is the room id.
     */
    public static void cancelNotification(Context context, int roomId) {
        NotificationManagerCompat.from(context).cancel(roomId);
    }
}
