/*
 * Appends a, then b, to the given builder and returns its whole text.
 */
package text;

public class AppendUtil {

    public static String appendAll(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
