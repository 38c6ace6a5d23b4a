/* Stand-in for the support library's AppCompatDelegate: holds the app-wide night mode and hands out the activity's action bar. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {
    private static int nightMode;
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public static void setDefaultNightMode(int mode) {
        nightMode = mode;
    }

    public static int getDefaultNightMode() {
        return nightMode;
    }

    public ActionBar a() {
        android.app.ActionBar bar = activity.getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
