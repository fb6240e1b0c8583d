// Stand-in for Google Play services' GoogleSignInOptionsExtension
// (com.google.android.gms.auth.api.signin): options of another API (Google Fit) that name the
// scopes an account must grant.
package com.google.android.gms.auth.api.signin;

import java.util.List;

public interface GoogleSignInOptionsExtension {
    List<String> getImpliedScopes();
}
