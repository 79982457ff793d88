package com.mimetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mimetra.tasks.DaemonComplexTask;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.util.ALog;

/**
 * Started by the daily alarm of DaemonComplexTask (task type 4). It records today as the work
 * day, so the next run is planned for tomorrow, plans the service and notification alarms again,
 * and stops.
 */
public class DaemonWorkService extends Service
{
    static final String TAG = "DaemonTask.DaemonWorkService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        ALog.i(TAG, "onStartCommand");
        
        DaemonTask.recordLastDaemonWorkServiceWorkDay(this);
        new DaemonComplexTask(this).runTask(this, DaemonTask.Calling_From_Service);
        
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
