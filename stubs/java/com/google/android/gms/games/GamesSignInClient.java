package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games v2's sign-in client (not served by any registry). Play Games is not on this machine, so
 * no player is signed in and server-side access fails with SIGN_IN_REQUIRED, unless a test gives the sign-in result
 * by setting {@link #serverAuthCode} (the code Play Games would hand out for the signed-in player).
 */
public final class GamesSignInClient {
    /** The server auth code of the signed-in player; null: nobody signed in. */
    public static volatile String serverAuthCode;

    GamesSignInClient() {
    }

    static boolean isSignedIn() {
        return serverAuthCode != null;
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!isSignedIn()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(serverAuthCode);
    }
}
