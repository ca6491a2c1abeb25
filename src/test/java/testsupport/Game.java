package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's activity as Android does, makes the game's first call (Init), and reads what
 * the SDK hands back to the game: the UnityPlayer stand-in logs each UnitySendMessage under the
 * tag "Unity" as "UnitySendMessage(object, method, message)".
 */
public final class Game {

    private Game() {
    }

    public static ActivityController<UnityPlayerActivity> launch() {
        // Android starts the Firebase and Facebook libraries' init providers (declared in the
        // manifest) with the app; Robolectric does not start manifest providers by itself.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        controller.get().Init();
        idle(5);
        return controller;
    }

    public static UnityPlayerActivity start() {
        return launch().get();
    }

    /** Runs the main looper (where the SDK's serial queue lives) for the given game time. */
    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The messages sent to the game so far, as "method(message)". */
    public static List<String> unityMessages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String m = item.msg;
            if (m.startsWith("UnitySendMessage(")) {
                String[] parts = m.substring("UnitySendMessage(".length(), m.length() - 1).split(", ", 3);
                out.add(parts[1] + "(" + (parts.length > 2 ? parts[2] : "") + ")");
            }
        }
        return out;
    }
}
