/*
 * A single static version check that callers use before starting activity transitions.
 */
package summer.icons.theme.ddt.util;

import android.os.Build;

public class AnimationUtil {
    /**
     * Activity transitions exist from API 21 on.
     */
    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
