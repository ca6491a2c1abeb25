// Stand-in for Play Games' Player: the signed-in local player (id and names).
package com.google.android.gms.games;

import androidx.annotation.NonNull;

public final class Player {
    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    @NonNull
    public String getPlayerId() {
        return playerId;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getName() {
        return displayName;
    }
}
