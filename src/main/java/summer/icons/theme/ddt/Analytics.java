/*
 * Keeps one process-wide instance, created by init, that builds a Tracker for a TrackerName the
 * first time it is asked for and returns that same Tracker on every later call.
 */
package summer.icons.theme.ddt;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds one tracker per tracker name for the whole process.
 */
public class Analytics {
    public enum TrackerName { APP }

    private static Analytics instance;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public static void init(Application application) {
        instance = new Analytics();
    }

    /**
     * Returns null until init has run.
     */
    public static Analytics getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads asking for the same name at once can't each create and store a
     * Tracker.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        if (!trackers.containsKey(name)) {
            trackers.put(name, new Tracker());
        }
        return trackers.get(name);
    }
}
