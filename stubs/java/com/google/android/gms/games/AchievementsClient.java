package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games v2's achievements client (not served by any registry). It keeps the signed-in player's
 * progress: unlocking needs a signed-in player ({@link GamesSignInClient#signedInPlayer}) and an achievement defined
 * in {@link #DEFINED}; an incremental achievement is unlocked when its steps reach the total.
 */
public final class AchievementsClient {
    /** The game's achievements, as the Play Console defines them: id -> total steps (0: not incremental). */
    public static final Map<String, Integer> DEFINED = new HashMap<>();

    private final Map<String, Integer> steps = new HashMap<>();
    private final Set<String> unlocked = new HashSet<>();

    AchievementsClient() {
    }

    public synchronized Task<Void> unlockImmediate(String id) {
        ApiException refused = refuse(id);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        unlocked.add(id);
        return Tasks.forResult(null);
    }

    /** Adds steps; the result tells whether the achievement is now unlocked. */
    public synchronized Task<Boolean> incrementImmediate(String id, int numSteps) {
        ApiException refused = refuse(id);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        int total = DEFINED.get(id);
        if (total <= 0) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "not an incremental achievement: " + id)));
        }
        int now = Math.min(total, (steps.containsKey(id) ? steps.get(id) : 0) + numSteps);
        steps.put(id, now);
        if (now >= total) {
            unlocked.add(id);
        }
        return Tasks.forResult(unlocked.contains(id));
    }

    private ApiException refuse(String id) {
        if (!GamesSignInClient.isSignedIn()) {
            return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        if (!DEFINED.containsKey(id)) {
            return new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "unknown achievement: " + id));
        }
        return null;
    }
}
