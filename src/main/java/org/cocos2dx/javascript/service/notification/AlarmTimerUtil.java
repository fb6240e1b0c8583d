/*
 * Builds a broadcast PendingIntent keyed by action and alarm id. It either schedules that intent
 * with AlarmManager at a wall-clock time in ms or cancels the matching one.
 */
package org.cocos2dx.javascript.service.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

/**
 * Sets and cancels the alarms whose broadcast reaches AlarmReceiver. The alarm id is the
 * PendingIntent request code, so setting an id again replaces its alarm.
 */
public class AlarmTimerUtil {

    private static PendingIntent getPendingIntent(Context context, String action, int alarmId, Intent intent) {
        // Manifest receivers only get explicit broadcasts, so the intent names AlarmReceiver.
        intent.setClass(context, AlarmReceiver.class);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT makes a later set with the same id and action replace the pending
        // alarm's extras instead of keeping the old ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 a mutability flag is required, or getBroadcast throws.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, alarmId, intent, flags);
    }

    public static void setAlarmTimer(Context context, int alarmId, long time, String action, Map<String, Serializable> params) {
        Intent intent = new Intent();
        if (params != null) {
            for (Map.Entry<String, Serializable> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        PendingIntent pendingIntent = getPendingIntent(context, action, alarmId, intent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 23, setAndAllowWhileIdle lets the alarm fire in Doze, with less exact timing;
        // older devices use plain set. RTC_WAKEUP takes wall-clock ms and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void cancelAlarmTimer(Context context, String action, int alarmId) {
        // PendingIntent matching ignores extras, so an empty intent with the same action and id
        // finds the alarm that setAlarmTimer made.
        PendingIntent pendingIntent = getPendingIntent(context, action, alarmId, new Intent());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
