// Stand-in for Google Play services' GoogleSignInResult (com.google.android.gms.auth.api.signin):
// what the sign-in screen gave back, an account or a failed status.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    /** The signed-in account, or null. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** Whether the sign-in succeeded. */
    public boolean isSuccess() {
        return status.getStatusCode() == 0 && account != null;
    }

    public Status getStatus() {
        return status;
    }
}
