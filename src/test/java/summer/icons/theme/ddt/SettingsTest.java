/*
 * Opens SettingsActivity the way a user does, through MainActivity's drawer, and checks each
 * settings row: the theme dialog, the cache and saved-wallpaper sizes and their clearing, the FAQ
 * page and the up button. openSettings keeps the home controller in a field so a test can later
 * pause, restart and resume the home screen. Sizes are turned into text with
 * Formatter.formatFileSize, so the expected labels use the same units and rounding as the screen.
 */
package summer.icons.theme.ddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static summer.icons.theme.ddt.Robo.app;
import static summer.icons.theme.ddt.Robo.find;
import static summer.icons.theme.ddt.Robo.idle;
import static summer.icons.theme.ddt.Robo.tapDrawer;
import static summer.icons.theme.ddt.Robo.tapRow;
import static summer.icons.theme.ddt.Robo.waitFor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import summer.icons.theme.ddt.core.icon.IconLoader;
import summer.icons.theme.ddt.fragment.FaqFragment;
import summer.icons.theme.ddt.fragment.SettingsFragment;
import summer.icons.theme.ddt.util.BillingPrefs;
import summer.icons.theme.ddt.util.ThemeUtil;

/** The settings screen: theme, cache, saved wallpapers and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings. The dark-theme test uses it to restart home after the theme change.
     */
    private ActivityController<MainActivity> home;

    /** Opens Settings from the drawer of a fresh start. */
    private ActivityController<SettingsActivity> openSettings() {
        BillingPrefs.setLicensed(app(), true);
        home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        tapDrawer(home.get(), "Settings");
        // The drawer tap only records the intent. The test checks that it targets SettingsActivity
        // and then builds that activity from it.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, started).setup();
        idle();
        return settings;
    }

    private static String size(long bytes) {
        return Formatter.formatFileSize(app(), bytes);
    }

    /**
     * Creates any missing parent directories and fills the file with that many zero bytes.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void drawerOpensSettingsPageWhoseUpButtonClosesIt() {
        SettingsActivity settings = openSettings().get();
        assertEquals("Settings", settings.toolbar.getTitle().toString());
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        assertNotNull(find(settings, "Theme: System default"));
        assertNotNull(find(settings, "FAQ"));
        Robo.navigationButton(settings.toolbar).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void darkThemeIsStoredAppliedAndFollowedByTheDrawer() {
        ActivityController<SettingsActivity> settings = openSettings();
        SettingsActivity before = settings.get();
        // The theme row opens a choice dialog, and item 1 is the dark choice, stored as theme mode
        // 1.
        tapRow(before, "Theme: System default");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1, ThemeUtil.getThemeMode(app()));
        // Night mode 2 is AppCompatDelegate.MODE_NIGHT_YES.
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, ThemeUtil.getSelectedTheme(app()));
        // Changing the theme recreates the settings activity, so the controller now holds a new
        // instance.
        assertNotSame(before, settings.get());
        assertNotNull(find(settings.get(), "Theme: Dark"));

        settings.pause().stop().destroy();
        MainActivity old = home.get();
        // Restarting home recreates it too, so the new theme reaches the drawer.
        home.pause().stop().restart().resume();
        idle();
        assertNotSame(old, home.get());
        Robo.openDrawer(home.get());
        ViewGroup row = (ViewGroup) find(home.get(), "Settings").getParent();
        // The drawer row's first child is its icon, whose tint must be the dark drawer colour.
        ImageView icon = (ImageView) row.getChildAt(0);
        assertEquals(app().getColor(R.color.icon_drawer_dark), icon.getImageTintList().getDefaultColor());
    }

    @Test
    public void cacheEntryShowsTheSizeAndClears() throws Exception {
        File cached = new File(app().getCacheDir(), "thumbs/one.png");
        write(cached, 40000);
        SettingsActivity settings = openSettings().get();
        // Waits for IconLoader's task to finish, because it may still write to the cache, and the
        // expected size must be read after it ends.
        waitFor(() -> IconLoader.task.getStatus() == AsyncTask.Status.FINISHED);
        GridView list = (GridView) settings.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Item 1 of the settings list is the cache row, labelled with the total cache size.
        assertEquals("Cache: " + size(ThemeApp.getTotalCacheSize()), list.getAdapter().getItem(1));
        tapRow(settings, (String) list.getAdapter().getItem(1));
        assertFalse(cached.exists());
        long after = ThemeApp.getTotalCacheSize();
        // Clearing removes the written file. The total need not reach zero, so the check only
        // requires it to fall below the 40000 bytes written.
        assertTrue(after < 40000);
        assertEquals("Cache: " + size(after), list.getAdapter().getItem(1));
    }

    @Test
    public void savedWallpapersShowTheirSizeAndClear() throws Exception {
        // The saved-wallpaper folder on external storage holds one 3000-byte file before Settings
        // opens.
        write(new File(Environment.getExternalStorageDirectory(), "SummerIcons/Summer/wallpapers/sea.png"), 3000);
        SettingsActivity settings = openSettings().get();
        tapRow(settings, "Saved wallpapers: " + size(3000));
        // Clearing removes the folder itself, not only its files, and the row then shows a size of
        // 0.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SummerIcons/Summer/wallpapers").exists());
        assertNotNull(find(settings, "Saved wallpapers: " + size(0)));
    }

    @Test
    public void faqOpensOnTheBackStackAndBackReturns() {
        SettingsActivity settings = openSettings().get();
        tapRow(settings, "FAQ");
        idle();
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FaqFragment);
        assertEquals("FAQ", settings.toolbar.getTitle().toString());
        String question = app().getResources().getStringArray(R.array.faq_questions)[0];
        String answer = app().getResources().getStringArray(R.array.faq_answers)[0];
        // Each FAQ row shows a question and its answer, separated by a newline.
        assertNotNull(find(settings, question + "\n" + answer));
        // The first back pops the FAQ off the back stack, and only the second finishes the
        // activity.
        settings.onBackPressed();
        idle();
        assertEquals("Settings", settings.toolbar.getTitle().toString());
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
