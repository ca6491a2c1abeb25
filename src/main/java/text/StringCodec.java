package text;

/**
 * Joins two strings; the four names are the same call.
 */
public class StringCodec {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String withSeparator(String a, String b) {
        return a + b;
    }

    public static String combine(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b) {
        return a + b;
    }
}
