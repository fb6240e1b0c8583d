/*
 * Starts an Alipay payment for a prepared order string. The work runs on a new thread because
 * PayTask.payV2 blocks until the payment flow ends. Status "9000" becomes an onPurchasesSuccess
 * event carrying the result text; every other status becomes onPurchasesCancel. configureSdk must
 * be called first, since the pay task is built with the stored activity.
 */
package org.cocos2dx.javascript.myalipaysdk;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MyAliPaySdk {
    private static MyAliPaySdk instance;
    private static String TAG = "MyAliPaySdk";
    private AppActivity m_MainActivity;

    public static MyAliPaySdk getInstance() {
        if (instance == null) {
            instance = new MyAliPaySdk();
        }
        return instance;
    }

    /**
     * 设置SDK
     *
     * @param activity 主上下文
     */
    public void configureSdk(AppActivity activity) {
        LogUtil.d(TAG,"Init");

        // The pay task is built with this activity; it stays null until this runs.
        this.m_MainActivity = activity;
    }

    public void payV2(final String orderInfo) {
        LogUtil.d(TAG,"payV2");

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(m_MainActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.d(TAG,"payV2 result : " + result.toString());
                MyAliPayResult mAliPayResult = new MyAliPayResult(result);
                String resultStatus = mAliPayResult.getResultStatus();
                // 支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // These script events are posted to the GL thread because this code runs on
                    // payThread.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            AppActivity.InfoToJs("onPurchasesSuccess",mAliPayResult.getResult());
                        }
                    });
                } else {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            AppActivity.InfoToJs("onPurchasesCancel","");
                        }
                    });
                }
            }
        };

        // A fresh thread is started for each call, so concurrent calls run separate pay tasks.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
