package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text: an object becomes an AdInfoBuilder, an array a JsonList. Numbers come back as
 * org.json gives them: Integer when they fit, then Long, then Double. Objects and arrays nested in
 * them are plain maps and lists.
 */
public class JsonParser {

    /**
     * An AdInfoBuilder for an object, a JsonList for an array; the caller's type must match.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject) {
                return (T) toBuilder((JSONObject) value);
            }
            if (value instanceof JSONArray) {
                return (T) toList((JSONArray) value);
            }
            throw new IllegalArgumentException("not a JSON object or array");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JsonList parseList(String text) {
        try {
            return toList(new JSONArray(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static AdInfoBuilder parseMap(String text) {
        return parseObject(text);
    }

    public static AdInfoBuilder parseObject(String text) {
        try {
            return toBuilder(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The JSON text as the given type: Map takes the parsed object's map, List the array's items.
     */
    public static <T> T fromJson(Class<T> type, String text) {
        Object value = parse(text);
        if (value instanceof AdInfoBuilder && !type.isInstance(value)) {
            value = ((AdInfoBuilder) value).map;
        } else if (value instanceof JsonList && !type.isInstance(value)) {
            value = ((JsonList) value).items;
        }
        return type.cast(value);
    }

    private static AdInfoBuilder toBuilder(JSONObject object) throws JSONException {
        AdInfoBuilder builder = new AdInfoBuilder();
        builder.map.putAll(toMap(object));
        return builder;
    }

    private static JsonList toList(JSONArray array) throws JSONException {
        JsonList list = new JsonList();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            list.items.add(item instanceof JSONObject ? toBuilder((JSONObject) item) : plain(item));
        }
        return list;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, plain(object.get(key)));
        }
        return map;
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
