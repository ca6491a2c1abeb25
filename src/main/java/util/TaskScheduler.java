package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

/**
 * The SDK's task queue. The serial queue runs on one thread of its own, "mjhandler"; runOnMain
 * hands a task to the main looper; execute, executeDelayed and runAsync run on one background
 * worker thread. Every instance field names the same object, and the queue methods that callers
 * also call on the class are static.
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
    private static Handler queueHandler;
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

    /** The handler of the named thread, started anew when it is not running. */
    private static Handler started(Handler handler, String name) {
        if (handler != null && handler.getLooper().getThread().isAlive()) {
            return handler;
        }
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    private static synchronized Handler queueHandler() {
        return queueHandler = started(queueHandler, "mjhandler");
    }

    private static synchronized Handler workerHandler() {
        return workerHandler = started(workerHandler, "TaskScheduler-worker");
    }

    public static void postDelayed(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public static void schedule(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public static void schedule(Runnable task) {
        queueHandler().post(task);
    }

    public static void scheduleDelayed(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public static void dispatch(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public void post(Runnable task) {
        queueHandler().post(task);
    }

    public void post(Runnable task, long delayMs) {
        queueHandler().postDelayed(task, delayMs);
    }

    public void postNow(Runnable task) {
        queueHandler().post(task);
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
     * Sets the message logging of the serial queue's looper. Null removes it.
     */
    public void setLooperMonitor(Printer printer) {
        queueHandler().getLooper().setMessageLogging(printer);
    }
}
