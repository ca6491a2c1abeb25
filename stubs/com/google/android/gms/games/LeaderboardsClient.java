// Stand-in for Play Games' LeaderboardsClient: submitted scores are kept (GamesStore) and the
// queries (top scores, the player's score, scores around the player) rank what was kept, best
// first; the leaderboards UI is a plain VIEW_LEADERBOARDS intent.
package com.google.android.gms.games;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    private final GamesStore store;

    LeaderboardsClient(GamesStore store) {
        this.store = store;
    }

    public void submitScore(@NonNull String leaderboardId, long score) {
        store.submitScore(leaderboardId, score);
    }

    @NonNull
    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    /**
     * The span, leaderboardCollection and forceReload arguments are ignored in this stub, so every
     * kept score is ranked together; Play Games filters the scores by time span and by collection.
     */
    @NonNull
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(@NonNull String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        int end = Math.min(ranked.size(), checkMaxResults(maxResults));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(ranked.subList(0, end))));
    }

    /**
     * The span and leaderboardCollection arguments are ignored in this stub; Play Games looks up
     * the player's score for that time span and collection.
     */
    @NonNull
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(@NonNull String leaderboardId,
            int span, int leaderboardCollection) {
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        int index = indexOfPlayer(leaderboardId, ranked);
        return Tasks.forResult(new AnnotatedData<>(index < 0 ? null : ranked.get(index)));
    }

    // Up to maxResults entries with the player in the middle (the top entries when the player has
    // no score yet).
    @NonNull
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(@NonNull String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        int count = Math.min(ranked.size(), checkMaxResults(maxResults));
        int index = indexOfPlayer(leaderboardId, ranked);
        int start = index < 0 ? 0 : Math.max(0, Math.min(index - count / 2, ranked.size() - count));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(ranked.subList(start, start + count))));
    }

    private List<LeaderboardScore> ranked(String leaderboardId) {
        List<GamesStore.Entry> entries = store.scores(leaderboardId);
        List<LeaderboardScore> ranked = new ArrayList<>();
        long rank = 0;
        long previous = 0;
        for (int i = 0; i < entries.size(); i++) {
            GamesStore.Entry entry = entries.get(i);
            if (i == 0 || entry.score != previous) {
                rank = i + 1;
            }
            previous = entry.score;
            ranked.add(new Score(entry.playerId, entry.name, entry.score, rank));
        }
        return ranked;
    }

    private int indexOfPlayer(String leaderboardId, List<LeaderboardScore> ranked) {
        String playerId = store.player().getPlayerId();
        for (int i = 0; i < ranked.size(); i++) {
            if (((Score) ranked.get(i)).playerId.equals(playerId)) {
                return i;
            }
        }
        return -1;
    }

    private static int checkMaxResults(int maxResults) {
        if (maxResults < 1 || maxResults > 25) {
            throw new IllegalArgumentException("Max results must be between 1 and 25");
        }
        return maxResults;
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(List<LeaderboardScore> scores) {
            this.scores = new LeaderboardScoreBuffer(scores);
        }

        @NonNull
        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }

    private static final class Score implements LeaderboardScore {
        final String playerId;
        private final String holderName;
        private final long rawScore;
        private final long rank;

        Score(String playerId, String holderName, long rawScore, long rank) {
            this.playerId = playerId;
            this.holderName = holderName;
            this.rawScore = rawScore;
            this.rank = rank;
        }

        @Override
        public long getRank() {
            return rank;
        }

        @Override
        public long getRawScore() {
            return rawScore;
        }

        @NonNull
        @Override
        public String getScoreHolderDisplayName() {
            return holderName;
        }
    }
}
