/*
 * Receives the WeChat SDK's callbacks after an auth or message request and passes the sign-in
 * outcome to the game's account helper. onCreate builds the IWXAPI and hands it the launching
 * intent, and onNewIntent does the same for later intents, so the SDK then calls onReq or onResp
 * on this activity. onResp acts only on SendAuth results: success passes the returned code, and
 * any other error code passes an empty string. Both callbacks call finish(), so the activity stays
 * open only while a callback is handled.
 */
package com.norsanix.focus.china.google.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.lib.Cocos2dxActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";
    private IWXAPI wxApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "wxEntry onCreate");

        // The SDK object is created from the Cocos2dx context rather than this activity, and
        // onNewIntent relies on wxApi having been set here.
        wxApi = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), "WECHAT_APP_ID", true);

        new WeakHandler(this);

        // Errors from handleIntent are only printed, so onCreate still completes when the intent
        // cannot be handled.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent instead of the one that first started
        // the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(TAG, "onReq result = " + baseReq);
        final int commandType = baseReq.getType();
        // Both known commands are only logged; no request triggers any further work.
        switch (commandType) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtil.d(TAG, "COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtil.d(TAG, "COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                break;
        }

        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type skip the account helper and only finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            final int result = baseResp.errCode;
            String description;
            switch (result) {
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    description = "unsupport";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    description = "deny";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    description = "cancel";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    description = "ok";
                    LogUtil.d(TAG, "onResp result = " + description);
                    // The cast holds because the type was checked as COMMAND_SENDAUTH above, and
                    // the early return keeps the empty-code call below from also running.
                    String code = ((SendAuth.Resp) baseResp).code;

                    AppActivity.accountHelper.toConnectAccount(code, "weChat");
                    finish();
                    return;
                default:
                    description = "unknow";
                    break;
            }
            LogUtil.d(TAG, "onResp result = " + description);
            // Every non-OK code, for example ERR_USER_CANCEL, ends here, so the helper gets an
            // empty code with the same "weChat" source.
            AppActivity.accountHelper.toConnectAccount("", "weChat");
        }
        finish();
    }

    private static class WeakHandler extends Handler {
        public WeakHandler(WXEntryActivity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage msg = " + msg);
        }
    }
}
