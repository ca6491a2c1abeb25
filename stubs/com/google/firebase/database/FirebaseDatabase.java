// Stand-in for the Realtime Database's FirebaseDatabase. The tree of each app is kept in memory and
// saved, after each write, to <files dir>/firebase/<app name>/database/data.json.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseDatabase {
    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    private final File file;
    private Map<String, Object> root;
    private IOException loadError;

    private FirebaseDatabase(FirebaseApp app) {
        file = new File(LocalStore.dir(app, "database"), "data.json");
    }

    /** The database of the default app. */
    @NonNull
    public static FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseDatabase database = INSTANCES.get(app);
            if (database == null) {
                database = new FirebaseDatabase(app);
                INSTANCES.put(app, database);
            }
            return database;
        }
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, parse(Collections.emptyList(), path));
    }

    /** The keys of a path, checked as the Realtime Database checks them. */
    static List<String> parse(List<String> base, String path) {
        List<String> keys = new ArrayList<>(base);
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            for (char c : key.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                    throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            keys.add(key);
        }
        return keys;
    }

    /** The stored node at the path (tree form, a copy), or null when there is none. */
    synchronized Object read(List<String> path) throws IOException {
        load();
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return LocalStore.copy(node);
    }

    /** Puts the value at the path (null removes it) and saves the tree. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) throws IOException {
        load();
        Object newRoot = put(root, path, 0, tree(LocalStore.copy(value)));
        root = newRoot instanceof Map ? (Map<String, Object>) newRoot : new HashMap<>();
        // A write here is final once this file is saved and never reaches a server, whereas the
        // Realtime Database keeps a write locally, in memory unless disk persistence is turned on,
        // until its server confirms it.
        LocalStore.writeJson(file, root);
    }

    // The node with the value put at path[index..]; a map left with no children no longer exists.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (!(node instanceof Map)) {
            if (value == null) {
                return node;
            }
            node = new HashMap<String, Object>();
        }
        Map<String, Object> map = (Map<String, Object>) node;
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    // Stored form: maps without null or empty children, lists as maps keyed "0", "1", ..., whole
    // numbers as Long.
    private static Object tree(Object value) {
        if (value instanceof Map || value instanceof List) {
            Map<String, Object> node = new HashMap<>();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    parse(Collections.emptyList(), String.valueOf(entry.getKey()));
                    Object child = tree(entry.getValue());
                    if (child != null) {
                        node.put(String.valueOf(entry.getKey()), child);
                    }
                }
            } else {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object child = tree(list.get(i));
                    if (child != null) {
                        node.put(String.valueOf(i), child);
                    }
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Double) {
            double number = (Double) value;
            if (number == Math.rint(number) && !Double.isInfinite(number)
                    && number >= Long.MIN_VALUE && number <= Long.MAX_VALUE) {
                return (long) number;
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        if (root != null) {
            return;
        }
        if (loadError != null) {
            throw loadError;
        }
        try {
            root = (Map<String, Object>) tree(LocalStore.readJson(file));
            if (root == null) {
                root = new HashMap<>();
            }
        } catch (IOException e) {
            loadError = e;
            throw e;
        }
    }
}
