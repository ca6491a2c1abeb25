// Stand-in for Play Games' LeaderboardScore: one entry of a leaderboard (rank, score, holder).
package com.google.android.gms.games.leaderboard;

import androidx.annotation.NonNull;

public interface LeaderboardScore {
    long getRank();

    long getRawScore();

    @NonNull
    String getScoreHolderDisplayName();
}
