// Part of the Play Games stand-in (no counterpart in the library): keeps the local player,
// achievements and leaderboard scores in the app's SharedPreferences, so that what was unlocked,
// incremented or submitted is there for the score queries, across restarts too.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GamesStore {
    private static final String STORE = "gms_games";
    private static final String KEY_PLAYER_ID = "player_id";
    private static final String KEY_PLAYER_NAME = "player_name";
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;
    private final String accountName;

    GamesStore(Context context, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("A signed-in account is required");
        }
        this.prefs = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        this.accountName = account.getDisplayName();
    }

    // The local player: an id made once and kept; the name of the account when it gives one.
    Player player() {
        synchronized (LOCK) {
            String id = prefs.getString(KEY_PLAYER_ID, null);
            if (id == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder digits = new StringBuilder("g");
                while (digits.length() < 21) {
                    digits.append(random.nextInt(10));
                }
                id = digits.toString();
                prefs.edit().putString(KEY_PLAYER_ID, id).commit();
            }
            String name = accountName;
            if (name == null) {
                name = prefs.getString(KEY_PLAYER_NAME,
                        System.getProperty("signin.name", "Player " + id.substring(id.length() - 4)));
            }
            if (!name.equals(prefs.getString(KEY_PLAYER_NAME, null))) {
                prefs.edit().putString(KEY_PLAYER_NAME, name).commit();
            }
            return new Player(id, name);
        }
    }

    void unlockAchievement(String achievementId) {
        synchronized (LOCK) {
            JSONObject achievement = read("achievement." + achievementId);
            put(achievement, "unlocked", true);
            write("achievement." + achievementId, achievement);
        }
    }

    void incrementAchievement(String achievementId, int steps) {
        if (steps <= 0) {
            throw new IllegalArgumentException("Number of steps must be greater than 0");
        }
        synchronized (LOCK) {
            JSONObject achievement = read("achievement." + achievementId);
            // Steps only add up here, with no total and no unlock, unlike Play Games, which
            // unlocks an incremental achievement once its total steps are reached; e.g. increments
            // of 3 then 2 store steps 5 and leave "unlocked" untouched.
            put(achievement, "steps", achievement.optLong("steps") + steps);
            write("achievement." + achievementId, achievement);
        }
    }

    // Keeps the player's best (highest) score on the leaderboard.
    void submitScore(String leaderboardId, long score) {
        Player player = player();
        synchronized (LOCK) {
            JSONObject board = read("leaderboard." + leaderboardId);
            JSONObject entry = board.optJSONObject(player.getPlayerId());
            // Higher always wins here, unlike Play Games, where a leaderboard can be set to rank
            // lower scores first and also keeps daily and weekly spans; e.g. a stored 120 stays on
            // a submit of 90, its time kept and only the name refreshed.
            if (entry == null || score > entry.optLong("score")) {
                entry = new JSONObject();
                put(entry, "score", score);
                put(entry, "time", System.currentTimeMillis());
            }
            put(entry, "name", player.getDisplayName());
            put(board, player.getPlayerId(), entry);
            write("leaderboard." + leaderboardId, board);
        }
    }

    // All entries of a leaderboard, best first (earlier first among equal scores).
    List<Entry> scores(String leaderboardId) {
        List<Entry> entries = new ArrayList<>();
        synchronized (LOCK) {
            JSONObject board = read("leaderboard." + leaderboardId);
            for (Iterator<String> ids = board.keys(); ids.hasNext(); ) {
                String playerId = ids.next();
                JSONObject entry = board.optJSONObject(playerId);
                if (entry != null) {
                    entries.add(new Entry(playerId, entry.optString("name"), entry.optLong("score"),
                            entry.optLong("time")));
                }
            }
        }
        entries.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
        return entries;
    }

    private JSONObject read(String key) {
        String value = prefs.getString(key, null);
        if (value != null) {
            try {
                return new JSONObject(value);
            } catch (JSONException ignored) {
                // an unreadable value starts again empty
            }
        }
        return new JSONObject();
    }

    private void write(String key, JSONObject value) {
        prefs.edit().putString(key, value.toString()).commit();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Entry {
        final String playerId;
        final String name;
        final long score;
        final long time;

        Entry(String playerId, String name, long score, long time) {
            this.playerId = playerId;
            this.name = name;
            this.score = score;
            this.time = time;
        }
    }
}
