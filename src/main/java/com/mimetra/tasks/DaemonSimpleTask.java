/*
 * Sets the notification alarm on its own: runTaskIfEligible asks NotificationPlanner for the
 * wall-clock time of the next planned day, using DaemonComplexTask's plan, then picks the play or
 * award task type. It sets a one-shot alarm that broadcasts to AlarmReceiver with that type and
 * the plan time as readable text. It returns early when the plan yields no time.
 */
package com.mimetra.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mimetra.receiver.AlarmReceiver;
import com.mimetra.tasks.notification.NotificationPlanner;
import com.mimetra.util.DateUtil;

/**
 * Schedules the play-or-award notification alarm alone, without the DaemonWorkService run.
 */
public class DaemonSimpleTask extends DaemonTask
{
    static final String TAG = "DaemonTask.DaemonSimpleTask";

    public DaemonSimpleTask(Context context)
    {
    }

    @Override
    protected void runTaskIfEligible(Context context, String callingFrom)
    {
        long rtcToNotify = NotificationPlanner.getPlanTimeToNotifyPlay(context, DaemonComplexTask.planElapsedDayToNotify);
        
        // -1 means there is no planned day left, so no alarm is set.
        if (-1 == rtcToNotify)
        {
            return;
        }
        
        int taskType = decideTaskTypeToPlayOrToAward(context);
        
        Intent intent = new Intent().setClass(context, AlarmReceiver.class);
        intent.putExtra(DaemonTask.getTaskTypeTag(context), taskType);
        intent.putExtra(Tag_Plan_Alarm_Time, DateUtil.convertMillisTimeToFormatedDateString(rtcToNotify));
        // The task type is also the request code, so with FLAG_UPDATE_CURRENT a later call for the
        // same type reuses the pending intent, and setting it again replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, taskType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; the broadcast comes when the device is next awake.
        alarmMgr.set(AlarmManager.RTC, rtcToNotify, pi);
    }
}
