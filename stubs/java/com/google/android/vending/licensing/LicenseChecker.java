/* Stand-in for the licence server checker: no server here, so it always refuses (reason 291). */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    public LicenseChecker(Context context) {
    }

    /**
     * No server call, so every check ends in dontAllow.
     */
    public void checkAccess(final LicenseCheckerCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.dontAllow(291);
            }
        });
    }

    public void onDestroy() {
    }
}
