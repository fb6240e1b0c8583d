// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin):
// a Google account with the scopes it has granted to this app. Serializable so that a sign-in
// result intent can carry it.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount implements Serializable {
    private final String id;
    private final String displayName;
    private final Set<String> grantedScopes;

    public GoogleSignInAccount(String id, String displayName, String... grantedScopes) {
        this.id = id;
        this.displayName = displayName;
        this.grantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Set<String> getGrantedScopes() {
        return grantedScopes;
    }
}
