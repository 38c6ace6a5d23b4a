/* Stand-in for the Crashlytics crash reporter: logs exceptions to the system log. */
package com.crashlytics.android;

import android.util.Log;
import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static Crashlytics instance;
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static synchronized Crashlytics getInstance() {
        if (instance == null) instance = new Crashlytics();
        return instance;
    }

    /**
     * Only written to the system log here, whereas Crashlytics records it as a non-fatal report.
     */
    public static void logException(Throwable t) {
        Log.w("Crashlytics", "logged exception", t);
    }
}
