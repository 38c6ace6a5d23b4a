/*
 * Resolves light or dark in three levels. A themetype resource of 0 or 1 overrides everything,
 * then a stored user choice of 0 or 1 applies, and otherwise the system night flag decides.
 */
package summer.icons.theme.ddt.util;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import summer.icons.theme.ddt.R;

public class ThemeUtil {
    /**
     * The user's stored choice: 0 light, 1 dark, anything else follows the system.
     */
    public static int getThemeMode(Context context) {
        // -1 marks that no choice is stored. Both this class and the settings labels treat it as
        // following the system.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_mode", -1);
    }

    /**
     * 0 light or 1 dark: the themetype resource when it forces one, else the user's choice,
     * else the system's night mode.
     */
    public static int getSelectedTheme(Context context) {
        int type = context.getResources().getInteger(R.integer.themetype);
        if (type == 0 || type == 1) {
            return type;
        }
        int mode = getThemeMode(context);
        if (mode == 0 || mode == 1) {
            return mode;
        }
        // Only UI_MODE_NIGHT_YES gives dark; the night-no and undefined values give light.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }
}
