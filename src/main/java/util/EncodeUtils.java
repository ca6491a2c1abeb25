package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns an id into a Firestore document id: Base64 of its UTF-8 bytes, on one line. The result
 * may hold "/", which the caller replaces.
 */
public class EncodeUtils {

    public static String encode(String id) {
        if (id == null) {
            return "";
        }
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
