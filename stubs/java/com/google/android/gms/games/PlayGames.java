package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2, served by no registry here):
 * the entry point to the clients the SDK uses. The clients share one state per process: the player is signed in only
 * when a test gives the sign-in result ({@link GamesSignInClient#signedInPlayer}); achievements exist only as a test
 * defines them ({@link AchievementsClient#DEFINED}), as they would in the Play Console.
 */
public final class PlayGames {
    private static final AchievementsClient ACHIEVEMENTS = new AchievementsClient();
    private static final GameStatsClient GAME_STATS = new GameStatsClient();
    private static final GamesSignInClient SIGN_IN = new GamesSignInClient();

    private PlayGames() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return ACHIEVEMENTS;
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return GAME_STATS;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return SIGN_IN;
    }
}
