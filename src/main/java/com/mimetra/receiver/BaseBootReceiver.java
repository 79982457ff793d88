package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimetra.tasks.DaemonTask;
import com.mimetra.util.ALog;

/**
 * On BOOT_COMPLETED, sets up the notification info through the app's setupNotificationInfo and
 * schedules the daemon alarms again, as the application does at start.
 */
public abstract class BaseBootReceiver extends BroadcastReceiver implements DaemonTask.SetupNotificationInfo
{
    static final String TAG = "DaemonTask.BaseBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ALog.i(TAG, "onReceive");
        
        setupNotificationInfo(context);
        DaemonTask.init(context);
    }
}
