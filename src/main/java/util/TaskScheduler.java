package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

/**
 * The SDK's task queue. The serial queue runs on the main looper; execute, executeDelayed and
 * runAsync run on one background worker thread. Every instance field names the same object, and
 * the queue methods that callers also call on the class are static.
 */
public class TaskScheduler {

    public static final TaskScheduler main = new TaskScheduler();
    public static final TaskScheduler mainScheduler = main;
    public static final TaskScheduler instance = main;
    public static final TaskScheduler INSTANCE = main;
    public static final TaskScheduler worker = main;
    public static final TaskScheduler shared = main;
    public static final TaskScheduler scheduler = main;
    public static final TaskScheduler executor = main;
    public static final TaskScheduler delayedQueue = main;
    public static final TaskScheduler delayedRunner = main;
    public static final TaskScheduler defaultExecutor = main;

    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    public static TaskScheduler main() {
        return main;
    }

    public static TaskScheduler instance() {
        return main;
    }

    public static TaskScheduler getInstance() {
        return main;
    }

    public static TaskScheduler get() {
        return main;
    }

    public static TaskScheduler background() {
        return main;
    }

    private static synchronized Handler mainHandler() {
        Looper looper = Looper.getMainLooper();
        if (mainHandler == null || mainHandler.getLooper() != looper) {
            mainHandler = new Handler(looper);
        }
        return mainHandler;
    }

    private static synchronized Handler workerHandler() {
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("TaskScheduler-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public static void schedule(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public static void schedule(Runnable task) {
        mainHandler().post(task);
    }

    public static void scheduleDelayed(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public static void dispatch(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public void post(Runnable task) {
        mainHandler().post(task);
    }

    public void post(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public void postNow(Runnable task) {
        mainHandler().post(task);
    }

    public void runOnMain(Runnable task, long delayMs) {
        mainHandler().postDelayed(task, delayMs);
    }

    public void execute(Runnable task) {
        workerHandler().post(task);
    }

    public void executeDelayed(Runnable task, long delayMs) {
        workerHandler().postDelayed(task, delayMs);
    }

    public void runAsync(Runnable task, long delayMs) {
        workerHandler().postDelayed(task, delayMs);
    }

    /**
     * Sets the message logging of the main looper, which runs the serial queue. Null removes it.
     */
    public void setLooperMonitor(Printer printer) {
        Looper.getMainLooper().setMessageLogging(printer);
    }
}
