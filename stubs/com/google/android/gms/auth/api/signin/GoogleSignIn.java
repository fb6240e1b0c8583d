// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin), a
// sign-in service: the device has no Google account signed in to this app unless one is put in
// place (putAccount, for tests); its tasks complete at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_STATUS = "googleSignInStatus";
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    private GoogleSignIn() {}

    /** Puts an account in place, signed in to this app; null leaves none. */
    public static void putAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    /** What the sign-in screen gives back: the account in place, or a cancel when there is none. */
    public static Intent signInScreenResult() {
        Intent data = new Intent();
        if (account != null) {
            data.putExtra(EXTRA_ACCOUNT, account);
            data.putExtra(EXTRA_STATUS, 0);
        } else {
            data.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
        }
        return data;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The last account signed in to this app, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Whether the account has granted all the scopes. */
    public static boolean hasPermissions(GoogleSignInAccount account, String... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension options) {
        return hasPermissions(account, options.getImpliedScopes().toArray(new String[0]));
    }

    /** Starts the sign-in screen asking for the scopes; the answer comes back to the activity's result. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_SCOPES, options.getImpliedScopes().toArray(new String[0]));
        activity.startActivityForResult(intent, requestCode);
    }

    public static class GoogleSignInClient {
        private final GoogleSignInOptions options;

        GoogleSignInClient(GoogleSignInOptions options) {
            this.options = options;
        }

        /** The intent that starts the sign-in screen. */
        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SCOPES, options.getScopeArray());
        }

        /** Signs out of this app. */
        public Task<Void> signOut() {
            account = null;
            return new Task<>(null, null);
        }

        /** Signs in without a screen: works only when an account is in place. */
        public Task<GoogleSignInAccount> silentSignIn() {
            if (account == null) {
                return new Task<>(null, new ApiException(new Status(SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
            }
            return new Task<>(account, null);
        }
    }
}
