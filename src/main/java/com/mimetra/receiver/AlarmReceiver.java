/*
 * Turns a scheduled alarm broadcast into a status-bar notification. onReceive reads the task type
 * from the extras, under the key from DaemonTask.getTaskTypeTag. For either the play or the award
 * type, it asks DaemonTask to choose between them again, then hands the type to showNotification.
 * That method takes text and icons from NotificationSettings and falls back to the app's own icon
 * when the configured ones are missing. It gives up if no icon resolves. After posting, it records
 * in DaemonTask the day of the last play/award or update reminder.
 */
package com.mimetra.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.tasks.notification.NotificationInfo;
import com.mimetra.tasks.notification.NotificationSettings;
import com.mimetra.util.ALog;

public class AlarmReceiver extends BroadcastReceiver 
{
    
    static final String TAG = "DaemonTask.AlarmReceiver";
    
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        if (null != intent)
        {
            Bundle b = intent.getExtras();
            if (null != b)
            {
                String strPlanTime = b.getString(".daemontask.plan.alarm.time");
            }
        }
        
        Bundle extra = intent.getExtras();
        // A missing extra yields -1, which matches none of the notify types and is passed on
        // unchanged.
        int taskType = extra.getInt(DaemonTask.getTaskTypeTag(context), -1);
        
        // 1 = play game, 2 = award gift
        if (taskType == DaemonTask.Task_Type_Notify_To_Play
                || taskType == DaemonTask.Task_Type_Notify_To_Award)
        {
            // Play versus award is decided again when the alarm fires, so the type stored at
            // scheduling time only selects this branch.
            taskType = DaemonTask.decideTaskTypeToPlayOrToAward(context);
        }
        
        showNotification(context, taskType);
    }
   
    private void showNotification(Context context, int taskType)
    {
        if (ApplicationMetaInfo.isDebug(context))
        {
            // Debug builds count each notification attempt before any icon checks.
            NotificationSettings.recordNotifyTimes(context);
        }
        
        NotificationInfo ni = NotificationSettings.getNotificationInfo(taskType, context);
        
        Drawable icon = null;
        boolean smallIconExist = false;
        try 
        {
            // Both drawables are loaded only to prove they exist. smallIconExist turns true only
            // if the small and the large icon both resolve, because a missing one jumps straight
            // to the catch.
            icon = context.getResources().getDrawable(ni.mSmallIcon);
            icon = context.getResources().getDrawable(ni.mLargeIcon);
            smallIconExist = true;
        } 
        catch (Resources.NotFoundException e)
        {
            ALog.w(TAG, "Notification Icons not found! " + e.getMessage());
        }
        
        if (!smallIconExist)
        {
            try
            {
                // Fallback path: the app's own launcher icon is used for both the small and the
                // large icon.
                ApplicationInfo info = 
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                icon = context.getResources().getDrawable(info.icon);
                ni.mSmallIcon = info.icon;
                ni.mLargeIcon = info.icon;
                smallIconExist = true;
            } 
            catch (PackageManager.NameNotFoundException e) 
            {
                ALog.w(TAG, e.getMessage());
                e.printStackTrace();
            } 
            catch (Exception e)
            {
                ALog.w(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        
        // Neither the configured icons nor the app icon could be loaded, so no notification is
        // posted and no reminder day is recorded.
        if (!smallIconExist)
        {
            ALog.w(TAG, "Error! Notification can not be launched.");
            return;
        }
        
        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(context)
            .setSmallIcon(ni.mSmallIcon)
            .setContentTitle(ni.mTitle)
            .setContentText(ni.mText)
            .setAutoCancel(true);
        
        // The activity class name is built from the package name. For package "com.example.app",
        // tapping opens "com.example.app.MainActivity".
        Intent resultIntent =
                new Intent().setClassName(context, context.getPackageName() + ".MainActivity");
        
        // The request code 0 and the resultIntent are the same on every call, so all notifications
        // from this receiver share one pending intent.
        PendingIntent resultPendingIntent = 
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        
        NotificationManager mNotifyMgr = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The task type doubles as the notification id. A new notification of the same type
        // replaces the previous one, while different types appear side by side.
        mNotifyMgr.notify(taskType, mBuilder.build());
        
        // 1 = play game, 2 = award gift, 3 = update
        if (taskType == DaemonTask.Task_Type_Notify_To_Play
                || taskType == DaemonTask.Task_Type_Notify_To_Award)
        {
            DaemonTask.recordLastNotifyToPlayOrAwardDay(context);
        }
        else if (taskType == DaemonTask.Task_Type_Notify_To_Update)
        {
            DaemonTask.recordLastNotifyToUpdateDay(context);
        }
    }
}
