package util;

/**
 * Hands a downloaded setting on to the native library. The download is read as text and passed
 * on as it is; the key names the setting and changes nothing.
 */
public class CryptoUtil {

    public static String decode(String content, String key) {
        return content == null ? "" : content;
    }
}
