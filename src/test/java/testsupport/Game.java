package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.raldavio.shoot2048.free.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import util.TaskScheduler;

/**
 * Starts the game's activity as Android does, makes the game's first call (Init), and reads what
 * the SDK hands back to the game: the UnityPlayer stand-in logs each UnitySendMessage under the
 * tag "Unity" as "UnitySendMessage(object, method, message)".
 */
public final class Game {

    private Game() {
    }

    public static ActivityController<UnityPlayerActivity> launch() {
        queue(); // paused before the SDK first posts to it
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

    /**
     * The looper of the SDK's serial queue (thread "mjhandler"), held paused so that it runs only
     * in idle, while the test thread waits: one thread at a time runs the SDK.
     */
    public static Looper queue() {
        Looper looper = ReflectionHelpers.<Handler>callStaticMethod(TaskScheduler.class, "queueHandler").getLooper();
        shadowOf(looper).pause();
        return looper;
    }

    /** Runs the main looper and the serial queue for the given game time, each message when it falls due. */
    public static void idle(long seconds) {
        List<ShadowLooper> loopers = List.of(shadowOf(Looper.getMainLooper()), shadowOf(queue()));
        long end = SystemClock.uptimeMillis() + seconds * 1000;
        for (long next = SystemClock.uptimeMillis(); next <= end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
            while (!loopers.stream().allMatch(ShadowLooper::isIdle)) {
                loopers.forEach(ShadowLooper::idle);
            }
            next = loopers.stream().mapToLong(l -> l.getNextScheduledTaskTime().toMillis()).filter(t -> t > 0).min().orElse(Long.MAX_VALUE);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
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
