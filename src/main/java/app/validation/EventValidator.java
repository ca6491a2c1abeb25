/*
 * Checks an event's JSON string field by field. It returns false on the first field that is
 * present with the wrong form, or when the string is not valid JSON. Absent fields are never
 * required. A GMT date format with the same layout as the time field is kept as a shared static.
 */
package app.validation;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class EventValidator {

    /**
     * SimpleDateFormat is not thread-safe, so concurrent users of this shared instance need their
     * own locking.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static boolean isValidEvent(String eventJSONString) {
        try {
            JSONObject jsonObject = new JSONObject(eventJSONString);
            // distinct_id and uuid must be lowercase hex in 8-4-4-4-12 groups, such as
            // 123e4567-e89b-12d3-a456-426614174000. Uppercase letters fail.
            if (jsonObject.has("distinct_id") && !Pattern.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}", jsonObject.get("distinct_id").toString()))  return false;
            // Version fields take dot-separated digit groups: 1 and 1.2.3 pass, while 1.2-beta and
            // 1. fail.
            if (jsonObject.has("app_version") && !Pattern.matches("^(\\d+\\.)*\\d+$", jsonObject.get("app_version").toString())) return false;
            if (jsonObject.has("uuid") && !Pattern.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}", jsonObject.get("uuid").toString())) return false;
            // Only the shape is checked: four digits, dashes, a space, colons and three
            // millisecond digits. A month of 13 still passes.
            if (jsonObject.has("time") && !Pattern.matches("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}$", jsonObject.get("time").toString())) return false;
            // zone must be parsed as an Integer, so a quoted "8" or a number like 8.5 fails.
            if (jsonObject.has("zone") && !(jsonObject.get("zone") instanceof Integer)) return false;
            if (jsonObject.has("platform") && !"Android".equals(jsonObject.get("platform").toString())) return false;
            // country needs exactly two uppercase letters.
            if (jsonObject.has("country") && !Pattern.matches("^[A-Z]{2}$", jsonObject.get("country").toString())) return false;
            // matches() covers the whole string, so appid must be exactly five digits and six
            // digits fail.
            if (jsonObject.has("appid") && !Pattern.matches("\\d{5}", jsonObject.get("appid").toString())) return false;
            if (jsonObject.has("os_version") && !Pattern.matches("^(\\d+\\.)*\\d+$", jsonObject.get("os_version").toString())) return false;
            // simulator must be a JSON boolean, so the string "true" fails.
            if (jsonObject.has("simulator") && !(jsonObject.get("simulator") instanceof Boolean)) return false;
            // ram is two numbers with one decimal each, joined by a slash, such as 1.5/3.0.
            if (jsonObject.has("ram") && !Pattern.matches("^(\\d+\\.\\d)/(\\d+\\.\\d)$", jsonObject.get("ram").toString())) return false;
            if (jsonObject.has("lib_version") && !Pattern.matches("^(\\d+\\.)*\\d+$", jsonObject.get("lib_version").toString())) return false;
        } catch (Exception ex) {
            return false;
        }

        return true;
    }
}
