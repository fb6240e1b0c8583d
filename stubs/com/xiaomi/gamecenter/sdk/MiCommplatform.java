// Stand-in for the Xiaomi game center SDK's com.xiaomi.gamecenter.sdk.MiCommplatform (not served),
// a sign-in and billing service, so a plain one: miLogin answers with the device's Xiaomi account
// (AccountManager, type ACCOUNT_TYPE) or, with none, a login failure; miUniPay answers unpaid
// (payResult; only tests may set it to paid, 0); miAppExit answers the user's choice (exitResult:
// EXIT_CONFIRM, or by default the user does not confirm).
package com.xiaomi.gamecenter.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final String ACCOUNT_TYPE = "com.xiaomi";
    public static final int LOGIN_FAIL = -102;
    public static final int CANCEL = -12;
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRM = 10001;

    public static int payResult = PAY_CANCEL;
    public static int exitResult = CANCEL;

    private static MiCommplatform instance;
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (!userAgreed || accounts.length == 0) {
            listener.finishLoginProcess(LOGIN_FAIL, null);
            return;
        }
        Account account = accounts[0];
        String session = AccountManager.get(activity).peekAuthToken(account, "session");
        listener.finishLoginProcess(0, new MiAccountInfo(account.name, session));
    }

    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payResult);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitResult);
    }
}
