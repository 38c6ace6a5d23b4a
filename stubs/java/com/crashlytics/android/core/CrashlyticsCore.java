/* Stand-in for Crashlytics' core kit: logs exceptions to the system log. */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    /**
     * Only written to the system log here.
     */
    public void logException(Throwable t) {
        Log.w("Crashlytics", "logged exception", t);
    }
}
