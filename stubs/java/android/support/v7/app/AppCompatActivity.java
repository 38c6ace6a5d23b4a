/* Stand-in for the support library's AppCompatActivity: an Activity that applies the app-wide night mode (again when it has changed since the activity was made) and uses a Toolbar as its action bar. */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private AppCompatDelegate delegate;
    private int appliedNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mode = appliedNightMode = AppCompatDelegate.getDefaultNightMode();
        boolean dark = mode == 2 || mode != 1 && (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        setTheme(dark ? android.R.style.Theme_Material_NoActionBar : android.R.style.Theme_Material_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    /** An activity made under another night mode is made again, so that it takes the new look. */
    @Override
    protected void onStart() {
        super.onStart();
        if (appliedNightMode != AppCompatDelegate.getDefaultNightMode()) {
            recreate();
        }
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public AppCompatDelegate d() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
