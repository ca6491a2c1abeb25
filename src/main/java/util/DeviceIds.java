package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIds {

    /**
     * The id as it is sent: null becomes "".
     */
    public static String normalize(String id) {
        return id == null ? "" : id;
    }

    /**
     * MD5 of the id, in lower-case hex; "" for null.
     */
    public static String hash(String id) {
        if (id == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
