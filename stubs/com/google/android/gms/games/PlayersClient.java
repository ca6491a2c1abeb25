// Stand-in for Play Games' PlayersClient: answers with the local player of the signed-in account.
package com.google.android.gms.games;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GamesStore store;

    PlayersClient(GamesStore store) {
        this.store = store;
    }

    @NonNull
    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(store.player());
    }
}
