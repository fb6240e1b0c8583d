// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin):
// DEFAULT_GAMES_SIGN_IN is the games sign-in, asking for the games scope.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games_lite";

    /** Options for signing in to games. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(SCOPE_GAMES);

    private final String[] scopes;

    private GoogleSignInOptions(String... scopes) {
        this.scopes = scopes;
    }

    /** The scopes these options ask for. */
    public String[] getScopeArray() {
        return scopes.clone();
    }
}
