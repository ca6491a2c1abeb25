/*
 * Holds an ad failure as a numeric code and a message, which listener callbacks receive and logs
 * print.
 */
package ad.core;

import androidx.annotation.NonNull;

import text.LogMessageBuilder;
import util.StringUtils;

public final class AdError {
    public int code;

    public String message;

    public AdError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The result looks like {code=114, msg='ads not ready to show'}, and an empty message prints
     * as unknown error msg.
     */
    @NonNull
    public final String describe() {
        return LogMessageBuilder.start("{code=").append(this.code).append(", msg='")
                .append(StringUtils.isEmpty(this.message) ? "unknown error msg" : this.message).append('\'')
                .append('}').toString();
    }

    @Override
    public final String toString() {
        return this.describe();
    }
}
