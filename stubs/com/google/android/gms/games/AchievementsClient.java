// Stand-in for Play Games' AchievementsClient: unlocks and increments are kept in the app's
// SharedPreferences; the achievements UI is a plain VIEW_ACHIEVEMENTS intent.
package com.google.android.gms.games;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    private final GamesStore store;

    AchievementsClient(GamesStore store) {
        this.store = store;
    }

    public void unlock(@NonNull String id) {
        store.unlockAchievement(id);
    }

    public void increment(@NonNull String id, int numSteps) {
        store.incrementAchievement(id, numSteps);
    }

    @NonNull
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
