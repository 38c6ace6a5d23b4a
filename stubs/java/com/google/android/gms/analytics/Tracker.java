/* Stand-in for Google Analytics' Tracker: logs the hits instead of sending them. */
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    /**
     * Logs only, and nothing is sent to Analytics.
     */
    public void a(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }

    public void send(String key, String value) {
        Log.i("Tracker", "hit {" + key + "=" + value + "}");
    }
}
