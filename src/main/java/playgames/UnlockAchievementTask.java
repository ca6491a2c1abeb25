/*
 * Runnable that unlocks achievementId through the manager's achievements client when run, and does
 * nothing unless the manager's signedIn flag is set at that moment.
 */
package playgames;

public
    final
    class UnlockAchievementTask implements Runnable {

    public final PlayGameManager manager;
    public final String achievementId;

    public UnlockAchievementTask(final PlayGameManager manager, final String achievementId) {
        this.manager = manager;
        this.achievementId = achievementId;
    }

    @Override
    public void run() {
        if (PlayGameManager.isConnected(manager)) {
            PlayGameManager.getAchievements(manager).
                    unlock(achievementId);
        }
    }
}
