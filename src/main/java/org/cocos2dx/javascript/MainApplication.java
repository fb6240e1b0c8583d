package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Holds back the app's other content providers at startup (HookUtil); AppActivity installs them
 * once the user has agreed.
 */
public class MainApplication extends Application {
    private static final String TAG = "MainApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            HookUtil.attachContext();
        } catch (Exception e) {
            Log.e(TAG, "attachContext err: " + e);
        }
    }
}
