/*
 * Turns an alarm broadcast back into a NotifyObject from its KEY_NOTIFY string and posts it
 * through NotificationUtil.
 */
package org.cocos2dx.javascript.service.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.LogUtil;

/**
 * Receives the alarms set by AlarmTimerUtil and posts the notification they carry.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String notify = intent.getStringExtra("KEY_NOTIFY");
            // An alarm without that extra is ignored.
            if (notify == null) {
                return;
            }
            NotificationUtil.notifyByAlarmByReceiver(context, NotifyObject.from(notify));
        } catch (Exception e) {
            LogUtil.e(TAG, "onReceive error: " + e);
        }
    }
}
