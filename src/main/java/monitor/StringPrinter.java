package monitor;

import android.util.Printer;

/**
 * Collects what a Printer is given (Looper.dump in h_2.buildAnrReport), one line each.
 */
public final class StringPrinter implements Printer {
    public final StringBuilder builder = new StringBuilder();

    @Override
    public void println(String x) {
        builder.append(x).append('\n');
    }
}
