/*
 * Joins the parts through TextUtils, with the separator between each pair.
 */
package text;

import android.text.TextUtils;

public class ArrayJoiner {

    public static String join(String separator, String[] parts) {
        return TextUtils.join(separator, parts);
    }
}
