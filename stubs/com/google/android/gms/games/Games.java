// Stand-in for Google Play Games' Games (com.google.android.gms.games), part of the sign-in
// service: the player is the signed-in account's, found at once when the account has granted the
// games scope.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class Games {
    private Games() {}

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static class GamesClient {
        /** Sets the view that games pop-ups show over. */
        public Task<Void> setViewForPopups(View view) {
            return new Task<>(null, null);
        }
    }

    public static class PlayersClient {
        private final GoogleSignInAccount account;

        PlayersClient(GoogleSignInAccount account) {
            this.account = account;
        }

        /** The current player. */
        public Task<Player> getCurrentPlayer() {
            if (!GoogleSignIn.hasPermissions(account, GoogleSignInOptions.SCOPE_GAMES)) {
                return new Task<>(null, new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
            }
            return new Task<>(new Player(account.getId(), account.getDisplayName()), null);
        }
    }
}
