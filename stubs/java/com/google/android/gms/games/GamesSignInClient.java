package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Play Games v2's sign-in client (not served by any registry). Play Games is not on this machine, so
 * no player is signed in and server-side access fails with SIGN_IN_REQUIRED, unless a test gives the sign-in result
 * by setting {@link #signedInPlayer}. Server-side access then hands out a one-time server auth code that names the
 * player it was issued for ("player id:nonce"), which the stand-in account server resolves as Google's exchange would.
 */
public final class GamesSignInClient {
    /** The Play Games player id of the signed-in player; null: nobody signed in. */
    public static volatile String signedInPlayer;

    GamesSignInClient() {
    }

    static boolean isSignedIn() {
        return signedInPlayer != null;
    }

    /**
     * Both arguments are ignored here; Play Games issues the code for the given server client id.
     */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!isSignedIn()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(signedInPlayer + ":" + UUID.randomUUID());
    }
}
