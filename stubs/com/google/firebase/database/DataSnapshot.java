// Stand-in for the Realtime Database's DataSnapshot: getChildren (in the query's order, else key
// order), getKey, and getValue (Map, List for array-like nodes, Long for whole numbers, Double,
// String, Boolean, or null when there is no data).
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    /** node is in stored form; a Map node iterates its children in snapshot order. */
    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /** The last key of the path, null at the root. */
    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public Object getValue() {
        return value(node);
    }

    private static Object value(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        // Keys 0..max, more than half of them present: handed back as a List, as Firebase does.
        int max = -1;
        boolean arrayLike = true;
        for (Object k : map.keySet()) {
            String text = String.valueOf(k);
            if (!text.matches("0|[1-9][0-9]{0,8}")) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, Integer.parseInt(text));
        }
        if (arrayLike && max >= 0 && map.size() * 2 > max + 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(value(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), value(entry.getValue()));
        }
        return result;
    }
}
