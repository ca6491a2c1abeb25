// Stand-in for Play Games' LeaderboardScoreBuffer: the entries a score query returned, by index.
package com.google.android.gms.games.leaderboard;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardScoreBuffer {
    private List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(@NonNull List<LeaderboardScore> scores) {
        this.scores = new ArrayList<>(scores);
    }

    public int getCount() {
        return scores.size();
    }

    @NonNull
    public LeaderboardScore get(int position) {
        return scores.get(position);
    }

    public void release() {
        scores = new ArrayList<>();
    }
}
