// Stand-in for the Realtime Database's Query: orderByValue, limitToLast and
// addListenerForSingleValueEvent, answered once on the main looper from FirebaseDatabase's tree.
// Children order by value (null, false, true, numbers, strings, then objects; ties by key) or,
// without an order, by key (integer keys first, by number, then the others by text).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final boolean orderByValue;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, false, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, boolean orderByValue, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByValue = orderByValue;
        this.limitToLast = limitToLast;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node;
            try {
                node = database.read(path);
            } catch (IOException e) {
                listener.onCancelled(new DatabaseError("Cannot read the database: " + e.getMessage()));
                return;
            }
            listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), select(node)));
        });
    }

    @NonNull
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (limitToLast > 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        return new Query(database, path, orderByValue, limit);
    }

    @NonNull
    public Query orderByValue() {
        if (orderByValue) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new Query(database, path, true, limitToLast);
    }

    // The node with its children in query order, cut to the limit.
    private Object select(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            children.add(new java.util.AbstractMap.SimpleEntry<>(String.valueOf(entry.getKey()), entry.getValue()));
        }
        Comparator<Map.Entry<String, Object>> byKey = (x, y) -> compareKeys(x.getKey(), y.getKey());
        children.sort(orderByValue ? ((Comparator<Map.Entry<String, Object>>) (x, y) ->
                compareValues(x.getValue(), y.getValue())).thenComparing(byKey) : byKey);
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return ordered;
    }

    static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return Integer.compare(x, y);
        }
        if (x != null) {
            return -1;
        }
        if (y != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (Boolean.FALSE.equals(value)) {
            return 1;
        }
        if (Boolean.TRUE.equals(value)) {
            return 2;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) {
            return byRank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
