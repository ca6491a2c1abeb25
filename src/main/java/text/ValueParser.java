package text;

import java.math.BigDecimal;

/**
 * Reads a plain JSON value, such as a number body of a time endpoint.
 */
public class ValueParser {

    private final String text;

    private ValueParser(String text) {
        this.text = text;
    }

    public static ValueParser parse(String text) {
        return new ValueParser(text);
    }

    /**
     * The value as a number; text that is no number throws NumberFormatException.
     */
    public Long asLong() {
        return new BigDecimal(text.trim()).longValue();
    }
}
