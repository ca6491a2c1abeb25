/*
 * Null and empty checks for strings. isEmpty and isNullOrEmpty are the same test; isBlank also
 * counts whitespace-only text as empty.
 */
package util;

public class StringUtils {

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
