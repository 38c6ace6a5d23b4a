/* Stand-in for Fabric's kit launcher: logs the kits it is given. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        // Only logs; Fabric initializes them.
        for (Object k : kits) Log.i("Fabric", "kit " + k.getClass().getName());
        return new Fabric();
    }
}
