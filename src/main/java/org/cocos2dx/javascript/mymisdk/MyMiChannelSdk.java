/*
 * Static wrapper around Xiaomi game center login and exit. configureSdk records the user's
 * agreement and stores the activity used by login, exit and MyMiPaySdk. A successful login stores
 * the uid and sends it to script as "uid;xiaomi"; other result codes are only logged. channelExit
 * runs the exit flow and kills the process when the user confirms.
 */
package org.cocos2dx.javascript.mymisdk;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.Utils;

/**
 * 小米渠道SDK
 */
public class MyMiChannelSdk {

    //APP活动
    public static AppActivity app;
    //用户唯一标示
    private static String mUid = "";

    private static final String TAG = "MyMiChannelSdk";

    // 是否已经退出
    private static boolean isExited = false;

    /**
     * 设置SDK
     *
     * @param activity 主上下文
     */
    public static void configureSdk(AppActivity activity) {
        // User agreement is recorded before the activity is stored for later login and payment
        // calls.
        MiCommplatform.getInstance().onUserAgreed(activity);
        app = activity;
    }

    public static void signIn() {
        // signIn only delegates to onCreate, which starts the login flow.
        onCreate();
    }

    /**
     * 发起小米账号登录
     */
    public static void onCreate() {
        MiCommplatform.getInstance().miLogin(app, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {

                switch (code) {
                    // 登录成功
                    case 0:
                        // mUid stays "" until a login succeeds; MyMiPaySdk reads it through getUid
                        // for its success payload.
                        mUid = miAccountInfo.getUid();
                        // The payload joins the uid and the channel name with a semicolon, for
                        // example "12345;xiaomi".
                        Utils.InfoToJs("onThirdAccountLogin", mUid + ";xiaomi");
                        LogUtil.d(TAG,"MI_XIAOMI_PAYMENT_SUCCESS" + " uid: " + mUid);

                        miAccountInfo.getSessionId();
                        break;
                    case -102:
                        LogUtil.d(TAG,"MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
                        break;
                    case -18006:
                        LogUtil.d(TAG,"MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    case -12:
                        LogUtil.d(TAG,"MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                        break;
                    default:
                        LogUtil.e(TAG,"MI_XIAOMI_ERROR" + " code: " + code);
                }
            }
        });
    }

    /**
     * 销毁
     */
    public static void onDestroy() {
        // isExited is set by channelExit before the exit call, so a destroy after an explicit exit
        // does not start the flow again.
        if (!isExited) {
            channelExit();
        }
    }

    public static String getUid() {
        return mUid;
    }

    public static void channelExit() {
        // The flag is set even when the user does not confirm, so onDestroy will not prompt a
        // second time.
        isExited = true;
        MiCommplatform.getInstance().miAppExit(app, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: 确认退出，结束进程
                if (code == 10001) {
                    // Ends this app's own process at once, so no further lifecycle callbacks run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
}
