/*
 * Turns the current configuration into resource-qualifier style labels for screen size and
 * density.
 */
package summer.icons.theme.ddt.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceScreenUtils {
    public static String getScreenSize(Context context) {
        // Masking keeps only the size bits of screenLayout. Undefined and normal sizes both give
        // "normal".
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "normal";
        }
    }

    public static String getDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bucket takes values up to its limit. For example, 213 dpi gives "hdpi", 400 gives
        // "xxhdpi", and anything above 480, such as 560, gives "xxxhdpi".
        if (dpi <= 120) {
            return "ldpi";
        } else if (dpi <= 160) {
            return "mdpi";
        } else if (dpi <= 240) {
            return "hdpi";
        } else if (dpi <= 320) {
            return "xhdpi";
        } else if (dpi <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
