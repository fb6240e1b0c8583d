// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api): GoogleSignInApi reads
// the sign-in screen's result back from its result intent.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {}

    public static class GoogleSignInApi {
        /** The result the intent carries, or null for no intent. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            GoogleSignInAccount account = (GoogleSignInAccount) data.getSerializableExtra(GoogleSignIn.EXTRA_ACCOUNT);
            int code = data.getIntExtra(GoogleSignIn.EXTRA_STATUS, GoogleSignIn.SIGN_IN_CANCELLED);
            return new GoogleSignInResult(account, new Status(code, code == 0 ? "SUCCESS" : "SIGN_IN_FAILED"));
        }
    }
}
