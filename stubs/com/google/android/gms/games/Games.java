// Stand-in for Play Games' Games: hands out the clients for the signed-in account, all backed by
// the local store (GamesStore), and names the games-lite scope.
package com.google.android.gms.games;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/**
 * Unlike the library, achievements, scores and players here live in local SharedPreferences, not
 * on Play Games servers; a null account throws NullPointerException.
 */
public final class Games {
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

    private Games() {
    }

    @NonNull
    public static AchievementsClient getAchievementsClient(@NonNull Activity activity,
            @NonNull GoogleSignInAccount account) {
        return new AchievementsClient(new GamesStore(activity, account));
    }

    @NonNull
    public static LeaderboardsClient getLeaderboardsClient(@NonNull Activity activity,
            @NonNull GoogleSignInAccount account) {
        return new LeaderboardsClient(new GamesStore(activity, account));
    }

    @NonNull
    public static EventsClient getEventsClient(@NonNull Activity activity, @NonNull GoogleSignInAccount account) {
        new GamesStore(activity, account);
        return new EventsClient();
    }

    @NonNull
    public static PlayersClient getPlayersClient(@NonNull Activity activity, @NonNull GoogleSignInAccount account) {
        return new PlayersClient(new GamesStore(activity, account));
    }
}
