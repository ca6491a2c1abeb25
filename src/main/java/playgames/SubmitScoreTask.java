/*
 * Runnable that submits score to leaderboardId through the manager's leaderboards client when run,
 * skipping the call while the manager is not signed in; no outcome is reported back.
 */
package playgames;

public
    final
    class SubmitScoreTask implements Runnable {

    public final PlayGameManager manager;
    public final String leaderboardId;
    public final int score;

    public SubmitScoreTask(int score, PlayGameManager manager, String leaderboardId) {
        this.manager = manager;
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    @Override
    public void run() {
        if (PlayGameManager.isConnected(manager)) {
            PlayGameManager.getLeaderboards(manager).
                    submitScore(leaderboardId, this.score);
        }
    }
}
