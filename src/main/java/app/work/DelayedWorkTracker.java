/*
 * Groups a work scheduler and a timer with a map of runnables keyed by string; the map starts
 * empty and is a plain HashMap.
 */
package app.work;

import java.util.HashMap;
import java.util.Map;

import app.view.WorkTimer;

import logging.Logger;

public class DelayedWorkTracker {
    public static final String TAG = Logger.makeTag("DelayedWorkTracker");
    public final WorkScheduler scheduler;
    public final WorkTimer timer;
    public final Map<String, Runnable> runnables;
    public DelayedWorkTracker(WorkScheduler scheduler, WorkTimer timer) {
        this.scheduler = scheduler;
        this.timer = timer;
        this.runnables = new HashMap<>();
    }


}
