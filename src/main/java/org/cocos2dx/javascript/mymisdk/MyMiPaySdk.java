/*
 * Starts Xiaomi payments by product code with a count of one and a random order id, using the
 * activity stored in MyMiChannelSdk. Code 0 sends onPurchasesSuccess with the uid and order id.
 * Every other code sends onPurchasesCancel with an empty payload, and the codes differ only in the
 * log line. The uid in the success payload comes from a prior MyMiChannelSdk login.
 */
package org.cocos2dx.javascript.mymisdk;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.Utils;

/**
 * 小米支付SDK
 */
public class MyMiPaySdk {

    private static final String TAG = "MyMiPaySdk";

    public static void startPay(String productCode) {
        // Declared final so the listener can pass the same object, and so the same order id, to
        // dealWithPayResult.
        final MiBuyInfo miBuyInfo = createMiBuyInfoWithProductCode(productCode, 1);
        // Requires MyMiChannelSdk.configureSdk to have run, since it supplies the activity.
        MiCommplatform.getInstance().miUniPay(MyMiChannelSdk.app, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                dealWithPayResult(code, miBuyInfo);
            }

        });
    }

    /**
     * 使用金额创建购买信息
     */
    private static MiBuyInfo createMiBuyInfoWithMoney(int money) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Each call gets a fresh random UUID as the order id, alongside a fixed user-info string
        // and the amount.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setCpUserInfo("xxxxTransmission parameters");
        miBuyInfo.setAmount(money);
        return miBuyInfo;
    }

    /**
     * 使用计费编码创建购买信息
     */
    private static MiBuyInfo createMiBuyInfoWithProductCode(String productCode, int count) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(count);
        // A new random UUID per purchase; this is the id echoed to script when payment succeeds.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        return miBuyInfo;
    }

    /**
     * 处理支付结果
     *
     * @param errorCode 错误码
     */
    private static void dealWithPayResult(int errorCode, MiBuyInfo miBuyInfo) {
        switch (errorCode) {
            case 0:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_SUCCESS");
                // The JSON is built by concatenation; with no prior login the uid is empty, giving
                // {"uid":"","cpOrderId":"<uuid>"}.
                Utils.InfoToJs("onPurchasesSuccess", "{\"uid\":\"" + MyMiChannelSdk.getUid() + "\",\"cpOrderId\":\"" + miBuyInfo.getCpOrderId() + "\"}");
                break;

            case -18003:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE");
                Utils.InfoToJs("onPurchasesCancel", "");
                break;

            case -18005:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT");
                Utils.InfoToJs("onPurchasesCancel", "");
                break;

            case -18006:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                Utils.InfoToJs("onPurchasesCancel", "");
                break;

            case -102:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
                Utils.InfoToJs("onPurchasesCancel", "");
                break;

            // -12 and -18004 share one branch and produce the same log line.
            case -12:
            case -18004:
                LogUtil.d(TAG, "MI_XIAOMI_PAYMENT_ERROR_CANCEL");
                Utils.InfoToJs("onPurchasesCancel", "");
                break;

            default:
                // Unknown codes are logged at error level but still reported as a cancel, so
                // script only ever sees success or cancel.
                LogUtil.e(TAG, "MI_XIAOMI_PAYMENT_ERROR : " + errorCode);
                Utils.InfoToJs("onPurchasesCancel", "");
                break;
        }
    }


}
