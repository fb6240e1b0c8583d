/*
 * Checks Google Play Games sign-in through AccountHelper: silent sign-in, the sign-in screen
 * answered through an activity result, and sign-out. GoogleSignIn here lets the test set the
 * account it reports with putAccount, so setUp clears that account before starting the activity.
 * Each outcome reaches the script as an onThirdAccountLogin event: ";" for failure,
 * "playerId;googlePlay" for success and ";googlePlay" for sign-out. The sent helper counts exact
 * matches, so duplicates show up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayAccountTest {
    /**
     * Carries the games scope; the test without it shows silent sign-in rejects such an account.
     */
    private static final GoogleSignInAccount PLAYER =
            new GoogleSignInAccount("playerId", "Player", GoogleSignInOptions.SCOPE_GAMES);
    private AppActivity app;

    @Before
    public void setUp() {
        GoogleSignIn.putAccount(null);
        app = Script.start();
    }

    private static int sent(String msg) {
        // frequency compares whole event strings, so ";" and ";googlePlay" are counted apart.
        return Collections.frequency(Script.scripts(), Script.event("onThirdAccountLogin", msg));
    }

    private void signInScreenAnswers(int resultCode, Intent data) {
        AppActivity.accountHelper.signInIntentByGooglePlay();
        ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
        // The sign-in screen is started under AccountHelper's RequestCode, and the answer is
        // delivered against that same request.
        assertEquals(AccountHelper.RequestCode, asked.requestCode);
        shadowOf(app).receiveResult(asked.intent, resultCode, data);
    }

    @Test
    public void silentSignInSendsThePlayerOfTheAccountInPlace() {
        AppActivity.accountHelper.signInSilentlyByGooglePlay();
        assertEquals(1, sent(";"));

        GoogleSignIn.putAccount(PLAYER);
        AppActivity.accountHelper.signInSilentlyByGooglePlay();
        assertEquals(1, sent("playerId;googlePlay"));
    }

    @Test
    public void silentSignInWithoutTheGamesScopeFailsAndKeepsTheAccount() {
        GoogleSignInAccount account = new GoogleSignInAccount("playerId", "Player");
        GoogleSignIn.putAccount(account);
        AppActivity.accountHelper.signInSilentlyByGooglePlay();
        assertEquals(1, sent(";"));
        // A failed sign-in leaves the account in place as the last signed-in one.
        assertEquals(account, GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void signInScreenResultReachesTheScript() {
        signInScreenAnswers(Activity.RESULT_CANCELED, null);
        assertEquals(1, sent(";"));
        // A cancel that carries a sign-in result intent still fails, raising the ";" count to 2.
        signInScreenAnswers(Activity.RESULT_CANCELED, GoogleSignIn.signInScreenResult());
        assertEquals(2, sent(";"));

        GoogleSignIn.putAccount(PLAYER);
        signInScreenAnswers(Activity.RESULT_OK, GoogleSignIn.signInScreenResult());
        assertEquals(1, sent("playerId;googlePlay"));
        assertEquals(2, sent(";"));
    }

    @Test
    public void signOutSendsEmptyIdWithPlatform() {
        GoogleSignIn.putAccount(PLAYER);
        AppActivity.accountHelper.signOutByGooglePlay();
        assertEquals(1, sent(";googlePlay"));
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }
}
