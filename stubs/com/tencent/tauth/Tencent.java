// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served), a sign-in service, so a
// plain one: login opens QQ's sign-in screen for a result; that result, handed back through
// onActivityResultData, reaches the listener (the screen's JSON answer in EXTRA_RESPONSE ->
// onComplete, an answer that is not JSON -> onError, a cancel -> onCancel).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String EXTRA_RESPONSE = "key_response";

    private static JSONObject session;

    private final String appId;
    private final String authorities;

    private Tencent(String appId, String authorities) {
        this.appId = appId;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, authorities);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        intent.putExtra("authorities", authorities);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void logout(Context context) {
        session = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            session = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not JSON", response));
            return true;
        }
        listener.onComplete(session);
        return true;
    }
}
