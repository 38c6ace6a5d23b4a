/*
 * Rounds dp times display density to whole pixels; for example, 160 dp at density 2.625 gives 420.
 */
package summer.icons.theme.ddt.util;

import android.content.Context;

public class DimenUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
