/*
 * Tests the two payment wrappers by the onPurchasesCancel and onPurchasesSuccess scripts they
 * send. The MyMiPaySdk tests drive the outcome through the static MiCommplatform.payResult, which
 * the After hook resets. The MyAliPaySdk test waits for an answer sent from another thread.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.myalipaysdk.MyAliPaySdk;
import org.cocos2dx.javascript.mymisdk.MyMiChannelSdk;
import org.cocos2dx.javascript.mymisdk.MyMiPaySdk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void reset() {
        // payResult is static, so each test must leave it at the cancel value for the next one.
        MiCommplatform.payResult = MiCommplatform.PAY_CANCEL;
    }

    private static long count(String event) {
        // Counts exact event scripts with an empty message, so a success carrying JSON never
        // counts here.
        return Script.scripts().stream().filter(s -> s.equals(Script.event(event, ""))).count();
    }

    @Test
    public void miPayCancelsWhileUnpaidAndOnEveryFailureCode() {
        Script.start();
        MyMiPaySdk.startPay("code");
        // Without a result being set, the pay call answers cancel.
        assertEquals(1, count("onPurchasesCancel"));

        int[] failures = {-18003, -18005, -18006, -102, -12, -18004, -1};
        for (int code : failures) {
            MiCommplatform.payResult = code;
            MyMiPaySdk.startPay("code");
        }
        // Each failure code adds one more cancel on top of the first.
        assertEquals(1 + failures.length, count("onPurchasesCancel"));
        assertEquals(0, count("onPurchasesSuccess"));
    }

    @Test
    public void miPayPaidSendsTheUidAndOrderId() {
        AppActivity app = Script.start();
        // Adding an account of the platform's type named u7 lets signIn pick up that uid.
        shadowOf(AccountManager.get(app)).addAccount(new Account("u7", MiCommplatform.ACCOUNT_TYPE));
        MyMiChannelSdk.signIn();
        MiCommplatform.payResult = 0;
        MyMiPaySdk.startPay("code");
        String order = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
        // The doubled escaping matches the JSON as it appears inside the escaped script: uid u7
        // and a cpOrderId in 8-4-4-4-12 hexadecimal form.
        assertTrue(Script.scripts().stream().anyMatch(s -> s.matches(".*\"onPurchasesSuccess\",\""
                + "\\{\\\\\"uid\\\\\":\\\\\"u7\\\\\",\\\\\"cpOrderId\\\\\":\\\\\"" + order + "\\\\\"}\"\\)")));
        assertEquals(0, count("onPurchasesCancel"));
    }

    @Test
    public void aliPayAnswersFromTheSdkOnItsThread() throws InterruptedException {
        Script.start();
        MyAliPaySdk.getInstance().payV2("order");
        // Polls for up to 200 rounds of 50 ms, ten seconds in all, since the answer comes from the
        // SDK's own thread.
        for (int i = 0; i < 200 && count("onPurchasesCancel") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, count("onPurchasesCancel"));
        assertTrue(ShadowLog.getLogsForTag("MyAliPaySdk").stream()
                .anyMatch(l -> l.msg.matches("payV2 result : \\{.*resultStatus=[45]000.*")));
    }
}
