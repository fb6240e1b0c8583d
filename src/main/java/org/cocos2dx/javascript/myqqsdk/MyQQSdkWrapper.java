/*
 * Static entry points that forward to the MyQQSdk singleton and pass a logged-in openid on to
 * AppActivity.accountHelper. init must run first, because it stores the activity and configures
 * the SDK.
 */
package org.cocos2dx.javascript.myqqsdk;

import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class MyQQSdkWrapper
{
    public static String APP_ID = "YOUR_QQ_APP_ID";
    private static String TAG = "MyQQSdkWrapper";
    private static AppActivity app;

    public static void bindQQAccount(String code)
    {
        MyQQSdk.getInstance().Login();
    }

    public static void init(AppActivity activity)
    {
        app = activity;
        MyQQSdk.getInstance().configureSdk(app);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        MyQQSdk.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Called from MyQQSdk.onComplete with the openid from a successful login.
     */
    public static void toConnectAccount(String openId,String platform){
        AppActivity.accountHelper.toConnectAccount(openId,platform);
    }

    public static void unbindQQAccount(String code)
    {
        MyQQSdk.getInstance().LogOut();
    }
}
