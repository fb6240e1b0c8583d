/*
 * Posts, schedules and cancels the app's notifications, keyed by integer ids that also select the
 * channel ("my_channel_0" plus the id) and the notification style. notifyByAlarm and initNotify
 * register an object in the shared static map under its type and copy the type into alertId.
 * notifyByAlarm then schedules alarms through AlarmTimerUtil, while initNotify posts at once
 * through notifyMsg. Both record the highest id in shared preferences so that clearAllNotifyMsg
 * can later cancel that whole range. notifyMsg branches on API level and on the id to build
 * ongoing or auto-cancel notifications, and for id 4 it plays the selected remind effect. A
 * separate heads-up path stores an object through initHeadsUpNotifyParams, posts it once through
 * notifyHeadsUpUseOtherApp and times the round trip in headsUpNotifyTime, which
 * cancelHeadsUpUseOtherApp and checkHeadsUpAlarmSuccess reset.
 */
package org.cocos2dx.javascript.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norsanix.focus.china.mi.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.Utils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Every member is static, so the map, the media player and the heads-up fields are shared by all
 * callers in the process.
 */
public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    /**
     * Maps a notification type id to the last object registered for it. It is created lazily by
     * notifyByAlarm and initNotify and trimmed by the clear methods. updateNotification reads from
     * it, so an id must be registered before its text can be updated.
     */
    public static Map<Integer, NotifyObject> notifyObjectMap;
    /**
     * Created lazily by playSound and released and set back to null when playback completes, so
     * the next sound builds a fresh player.
     */
    private static MediaPlayer mediaPlayer;

    /* 提醒类型 */
    /*1.无 提醒
    2.铃声 提醒
    3.震动 提醒
    4.震动和铃声 提醒*/
    public static final int RemindType_None = 1;
    public static final int RemindType_Ringtone = 2;
    public static final int RemindType_Vibrate = 3;
    public static final int RemindType_RAndV = 4;
    /**
     * Holds the remind type copied from the most recent id-4 object that notifyMsg handled.
     * handleSuccessNotifyEffect maps 2 to sound, 3 to vibration and 4 to both, and does nothing
     * for 1 or any other value.
     */
    public static int remindType = RemindType_None;

    // 训练中悬浮窗提示的notifyid
    public static int TRAINING_HEADSUP_TIPS_ID = 110;
    // 悬浮窗提示交付时的时间，用于判断是否正常显示
    public static long headsUpNotifyTime = 0;
    // 悬浮窗提示
    public static NotifyObject headsUpNotifyObject = null;
    // 悬浮窗提示返回超时限制
    public static final int HeadsUpReturnLimitSeconds = 20;

    /**
     * Registers the object and schedules its alarms without posting anything now. If the times
     * list is empty, a single alarm is set at firstTime. Otherwise one alarm is set per positive
     * entry, and each alarm uses the same alertId. When nothing is scheduled (for example an empty
     * list and firstTime 0), the map entry and the stored maximum id are still updated.
     */
    public static void notifyByAlarm(Context context, NotifyObject obj) {

        if (null == notifyObjectMap) {

            notifyObjectMap = new HashMap<>();
        }
        if (notifyObjectMap.containsKey(obj.type)) {

            notifyObjectMap.remove(obj.type);
        }
        notifyObjectMap.put(obj.type, obj);

        // Using the type as alertId makes the alarm id, the notification id and the channel suffix
        // the same number; for example, type 3 gives alarm 3, notification 3 and channel
        // "my_channel_03".
        obj.alertId = obj.type;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A non-positive time means "not set" and is skipped, so an object whose times are all
        // zero schedules nothing.
        if (obj.times.size() <= 0) {
            if (obj.firstTime > 0) {

                setAlertTimerNotify(obj, obj.firstTime, obj.alertId, context);
            }
        } else {
            for (Long l : obj.times) {

                if (l > 0) {

                    setAlertTimerNotify(obj, l, obj.alertId, context);
                }
            }
        }

        SharedPreferences.Editor shareEdit = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).edit();
        // clearAllNotifyMsg reads this highest alarm id back and cancels the alarms with ids 1
        // through this value.
        int maxAlarmId = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).getInt("KEY_MAX_ALARM_ID", 0);
        // Keeps the larger value, so the stored id only grows until clearAllNotifyMsg removes it.
        // For example, a stored 8 and a new alertId of 3 leave 8.
        shareEdit.putInt("KEY_MAX_ALARM_ID", Math.max(maxAlarmId, obj.alertId));
        shareEdit.apply();
    }

    /**
     * Acts only on API 29 and above. It removes the heads-up notification 110 and then runs
     * checkHeadsUpAlarmSuccess, which leaves headsUpNotifyTime at 0 in every case, so a later
     * notifyHeadsUpUseOtherApp can post again.
     */
    public static void cancelHeadsUpUseOtherApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            clearNotifyMsgById(TRAINING_HEADSUP_TIPS_ID);
            if (checkHeadsUpAlarmSuccess()) {
                // 如果已经正常显示了悬浮窗，清空headsUpNotifyTime
                headsUpNotifyTime = 0;
            }
        }
    }

    /*
    * 判断悬浮窗是否在规定时间内通知成功
    * */
    public static boolean checkHeadsUpAlarmSuccess() {
        // Zero means no heads-up is pending, and that case counts as success.
        if (headsUpNotifyTime == 0) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Elapsed time is truncated to whole seconds. For example, a post at 1,000,000 ms checked
        // at 1,020,999 ms gives 20 s and passes, while a check at 1,021,000 ms gives 21 s and
        // fails.
        long compareTime = nowTime - headsUpNotifyTime;
        long seconds = compareTime / 1000;
        // The comparison is inclusive, so exactly 20 seconds still counts as success.
        boolean result = seconds <= HeadsUpReturnLimitSeconds;
        LogUtil.d(TAG, "checkHeadsUpAlarmSuccess result = " + result);
        // 清空headsUpNotifyTime
        headsUpNotifyTime = 0;
        // Because the timestamp is cleared before returning, each post is judged once and the
        // guard in notifyHeadsUpUseOtherApp is released.
        return result;
    }

    /**
     * Posts the object at once under its stored alertId and skips the map and the stored maximum
     * id. A null context or object is ignored.
     */
    public static void notifyByAlarmByReceiver(Context context, NotifyObject obj) {

        if (null == context || null == obj) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, obj, obj.alertId, System.currentTimeMillis(), nm);
    }

    /**
     * Acts only on API 29 and above and posts at most once until headsUpNotifyTime is reset to 0.
     */
    public static void notifyHeadsUpUseOtherApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 已经调用过通知，不再重新调用
            if (headsUpNotifyTime != 0) {
                return;
            }
            // The timestamp is set before the object is checked. If no heads-up object is stored
            // or its type is not 110, nothing is posted, yet later calls still return early until
            // checkHeadsUpAlarmSuccess clears the time.
            headsUpNotifyTime = System.currentTimeMillis();
            LogUtil.d(TAG, "headsUpNotifyTime = " + headsUpNotifyTime);

            // Only an object created with the type 110 is posted, so initHeadsUpNotifyParams must
            // have run with that type.
            if (headsUpNotifyObject != null && TRAINING_HEADSUP_TIPS_ID == headsUpNotifyObject.type) {
                Context context = Cocos2dxActivity.getContext();

                //创建Intent,点击后要跳转的界面
                Intent intent = new Intent(context, headsUpNotifyObject.activityClass);
                if (null != headsUpNotifyObject.param && headsUpNotifyObject.param.trim().length() > 0) {

                    intent.putExtra("param", headsUpNotifyObject.param);
                }

                //PendingIntent.getActivity:获取执行页面的对象，后面一个参数为PendingIntent.FLAG_UPDATE_CURRENT
                PendingIntent it = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    // The type is used as the request code, so this PendingIntent is separate from
                    // those of other ids. FLAG_UPDATE_CURRENT replaces the extras of an existing
                    // one, and API 31 and above require a mutability flag.
                    it = PendingIntent.getActivity(context, headsUpNotifyObject.type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {

                    it = PendingIntent.getActivity(context, headsUpNotifyObject.type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                //获取通知管理器对象
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = null;

                // Type 110 gives "my_channel_0110", the channel that updateAllChannelInfo renames.
                String NOTIFICATION_CHANNEL_ID = "my_channel_0" + headsUpNotifyObject.type;
                // The channel-based builder needs API 26, which the API 29 guard above guarantees.
                Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
                NotificationChannel notificationChannel = null;
                String channelName = headsUpNotifyObject.channelName;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // High importance is what allows the notification to appear as a heads-up. The
                // channel is built with the same settings that updateFocusPopupChannelInfo uses
                // for this id.
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                try {
                    // A vibration pattern alternates off and on durations in milliseconds: wait 1
                    // s, vibrate 1 s, pause 2 s, then vibrate 50 ms.
                    notificationChannel.setVibrationPattern(new long[]{1000, 1000, 2000, 50});
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationChannel.setSound(sound, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 内容类型为音乐
                            .build());
                    //创建通知通道
                    nm.createNotificationChannel(notificationChannel);
                } catch (Exception e) {

                    LogUtil.e(TAG, "notifyHeadsUpUseOtherApp error: " + e);
                    // If channel setup throws, nothing is posted, but headsUpNotifyTime stays set,
                    // so the next post waits for a reset.
                    return;
                }

                //创建通知
                builder.setAutoCancel(false)
                        .setContentIntent(it)
                        .setContentTitle(headsUpNotifyObject.title)
                        .setContentText(headsUpNotifyObject.content)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setWhen(System.currentTimeMillis());

                // 二级标题
                if (null != headsUpNotifyObject.subText && headsUpNotifyObject.subText.trim().length() > 0) {

                    builder.setSubText(headsUpNotifyObject.subText);
                }


                // The notification is ongoing and not auto-cancelled, so it stays until
                // clearNotifyMsgById(110) or cancelAll removes it.
                notification = builder.build();

                LogUtil.d(TAG, "notifyMsg notification = " + notification);
                if (notification != null) {
                    // Posting under the type id is what lets cancelHeadsUpUseOtherApp cancel it by
                    // 110.
                    nm.notify(headsUpNotifyObject.type, notification);
                }
            }
        }
    }

    /**
     * Stops the foreground service, removes every posted notification and clears the map. It then
     * cancels the stored range of alarms and forgets the highest id. Any failure is only logged.
     */
    public static void clearAllNotifyMsg(Context context) {

        // Every step shares one try block, so an exception partway through skips the rest; for
        // example, if cancelAll throws, no alarms are cancelled and the stored id is kept.
        try {
            if (AppActivity.myService != null) {
                AppActivity.myService.stopForeService();
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();

            if (null != notifyObjectMap) {
                notifyObjectMap.clear();
            }

            SharedPreferences shareEdit = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int maxAlertId = shareEdit.getInt("KEY_MAX_ALARM_ID", 0);
            // This cancels ids 1 through the highest stored id. If nothing was stored, it is 0 and
            // the loop does not run.
            for (int i = 1; i <= maxAlertId; i++) {

                // Each alarm is cancelled with the same "TIMER_ACTION" action that
                // setAlertTimerNotify schedules with. A stored maximum of 110 would make this loop
                // cancel ids 1 through 110.
                AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", i);
            }

            // Removing the key resets the range, so the next clear starts from 0 unless new ids
            // are recorded first.
            shareEdit.edit().remove("KEY_MAX_ALARM_ID").apply();
        } catch (Exception e) {

            LogUtil.e(TAG, "取消通知失败", e);
        }
    }

    /**
     * Removes one posted notification and its map entry but leaves any scheduled alarm in place.
     * Ids 2 and 8, which notifyMsg posts as ongoing, also stop the foreground service. The context
     * comes from Cocos2dxActivity rather than from a parameter, and any exception is only logged.
     */
    public static void clearNotifyMsgById(int nid) {

        try {
            LogUtil.d(TAG, "clearNotifyMsgById");
            LogUtil.d(TAG, "clearNotifyMsgById alertId = " + nid);
            if (nid == 2 || nid == 8) {
                if (AppActivity.myService != null) {
                    AppActivity.myService.stopForeService();
                }
            }
            NotificationManager manager = (NotificationManager) Cocos2dxActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(nid);

            if (null != notifyObjectMap) {
                notifyObjectMap.remove(nid);
            }

        } catch (Exception e) {

            LogUtil.e(TAG, "取消单个通知失败" + e);
        }
    }

    /**
     * Does the same as clearNotifyMsgById and also cancels the alarm with the same id and action
     * that setAlertTimerNotify used, so a pending reminder does not fire later.
     */
    public static void clearNotifyMsgAndAlarmById(int nid) {

        try {
            LogUtil.d(TAG, "clearNotifyMsgAndAlarmById");
            LogUtil.d(TAG, "clearNotifyMsgAndAlarmById alertId = " + nid);
            if (nid == 2 || nid == 8) {
                if (AppActivity.myService != null) {
                    AppActivity.myService.stopForeService();
                }
            }
            NotificationManager manager = (NotificationManager) Cocos2dxActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(nid);

            if (null != notifyObjectMap) {
                notifyObjectMap.remove(nid);
            }
            AlarmTimerUtil.cancelAlarmTimer(Cocos2dxActivity.getContext(), "TIMER_ACTION", nid);
        } catch (Exception e) {

            LogUtil.e(TAG, "取消单个通知和alarm失败" + e);
        }
    }

    /**
     * Registers the object just as notifyByAlarm does but posts it immediately. Passing the
     * current time always clears the time check in notifyMsg. The id is still recorded as a
     * maximum, so clearAllNotifyMsg's alarm range covers it even though no alarm was set.
     */
    public static void initNotify(Context context, NotifyObject obj) {

        if (null == notifyObjectMap) {

            notifyObjectMap = new HashMap<>();
        }
        if (notifyObjectMap.containsKey(obj.type)) {

            notifyObjectMap.remove(obj.type);
        }
        notifyObjectMap.put(obj.type, obj);

        obj.alertId = obj.type;

        // The manager comes from the Cocos2dxActivity context, while notifyMsg receives the
        // context passed by the caller.
        NotificationManager nm = (NotificationManager) Cocos2dxActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notifyMsg(context, obj, obj.alertId, System.currentTimeMillis(), nm);

        SharedPreferences.Editor shareEdit = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).edit();
        int maxAlarmId = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).getInt("KEY_MAX_ALARM_ID", 0);
        shareEdit.putInt("KEY_MAX_ALARM_ID", Math.max(maxAlarmId, obj.alertId));
        shareEdit.apply();
    }

    /**
     * Changes the text on the stored object and posts again under the same alertId, so the system
     * replaces the existing notification rather than adding one. The change stays on the stored
     * object for later posts. If the id is not in the map, the resulting exception is caught and
     * logged.
     */
    public static void updateNotification(int nid, String name) {

        try {
            NotificationManager nm = (NotificationManager) Cocos2dxActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotifyObject obj = notifyObjectMap.get(nid);
            obj.content = name;
            notifyMsg(Cocos2dxActivity.getContext(), obj, obj.alertId, System.currentTimeMillis(), nm);
        } catch (Exception e) {

            LogUtil.e(TAG, "updateNotification失败" + e);
        }
    }

    /**
     * Renames the channels from one semicolon-separated string, pairing the i-th piece with the
     * i-th id in the list below. For example, "A;B;C" names the channels for ids 1, 2 and 3 as A,
     * B and C, and leaves the other ids untouched. It needs API 26 and returns early, with a log
     * entry, when Utils.appActivity is null.
     */
    public static void updateAllChannelInfo(String noticeAll){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        Context context = Utils.appActivity;
        if(null == context){
            Log.e("NotificationUtil", "updateAllChannelInfo context null");
            return;
        }
        // The order of this list defines which piece of the input names which id, so the caller's
        // string must follow it.
        int[] nis = new int[]{1,2,3,4,5,6,7,8,110};

        String[] noticeInfo = noticeAll.split(";");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int i=0,length=noticeInfo.length; i<length; i++) {
            String notice = noticeInfo[i];
            updateChannelInfo(notice, nis[i], nm);
        }

    }

    /**
     * Mirrors the channel setup that notifyMsg and notifyHeadsUpUseOtherApp use for each id. For
     * id 4, all three helpers build the id "my_channel_04", while notifyMsg posts id 4 on ids with
     * the remind type appended, such as "my_channel_042". Ids outside the switch are ignored.
     */
    private static void updateChannelInfo(String notice, int nid, NotificationManager nm){

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        switch (nid){
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                updateNoticeChannelInfo(notice, nid, nm);
                break;
            case 2:
            case 8:
                updateStartFocusChannelInfo(notice, nid, nm);
                updateFocusPopupChannelInfo(notice, nid, nm);
                break;
            case 4:
                updateSuccessFocusChannelInfo(notice, nid, nm);
                updateStartFocusChannelInfo(notice, nid, nm);
                updateFocusPopupChannelInfo(notice, nid, nm);
                break;
            case 110:
                updateFocusPopupChannelInfo(notice, nid, nm);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same settings as notifyMsg uses for ids 1, 3, 5, 6 and 7: low importance, a green
     * light, a vibration pattern and the default notification sound. Whichever path creates the
     * channel first fixes those settings, and a later create with the same id mainly changes its
     * name.
     */
    private static void updateNoticeChannelInfo(String notice, int nid, NotificationManager nm){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        String NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
        String channelName = notice;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
        //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableVibration(true);
        try {
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationChannel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 内容类型为音乐
                    .build());
            //创建通知通道
            nm.createNotificationChannel(notificationChannel);
        }catch (Exception e){

            LogUtil.e(TAG, "updateNoticeChannelInfo error: " + e);
        }
    }

    /**
     * Low importance with no light, sound or vibration configured, matching the channel that
     * notifyMsg builds for ids 2 and 8.
     */
    private static void updateStartFocusChannelInfo(String notice, int nid, NotificationManager nm){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        String NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
        String channelName = notice;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

        try {
            nm.createNotificationChannel(notificationChannel);
        }catch (Exception e){

            LogUtil.e(TAG, "updateStartFocusChannelInfo error: " + e);
        }
    }

    /**
     * Default importance with a green light and no sound or vibration configured.
     */
    private static void updateSuccessFocusChannelInfo(String notice, int nid, NotificationManager nm){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        String NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
        String channelName = notice;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
        //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        try {
            nm.createNotificationChannel(notificationChannel);
        }catch (Exception e){

            LogUtil.e(TAG, "updateSuccessFocusChannelInfo error: " + e);
        }
    }

    /**
     * Uses the same high-importance settings as the heads-up channel built in
     * notifyHeadsUpUseOtherApp.
     */
    private static void updateFocusPopupChannelInfo(String notice, int nid, NotificationManager nm){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }

        String NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
        String channelName = notice;
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

        //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        try {
            notificationChannel.setVibrationPattern(new long[]{1000, 1000, 2000, 50});
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationChannel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 内容类型为音乐
                    .build());
            //创建通知通道
            nm.createNotificationChannel(notificationChannel);
        }catch (Exception e){

            LogUtil.e(TAG, "updateFocusPopupChannelInfo error: " + e);
        }
    }

    /**
     * Packs the id and the object produced by NotifyObject.to into the alarm extras and schedules
     * that payload under alertId with the "TIMER_ACTION" action. If building the payload throws
     * IOException, no alarm is set for that time and the caller continues.
     */
    private static void setAlertTimerNotify(NotifyObject obj, Long time, int alertId,  Context context) {
        try {
            Map<String, Serializable> params = new HashMap<>();
            params.put("KEY_NOTIFY_ID", alertId);
            params.put("KEY_NOTIFY", NotifyObject.to(obj));
            AlarmTimerUtil.setAlarmTimer(context, alertId, time, "TIMER_ACTION", params);
        }catch (IOException e){
            LogUtil.e(TAG, "setAlertTimerNotify error = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts one notification. The style is chosen by the id: 2 and 8 are ongoing, 1, 3,
     * 5, 6 and 7 are dismissable reminders, and 4 is a success notice with a remind effect. The id
     * is also the notification id, so posting again replaces the previous notification.
     */
    private static void notifyMsg(Context context, NotifyObject obj, int nid, long time, NotificationManager nm) {
        LogUtil.d(TAG, "notifyMsg = " + obj);
        if (null == context || null == obj) {
            return;
        }

        // Falls back to the passed context when the caller supplied no manager.
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /* 时间戳不正确则取消通知*/
        if (time <= 0) {

            // Every caller in this class passes the current time, so this early return only
            // applies to a non-positive time.
            return;
        }

        //创建Intent,点击后要跳转的界面
        Intent intent = new Intent(context, obj.activityClass);
        // The extra is added only when param has non-blank text, so an empty string leaves the
        // intent without it.
        if (null != obj.param && obj.param.trim().length() > 0) {

            intent.putExtra("param", obj.param);
        }

        String text = obj.content;
        //PendingIntent.getActivity:获取执行页面的对象，后面一个参数为PendingIntent.FLAG_UPDATE_CURRENT
        PendingIntent it = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Using nid as the request code keeps each id's intent separate; FLAG_UPDATE_CURRENT
            // refreshes the extras when an intent for the same id already exists.
            it = PendingIntent.getActivity(context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {

            it = PendingIntent.getActivity(context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification = null;
        // There are three branches: API 26 and above with channels, API 23 to 25 with the compat
        // builder, and API 16 to 22 with the plain builder. Below API 16 no branch matches, the
        // notification stays null and nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//当系统版本在8.0及以上时使用

            LogUtil.d(TAG, "notifyMsg nid = " + nid);
            String NOTIFICATION_CHANNEL_ID;
            int importance;
            NotificationChannel notificationChannel;
            String channelName;

            /*适合实际使用场景和需求，我们可以自由的定义一个或者多个通知通道；
        并且这些通道可以为各自通道需要被选择性的配置震动、响铃、通知灯等属性。*/

            switch (nid) {

                // Ids 2 and 8 are ongoing and not auto-cancelled, on a low-importance channel with
                // no sound. They stay until clearNotifyMsgById or clearAllNotifyMsg removes them.
                case 2:
                case 8:
                    NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
                    Notification.Builder builder1 = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);

                    channelName = obj.channelName;
                    importance = NotificationManager.IMPORTANCE_LOW;
                    notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                    try {
                        //创建通知通道
                        nm.createNotificationChannel(notificationChannel);
                    }catch (Exception e){

                        LogUtil.e(TAG, "notifyMsg 2 error: " + e);
                        // Breaking out here leaves the notification null, so nothing is posted.
                        break;
                    }

                    //创建通知
                    builder1.setAutoCancel(false)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(obj.content)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis());

                    // 二级标题
                    if (null != obj.subText && obj.subText.trim().length() > 0) {

                        builder1.setSubText(obj.subText);
                    }

                    notification = builder1.build();//生成通知

                    break;
                // These ids auto-cancel when tapped and use a channel with lights, vibration and
                // the default sound.
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                    NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid;
                    Notification.Builder builder0 = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);

                    channelName = obj.channelName;
                    importance = NotificationManager.IMPORTANCE_LOW;
                    notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

                    //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.enableVibration(true);
                    try {
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        notificationChannel.setSound(sound, new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 内容类型为音乐
                                .build());
                        //创建通知通道
                        nm.createNotificationChannel(notificationChannel);
                    }catch (Exception e){

                        LogUtil.e(TAG, "notifyMsg error: " + e);
                        break;
                    }

                    //创建通知
                    builder0.setAutoCancel(true)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(text)
                            .setOngoing(false)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis());

                    // 二级标题
                    if (null != obj.subText && obj.subText.trim().length() > 0) {

                        builder0.setSubText(obj.subText);
                    }

                    notification = builder0.build();//生成通知

                    break;
                case 4:
                    // Appending the remind type gives one channel per type; for example, remind
                    // type 2 gives "my_channel_042" and remind type 3 gives "my_channel_043".
                    NOTIFICATION_CHANNEL_ID = "my_channel_0" + nid + obj.remindType;
                    Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);

                    channelName = obj.channelName;
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                    //如果使用中的设备支持通知灯，则说明此通知通道是需要通知灯的
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GREEN);

                    LogUtil.d(TAG, "notifyMsg obj.remindType = " + obj.remindType);

                    /* 提醒类型 */
                    remindType = obj.remindType;
                    // The sound or vibration runs before the offNotify check, so it still happens
                    // when the visible notification is suppressed.
                    handleSuccessNotifyEffect(remindType);

                    // A null offNotify counts as false. On this branch only id 4 checks the flag.
                    if (null != obj.offNotify && obj.offNotify) {

                        return;
                    }

                    //创建通知通道
                    nm.createNotificationChannel(notificationChannel);

                    //创建通知
                    builder.setAutoCancel(true)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(text)
                            .setOngoing(false)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis());

                    // 二级标题
                    if (null != obj.subText && obj.subText.trim().length() > 0) {

                        builder.setSubText(obj.subText);
                    }

                    notification = builder.build();//生成通知

                    break;
                // Any other id, such as 110, builds nothing here, so nothing is posted on API 26
                // and above.
                default:
                    break;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当系统版本在6到8.0之间时使用

            //创建通知
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_0" + nid);
            // There is no channel on these API levels, so sound, vibration and lights are set on
            // each notification instead.
            switch (nid) {

                case 2:
                case 8:
                    //创建通知
                    builder.setContentTitle(obj.title)
                            .setContentText(text)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentIntent(it)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setWhen(System.currentTimeMillis());
                    break;
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:

                    //创建通知
                    builder.setContentTitle(obj.title)
                            .setContentText(text)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentIntent(it)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setWhen(System.currentTimeMillis())
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(Color.GREEN, 3000, 3000);
                    break;
                case 4:

                    /* 提醒类型 */
                    remindType = obj.remindType;
                    handleSuccessNotifyEffect(remindType);

                    //创建通知
                    builder.setContentTitle(obj.title)
                            .setContentText(text)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentIntent(it)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setWhen(System.currentTimeMillis())
                            .setLights(Color.GREEN, 3000, 3000);
                    break;
            }
            // On API 23 to 25, offNotify suppresses posting for every id, and it is checked only
            // after id 4 has already played its effect.
            if (null != obj.offNotify && obj.offNotify) {

                return;
            }

            // 二级标题
            if (null != obj.subText && obj.subText.trim().length() > 0) {

                builder.setSubText(obj.subText);
            }

            notification = builder.build();//生成通知

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//当系统版本在6以下时使用

            //创建通知
            Notification.Builder builder = new Notification.Builder(context);
            // Mirrors the compat branch on API 16 to 22, using the builder without a channel.
            switch (nid) {
                case 2:
                case 8:
                    builder.setAutoCancel(false)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(text)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis());
                    break;
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:

                    builder.setAutoCancel(true)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(text)
                            .setOngoing(false)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis())
                            .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setLights(Color.GREEN, 3000, 3000);
                    break;
                case 4:

                    /* 提醒类型 */
                    remindType = obj.remindType;
                    handleSuccessNotifyEffect(remindType);
                    //创建通知
                    builder.setAutoCancel(true)
                            .setContentIntent(it)
                            .setContentTitle(obj.title)
                            .setContentText(text)
                            .setOngoing(false)
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setWhen(System.currentTimeMillis())
                            .setLights(Color.GREEN, 3000, 3000);
                    break;
            }

            // As on the branch above, a true offNotify stops posting for every id after any id-4
            // effect has run.
            if (null != obj.offNotify && obj.offNotify) {

                return;
            }

            // 二级标题
            if (null != obj.subText && obj.subText.trim().length() > 0) {

                builder.setSubText(obj.subText);
            }

            notification = builder.build();//生成通知
        }

        LogUtil.d(TAG, "notifyMsg notification = " + notification);
        // The notification is null when channel setup failed, when the id matched no case on API
        // 26 and above, or when the API level is below 16.
        if (notification != null) {
            nm.notify(nid, notification);
        }
    }

    /**
     * Plays a bundled raw resource addressed by the package name and a fixed numeric resource id.
     * The player is created only when none exists but is prepared on every call. The completion
     * listener releases it and sets it to null, so the next call starts with a new player.
     */
    private static void playSound(){
        try {
            Uri uri = Uri.parse("android.resource://" + Cocos2dxHelper.getPackageName() + "/2131427328");
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(Cocos2dxActivity.getContext(), uri);
            }

            // prepare() runs synchronously on the calling thread before playback starts.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();

        } catch(Exception e) {
            // Any failure is printed and no sound is played; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Turns a remind type into an immediate effect: sound, vibration, both, or nothing. An unknown
     * value does nothing.
     */
    private static void handleSuccessNotifyEffect(int remindType){
        switch (remindType){
            case RemindType_None:
                break;
            case RemindType_Ringtone:
                playSound();
                break;
            case RemindType_Vibrate:
                AppActivity.startVibrate(1);
                break;
            case RemindType_RAndV:
                AppActivity.startVibrate(1);
                playSound();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the stored heads-up object, which notifyHeadsUpUseOtherApp then posts only if type
     * is 110. param is set to an empty string, so no extra is added to the intent.
     */
    public static void initHeadsUpNotifyParams(String title, String subText, String content, int type, int diff, String channelName) {
        long nowTime = System.currentTimeMillis();
        headsUpNotifyObject = new NotifyObject();
        headsUpNotifyObject.type = type;
        headsUpNotifyObject.title = title;
        headsUpNotifyObject.subText = subText;
        headsUpNotifyObject.content = content;
        // diff is in seconds; for example, diff 5 gives now plus 5000 ms. The multiplication
        // happens in int before widening to long, so it stays exact only up to about 2,147,483
        // seconds.
        headsUpNotifyObject.firstTime = nowTime + diff * 1000;
        headsUpNotifyObject.activityClass = AppActivity.class;
        headsUpNotifyObject.param = "";
        headsUpNotifyObject.channelName = channelName;

        LogUtil.d(TAG, "initHeadsUpNotifyParams obj = " + headsUpNotifyObject);
    }
}
