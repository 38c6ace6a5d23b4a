/*
 * Reads and writes two boolean flags in the private "billing" preferences file; both are false
 * until set. The setters use apply, so the disk write happens in the background while later reads
 * in this process already see the new value.
 */
package summer.icons.theme.ddt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored licence and billing flags.
 */
public class BillingPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    public static boolean isLicensed(Context context) {
        return prefs(context).getBoolean("licensed", false);
    }

    public static void setLicensed(Context context, boolean licensed) {
        prefs(context).edit().putBoolean("licensed", licensed).apply();
    }

    public static boolean hasBillingError(Context context) {
        return prefs(context).getBoolean("billing_error", false);
    }

    public static void setBillingError(Context context, boolean error) {
        prefs(context).edit().putBoolean("billing_error", error).apply();
    }
}
