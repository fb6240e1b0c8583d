/*
 * Wraps the Tencent login SDK in a lazily created singleton that is also its own result listener.
 * configureSdk must run before Login or LogOut, because both use the Tencent instance and activity
 * it stores. The login result reaches the SDK through onActivityResult, and the SDK then calls
 * onComplete, onError or onCancel on this object. A successful response's openid goes to
 * MyQQSdkWrapper.toConnectAccount with platform "qq".
 */
package org.cocos2dx.javascript.myqqsdk;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.json.JSONObject;

public class MyQQSdk implements IUiListener {
    private static String TAG = "MyQQSdk";
    private static MyQQSdk instance;
    private AppActivity m_MainActivity;
    private Tencent m_Tencent;

    //region 单例模式
    public static MyQQSdk getInstance() {
        if (instance == null) {
            instance = new MyQQSdk();
        }
        return instance;
    }
    //endregion

    //region 基本方法
    public void LogOut() {
        LogUtil.d(TAG, "QQLogOut");
        m_Tencent.logout(m_MainActivity);
    }

    public void Login(){
        LogUtil.d(TAG,"QQLogin");
        // Passing this object as the listener makes the outcome arrive in the callbacks below;
        // "all" is the scope string handed to the SDK.
        m_Tencent.login(m_MainActivity,"all", this);
    }

    public void configureSdk(AppActivity activity) {
        LogUtil.d(TAG, "Init");
        // The SDK gets the application context, while the activity itself is kept for the login
        // and logout calls.
        m_Tencent = Tencent.createInstance(MyQQSdkWrapper.APP_ID, activity.getApplicationContext(), "get_user_info");
        m_MainActivity = activity;
    }
    //endregion

    //region 回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK parses the returned intent and calls back into this listener.
        Tencent.onActivityResultData(requestCode,resultCode,data,this);
    }

    @Override
    public void onCancel() {
        LogUtil.d(TAG, "onCancel");
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.d(TAG, "onComplete : " + response);
        if (null == response) {
            return;
        }
        try {
            // A response that is not a JSONObject, or has no "openid" key, throws here and is only
            // logged, so no account is connected.
            JSONObject json = (JSONObject) response;
            String openid = json.getString("openid");
            MyQQSdkWrapper.toConnectAccount(openid, "qq");
        } catch (Exception e) {
            LogUtil.e(TAG, "getOpenid err : " + e);
        }
    }

    @Override
    public void onError(UiError e) {
        LogUtil.d(TAG, "onError: code:" + e.errorCode + ", msg:"
                + e.errorMessage + ", detail:" + e.errorDetail);
    }

    @Override
    public void onWarning(int code) {
        LogUtil.d(TAG, "onWarning " + code);
    }
    //endregion

}
