/*
 * Builds the settings screen: onCreate adds fade transitions where supported, installs the
 * toolbar, tints the status bar on API 19 and below, and puts a SettingsFragment into the content
 * frame. The toolbar's title also serves as state. When it reads the FAQ string, back pops the
 * fragment back stack and restores the settings title instead of closing the screen.
 */
package summer.icons.theme.ddt;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import summer.icons.theme.ddt.fragment.SettingsFragment;
import summer.icons.theme.ddt.util.AnimationUtil;

public class SettingsActivity extends AppCompatActivity {
    private final String tag;
    /**
     * Public so other code can change the title; anything that shows the FAQ must set this title
     * to the FAQ string for back to return to settings.
     */
    public Toolbar toolbar;

    public SettingsActivity() {
        this.tag = "SettingsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AnimationUtil.supportsTransitions()) {
            // The screen fades in when opened and fades out on return.
            Fade enterFade = new Fade(Fade.IN);
            getWindow().setEnterTransition(enterFade);
            Fade returnFade = new Fade(Fade.OUT);
            getWindow().setReturnTransition(returnFade);
            // Lets the screen being returned to start its transition while this fade-out is still
            // running.
            getWindow().setAllowReturnTransitionOverlap(true);
        }
        // Must come before findViewById, which would otherwise find no toolbar and return null.
        setContentView(R.layout.activity_settings);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // Each call in the chain runs again, and the null check comes first so the two calls below
        // cannot throw.
        if (d().a() != null) {
            d().a().a("   ");
            d().a().a(true);
        }
        this.toolbar.setTitle(R.string.drawer_settings);
        // KITKAT is API 19, so this covers API 19 and all older releases.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar with a tinted background on older releases
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // OR-ing the flag in keeps every other window flag already set.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            com.b.a.a config = new com.b.a.a(this);
            config.a();
            config.b();
        }
        // A non-null bundle means the activity is being recreated and the framework restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen instead of navigating up.
            case android.R.id.home:
                finish();
                break;
            default:
                // Other items keep the default handling and its return value.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The comparison ignores case; it assumes the FAQ was added to the back stack, so popping
        // returns to the settings fragment.
        if (this.toolbar.getTitle().toString().equalsIgnoreCase(getString(R.string.drawer_faq))) {
            getFragmentManager().popBackStack();
            this.toolbar.setTitle(R.string.drawer_settings);
            return;
        }
        super.onBackPressed();
    }
}
