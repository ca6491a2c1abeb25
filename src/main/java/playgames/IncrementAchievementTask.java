/*
 * Runnable that increments achievementId by steps through the manager's achievements client when
 * run, and does nothing while the manager's signedIn flag is false; its fields are fixed at
 * construction.
 */
package playgames;

public
    final
    class IncrementAchievementTask implements Runnable {

    public final PlayGameManager manager;
    public final String achievementId;
    public final int steps;

    public IncrementAchievementTask(final int steps, final PlayGameManager manager, final String achievementId) {
        this.manager = manager;
        this.achievementId = achievementId;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (PlayGameManager.isConnected(manager)) {
            PlayGameManager.getAchievements(manager).
                    increment(achievementId, steps);
        }
    }
}
