/*
 * Wraps session events in reporting tasks and puts them on a shared TaskQueue. Each task is given
 * this object as its JSON holder. getJson returns whatever the last onResult stored, and returns
 * null until the first result.
 */
package app.session;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

import reporting.BackgroundTask;
import reporting.ReportTask;
import reporting.SessionEventTask;
import reporting.SessionReportTask;
import reporting.TaskQueue;

public class SessionEventSender implements BackgroundTask.JsonPayload {

    private final TaskQueue taskQueue;
    private JSONObject payload;

    /**
     * Every send method only enqueues on this queue and never runs a task itself.
     */
    public SessionEventSender(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    @Override
    @VisibleForTesting
    public JSONObject getJson()
    {
        return this.payload;
    }

    @Override
    @VisibleForTesting
    public void onResult(JSONObject jsonObject) {
        this.payload = jsonObject;
    }

    /**
     * sendEvents and sendDelayedEvents take the same arguments and differ only in the task they
     * build: SessionEventTask here, SessionReportTask there.
     */
    public void sendEvents(JSONObject eventsJson, HashSet<String> events, long createTimeMS) {
        SessionEventTask sender = new SessionEventTask(this, events, eventsJson, createTimeMS);
        taskQueue.enqueue(sender);
    }

    /**
     * Passes no events, only this holder, to a ReportTask.
     */
    public void flushEvents() {
        taskQueue.enqueue(new ReportTask(this));
    }

    public void sendDelayedEvents(JSONObject eventsJson, HashSet<String> events, long createTimeMS) {
        SessionReportTask sender = new SessionReportTask(this, events, eventsJson, createTimeMS);
        taskQueue.enqueue(sender);
    }
}
