// Part of the Firebase stand-ins (no such class in Firebase): where each FirebaseApp keeps its data
// (<files dir>/firebase/<app name>/...), and the plain-value copying and JSON files that the
// Realtime Database and Firestore stand-ins share.
package com.google.firebase;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LocalStore {
    private LocalStore() {
    }

    /** The folder where the given app keeps one kind of data, e.g. "storage". */
    @NonNull
    public static File dir(@NonNull FirebaseApp app, @NonNull String part) {
        String safeName = app.getName().replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(new File(new File(app.getApplicationContext().getFilesDir(), "firebase"), safeName), part);
    }

    /**
     * A deep copy made of plain values only: Map (String keys), List, String, Boolean, Long (whole
     * numbers) or Double, and null.
     */
    public static Object copy(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof BigInteger || value instanceof BigDecimal) {
            BigDecimal number = value instanceof BigInteger ? new BigDecimal((BigInteger) value) : (BigDecimal) value;
            try {
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, copy(json.opt(key)));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) {
                list.add(copy(json.opt(i)));
            }
            return list;
        }
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(copy(item));
            }
            return list;
        }
        // Any other object type throws here, whereas the Realtime Database's setValue and
        // Firestore's set also accept a plain Java object and store its public fields and getters
        // as children or fields.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    /** Reads a JSON object file back into plain values; a missing file reads as an empty map. */
    @SuppressWarnings("unchecked")
    @NonNull
    public static Map<String, Object> readJson(@NonNull File file) throws IOException {
        if (!file.isFile()) {
            return new HashMap<>();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        try {
            return (Map<String, Object>) copy(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + file, e);
        }
    }

    /** Writes plain values as a JSON object file, replacing the old file only once it is written. */
    public static void writeJson(@NonNull File file, @NonNull Map<String, Object> data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make folder " + parent);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(toJson(data).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot replace " + file);
        }
    }

    private static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object item : (List<?>) value) {
                json.put(toJson(item));
            }
            return json;
        }
        return value;
    }
}
