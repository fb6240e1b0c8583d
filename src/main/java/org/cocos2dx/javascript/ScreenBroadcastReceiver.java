package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import org.cocos2dx.javascript.service.TrainTimerService;

/**
 * Registered by AppActivity for screen on, screen off and user present. It hands the action on to
 * the bound timer service, which corrects the timer and tells the script.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenBroadcastReceiver";

    public ScreenBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(TAG, "onReceive action = " + action);
        TrainTimerService service = AppActivity.myService;
        if (service == null) {
            return;
        }
        Message message = service.screenBroadcastHandler.obtainMessage(TrainTimerService.SCREEN_BROADCAST_ON_RECEIVE, action);
        service.screenBroadcastHandler.sendMessage(message);
    }
}
