/*
 * Contract for reading named values, handling commands that carry string parameters, and checking
 * whether a command is supported.
 */
package ads.mraid;

import androidx.annotation.Nullable;

import java.util.Map;

public interface MraidBridge {
    String getValue(String name);

    boolean handleCommand(String command, Map<String, String> params);

    boolean isCommandSupported(@Nullable String command);
}
