package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object held as a map. map, values and params are the same map. put and append take the
 * value first and the key second; the text forms all give the JSON text of the map.
 */
public class AdInfoBuilder {

    public final Map<String, Object> map;
    public final Map<String, Object> values;
    public final Map<String, Object> params;

    public AdInfoBuilder() {
        this.map = new LinkedHashMap<>();
        this.values = this.map;
        this.params = this.map;
    }

    public AdInfoBuilder(Map<String, ?> source) {
        this();
        if (source != null) {
            this.map.putAll(source);
        }
    }

    public void put(Object value, String key) {
        map.put(key, value);
    }

    public void append(Object value, String key) {
        map.put(key, value);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    /**
     * The value as text, or null when the key is absent.
     */
    public String getString(String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof AdInfoBuilder || value instanceof JsonList
                || value instanceof Map || value instanceof Collection) {
            return toJsonValue(value).toString();
        }
        return String.valueOf(value);
    }

    /**
     * The value as an int; 0 when the key is absent.
     */
    public int getInt(String key) {
        Object value = map.get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return (int) Double.parseDouble(value.toString().trim());
    }

    public int getValue(String key) {
        return getInt(key);
    }

    /**
     * The nested object under the key, or null when it is absent or not an object.
     */
    @SuppressWarnings("unchecked")
    public AdInfoBuilder getObject(String key) {
        Object value = map.get(key);
        if (value instanceof AdInfoBuilder) {
            return (AdInfoBuilder) value;
        }
        if (value instanceof Map) {
            return new AdInfoBuilder((Map<String, ?>) value);
        }
        return null;
    }

    public String toJson() {
        return toString();
    }

    public String toJsonString() {
        return toString();
    }

    public String build() {
        return toString();
    }

    public String asString() {
        return toString();
    }

    @Override
    public String toString() {
        return toJsonValue(this).toString();
    }

    /**
     * The org.json form of a value, nested builders, lists and maps included.
     */
    static Object toJsonValue(Object value) {
        try {
            if (value == null) {
                return JSONObject.NULL;
            }
            if (value instanceof AdInfoBuilder) {
                value = ((AdInfoBuilder) value).map;
            } else if (value instanceof JsonList) {
                value = ((JsonList) value).items;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(toJsonValue(item));
                }
                return array;
            }
            Object wrapped = JSONObject.wrap(value);
            return wrapped == null ? String.valueOf(value) : wrapped;
        } catch (JSONException e) {
            return String.valueOf(value);
        }
    }
}
