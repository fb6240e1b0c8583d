/*
 * Drives the three sign-in channels that AppActivity wires in, under Robolectric: WeChat, QQ and
 * Xiaomi. Each test starts the activity through Script.start and calls the channel's entry points.
 * It then feeds back an answer the way the platform would: an intent to the WeChat entry activity,
 * an activity result for QQ, or a device account for Xiaomi. Finally it checks the script events
 * and log lines that follow. MiCommplatform.exitResult is static and outlives a test, so reset
 * puts it back to CANCEL after each one.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;

import com.norsanix.focus.china.google.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.mymisdk.MyMiChannelSdk;
import org.cocos2dx.javascript.myqqsdk.MyQQSdkWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ChannelAccountTest {

    @After
    public void reset() {
        // Static fields keep their values between tests in one JVM; without this, a test running
        // after the Xiaomi one could find EXIT_CONFIRM waiting on its next channelExit.
        MiCommplatform.exitResult = MiCommplatform.CANCEL;
    }

    /**
     * True when any line logged under tag contains msg as a substring, so callers can match a
     * fixed prefix such as "signInWeChat req = " without knowing the rest of the line.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    /** Starts the entry that WeChat's intent resolves to: <package>.wxapi.WXEntryActivity, the SDK's bundle, its checked extras. */
    private static WXEntryActivity fromWeChat(Bundle bundle) {
        // The sender package, written into the app-package extra and passed to the checksum
        // argument below.
        String wx = "com.tencent.mm";
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The class name is built from the runtime package name, not from WXEntryActivity.class,
        // so the resolve step below proves the manifest really answers that name.
        Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", wx)
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_checksum", b.a("", 1, wx));
        // resolveActivity reads the merged manifest; if nothing matched it returns null and this
        // line throws before any assertion runs.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertTrue(entry.exported);
        // ActivityInfo.targetActivity is set only for an activity-alias, so the exported entry
        // under .wxapi is an alias whose target is WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        // Only create() runs, and the callers assert isFinishing right after, so the entry handles
        // its intent and finishes within onCreate; each call builds a new activity.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void weChatRunsOnTheSdkAndItsEntryAnswers() {
        // Only the static accountHelper is used here, but Script.start must run first to create
        // it.
        Script.start();
        AccountHelper helper = AppActivity.accountHelper;
        // regToWx is what sets helper.api, checked non-null before the other calls run.
        helper.regToWx();
        assertNotNull(helper.api);
        helper.signInWeChat();
        helper.signOutWeChat();
        helper.openWeChat();
        // Only sign-in is checked, by its log prefix; sign-out and open must just complete without
        // throwing.
        assertTrue(logged("AccountHelper", "signInWeChat req = "));

        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "abc";
        Bundle bundle = new Bundle();
        // toBundle writes the response into the bundle that fromWeChat copies into the intent
        // extras.
        ok.toBundle(bundle);
        assertTrue(fromWeChat(bundle).isFinishing());
        assertTrue(Script.sent("onThirdAccountLogin", "abc;weChat"));
        // The same bundle is overwritten with a new code, so the second event proves each delivery
        // sends its own code.
        ok.code = "c0de1";
        ok.toBundle(bundle);
        assertTrue(fromWeChat(bundle).isFinishing());
        assertTrue(Script.sent("onThirdAccountLogin", "c0de1;weChat"));

        SendAuth.Resp cancel = new SendAuth.Resp();
        // A response with errCode -2 and no code still sends an event, with an empty code before
        // ";weChat".
        cancel.errCode = -2;
        bundle = new Bundle();
        cancel.toBundle(bundle);
        assertTrue(fromWeChat(bundle).isFinishing());
        assertTrue(Script.sent("onThirdAccountLogin", ";weChat"));

        bundle = new Bundle();
        // A GetMessageFromWX request takes another path from a SendAuth response: the entry only
        // logs the command name and still finishes.
        new GetMessageFromWX.Req().toBundle(bundle);
        assertTrue(fromWeChat(bundle).isFinishing());
        assertTrue(logged("WXEntryActivity", "COMMAND_GETMESSAGE_FROM_WX"));
    }

    @Test
    public void qqSignInAnswersThroughTheActivityResult() {
        AppActivity app = Script.start();
        ShadowActivity shadow = shadowOf(app);
        // bindQQAccount starts the QQ login screen for a result, which the shadow records so the
        // test can answer it.
        MyQQSdkWrapper.bindQQAccount("");
        Intent login = shadow.getNextStartedActivityForResult().intent;
        // A RESULT_OK answer whose JSON carries an openid becomes "oid;qq" for the script.
        shadow.receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"openid\":\"oid\"}"));
        assertTrue(Script.sent("onThirdAccountLogin", "oid;qq"));

        // The event count is taken first so the failure answers below can prove they send nothing.
        int sent = Script.scripts().size();
        MyQQSdkWrapper.bindQQAccount("");
        login = shadow.getNextStartedActivityForResult().intent;
        // "{}" has no openid, so the wrapper logs "getOpenid err" and sends nothing; a second
        // answer to the same request, RESULT_CANCELED, reaches its onCancel path.
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{}"));
        shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(sent, Script.scripts().size());
        assertTrue(logged("MyQQSdk", "getOpenid err"));
        assertTrue(logged("MyQQSdk", "onCancel"));

        // Sign-out is only observable through its log line.
        MyQQSdkWrapper.unbindQQAccount("");
        assertTrue(logged("MyQQSdk", "QQLogOut"));
    }

    @Test
    public void xiaomiSignsInWithTheDeviceAccountAndExitsOnConfirm() {
        AppActivity app = Script.start();
        // With no Xiaomi account on the device, sign-in logs the login-fail code and sends no
        // event mentioning xiaomi.
        MyMiChannelSdk.signIn();
        assertTrue(logged("MyMiChannelSdk", "MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL"));
        assertFalse(Script.scripts().stream().anyMatch(s -> s.contains("xiaomi")));

        // An account of MiCommplatform.ACCOUNT_TYPE in the shadow AccountManager lets the next
        // sign-in succeed, with the account name "u1" as uid.
        shadowOf(AccountManager.get(app)).addAccount(new Account("u1", MiCommplatform.ACCOUNT_TYPE));
        MyMiChannelSdk.signIn();
        assertTrue(Script.sent("onThirdAccountLogin", "u1;xiaomi"));
        assertEquals("u1", MyMiChannelSdk.getUid());

        // With the default CANCEL result the exit is abandoned and the process lives; after
        // EXIT_CONFIRM, channelExit kills its own pid, which ShadowProcess records instead of
        // dying.
        MyMiChannelSdk.channelExit();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MiCommplatform.exitResult = MiCommplatform.EXIT_CONFIRM;
        MyMiChannelSdk.channelExit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
