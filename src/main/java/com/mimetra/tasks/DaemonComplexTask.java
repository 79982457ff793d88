/*
 * Schedules background work through AlarmManager. runTaskIfEligible re-arms, on every call, an
 * alarm that starts DaemonWorkService with the daily work task type. It also arms a reminder
 * broadcast to AlarmReceiver: on every call in debug builds, and in release builds only under a
 * check on callingFrom. The service launch time is either a random moment in tomorrow's 09:00 to
 * 21:30 window or a short delay, depending on how today compares with the last work day. Debug
 * builds pick a random time one to two minutes ahead instead.
 */
package com.mimetra.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.receiver.AlarmReceiver;
import com.mimetra.service.DaemonWorkService;
import com.mimetra.tasks.notification.NotificationPlanner;
import com.mimetra.util.DateUtil;

public class DaemonComplexTask extends DaemonTask
{
    
    static final String TAG = "DaemonTask.DaemonComplexTask";
    
    /**
     * 20,000 ms. The field is static and not final, so a debug-build constructor sets it to zero
     * for every instance afterwards.
     */
    static long period = 1000 * 20;
    
    /**
     * Elapsed-day plan handed to NotificationPlanner, which turns it into the next reminder time.
     */
    static final int[] planElapsedDayToNotify = {1, 2, 3, 5, 8, 10, 15, 20, 30, 40};
    static final int[] planElapsedDayToNotifyForNotTopApp = {1, 3, 8, 14, 20, 26, 32};
    
    
    private AlarmManager alarmMgr;
    
    public DaemonComplexTask(Context context) 
    {
        if (ApplicationMetaInfo.isDebug(context))
        {
            period = 0;
        }
    }

    @Override
    protected void runTaskIfEligible(Context context, String callingFrom)
    {
        // The field has to be set here, before the two scheduling helpers, because both use it
        // directly.
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        toScheduleDaemonWorkServcie(context, callingFrom);
        
        if (!ApplicationMetaInfo.isDebug(context))
        {
            if (callingFrom == "service")
            {
                toScheduleNotify(context);
            }
        }
        else
        {
            toScheduleNotify(context);
        }
    }
    
    private void toScheduleDaemonWorkServcie(Context context, String callingFrom)
    {
        // The result is only compared with 0. A result of 0 picks a random time in tomorrow's
        // window, and any other value gives a delay of period.
        int compare = compareTodayWithLastDaemonWorkServiceWorkDay(context, callingFrom);
        
        long timeToLaunchDws = getDayToLaunchDaemonWorkService(context, compare);
        
        // task type 4 = daemon work service
        Intent intent = new Intent().setClass(context, DaemonWorkService.class);
        intent.putExtra(DaemonTask.getTaskTypeTag(context), Task_Type_Daemon_Work_Everyday);
        intent.putExtra(".daemontask.plan.alarm.time", DateUtil.convertMillisTimeToFormatedDateString(timeToLaunchDws));
        // The request code is the task type and the intent stays the same, so each call matches
        // the earlier pending intent. AlarmManager.set then replaces that alarm rather than adding
        // one. RTC alarms do not wake a sleeping device.
        PendingIntent pi = PendingIntent.getService(context, Task_Type_Daemon_Work_Everyday, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.set(AlarmManager.RTC, timeToLaunchDws, pi);
    }
    
    private void toScheduleNotify(Context context)
    {
        long rtcToNotify = NotificationPlanner.getPlanTimeToNotifyPlay(context, getPlanElapsedDaysToNotify(context));
        
        // A result of -1 means the planner sees no reminder due. Nothing is scheduled, and any
        // reminder alarm set earlier is left in place.
        if (-1 == rtcToNotify)
        {
            return;
        }
        
        // The type chosen here also serves as the request code, so play and award reminders use
        // separate pending intents. AlarmReceiver still decides the type again when the alarm
        // fires.
        int taskType = decideTaskTypeToPlayOrToAward(context);
        
        Intent intent = new Intent().setClass(context, AlarmReceiver.class);
        intent.putExtra(DaemonTask.getTaskTypeTag(context), taskType);
        intent.putExtra(".daemontask.plan.alarm.time", DateUtil.convertMillisTimeToFormatedDateString(rtcToNotify));
        PendingIntent pi = PendingIntent.getBroadcast(context, taskType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.set(AlarmManager.RTC, rtcToNotify, pi);
    }

    private void toDownloadAppConfig(Context context) 
    {
        
    }
    
    /**
     * Worked example in a release build with todayOrTomorrow 0: today's detailed time string is
     * reduced to a date D. One day is added, and a random time between "D+1 09:00:00" and "D+1
     * 21:30:00" is returned. If that conversion throws IllegalArgumentException, a fixed offset
     * from now is used instead. Any other value returns now plus period.
     */
    private static long getDayToLaunchDaemonWorkService(Context context, int todayOrTomorrow)
    {
        String dayToLaunch = DateUtil.getTodayDateStringInDetailFormat();
        long time = -1;
        
        if (!ApplicationMetaInfo.isDebug(context))
        {
            if (todayOrTomorrow == 0)
            {
                boolean parseOk = true;
                 
                try
                {
                    dayToLaunch = DateUtil.convertDateFromDetailFormatToDateFormat(dayToLaunch);
                }
                catch (IllegalArgumentException iae)
                {
                    parseOk = false;
                }
                
                if (parseOk)
                {
                    dayToLaunch = DateUtil.addDaysToDayAsString(dayToLaunch, false, 1);
                    String planDayBegin = dayToLaunch + " 09:00:00";
                    String planDayEnd = dayToLaunch + " 21:30:00";
                    
                    time = DateUtil.randomTimeBetweenTwoDays(planDayBegin, planDayEnd);
                }
                else
                {
                    time = System.currentTimeMillis() + 1000 * 60 * 24;
                }
            }
            else
            {
                time = System.currentTimeMillis() + period;
            }    
        }
        else
        {
            // In debug builds the window is one to two minutes after the current time string,
            // whatever todayOrTomorrow is.
            String planDayBegin = DateUtil.addMinutesToDayAsString(dayToLaunch, 1);
            String planDayEnd = DateUtil.addMinutesToDayAsString(dayToLaunch, 2);
            
            time = DateUtil.randomTimeBetweenTwoDays(planDayBegin, planDayEnd);
        }
        
        return time;
    }
    
    private int[] getPlanElapsedDaysToNotify(Context context)
    {
        
        // The context is not consulted, and the same array is returned on every call.
        return planElapsedDayToNotify;
    }
}
